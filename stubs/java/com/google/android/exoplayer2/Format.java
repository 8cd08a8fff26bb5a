// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.Format (not served): the fields PlayerService reads to name a track.
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;

    public String id;
    public String sampleMimeType;
    public int bitrate = NO_VALUE;
    public int width = NO_VALUE;
    public int height = NO_VALUE;
    public int channelCount = NO_VALUE;
    public int sampleRate = NO_VALUE;
    public String language;
}
