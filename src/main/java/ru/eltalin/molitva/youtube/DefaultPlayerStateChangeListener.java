/*
 * A player state listener that writes each playback event, from loading through ads, start and end
 * to errors, to the debug log under one tag, and takes no other action.
 */
package ru.eltalin.molitva.youtube;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

public class DefaultPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

    private static final String LOG_TAG = "PlayerStateChange";

    @Override
    public void onLoading() {
        Log.d(LOG_TAG, "onLoading");
    }

    @Override
    public void onLoaded(String s) {
        Log.d(LOG_TAG, "onLoaded:" + s);
    }

    @Override
    public void onAdStarted() {
        Log.d(LOG_TAG, "onAdStarted");
    }

    @Override
    public void onVideoStarted() {
        Log.d(LOG_TAG, "onVideoStarted");
    }

    @Override
    public void onVideoEnded() {
        Log.d(LOG_TAG, "onVideoEnded");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        // The error reason is logged at debug level like the other events, and the player is left
        // as it is.
        Log.d(LOG_TAG, "onError:" + errorReason);
    }

}
