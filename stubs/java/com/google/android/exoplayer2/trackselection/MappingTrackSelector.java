// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.trackselection.MappingTrackSelector (not served).
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector extends TrackSelector<MappingTrackSelector.MappedTrackInfo> {

    public static final class MappedTrackInfo {
    }
}
