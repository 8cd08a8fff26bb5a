// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.ExoPlayerFactory (not served).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    /**
     * The context, track selector and load control are all ignored here, while the library builds
     * its player from them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector<?> trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
