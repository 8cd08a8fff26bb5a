/*
 * A fullscreen listener for the YouTube player that only writes each switch, on or off, to the
 * debug log.
 */
package ru.eltalin.molitva.youtube;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

public class DefaultOnFullscreenListener implements YouTubePlayer.OnFullscreenListener {

    private static final String LOG_TAG = "OnFullScreenListener";

    @Override
    public void onFullscreen(boolean isFullScreen) {
        Log.d(LOG_TAG, "onFullscreen:" + isFullScreen);
    }

}
