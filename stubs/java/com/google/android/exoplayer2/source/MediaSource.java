// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.source.MediaSource (not served): what ExoPlayer.prepare takes.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
