// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection (not served): only its Factory is used.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveVideoTrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
