// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.trackselection.DefaultTrackSelector (not served).
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public class DefaultTrackSelector extends MappingTrackSelector {

    public DefaultTrackSelector(Handler eventHandler, TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
    }
}
