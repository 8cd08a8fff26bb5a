// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.trackselection.TrackSelection (not served): only its Factory type is used.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
