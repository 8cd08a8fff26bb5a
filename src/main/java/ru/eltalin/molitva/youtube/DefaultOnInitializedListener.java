/*
 * An initialization callback for the YouTube player that, once the player is ready, attaches the
 * state and fullscreen listeners given at construction and then loads the stored video id.
 */
package ru.eltalin.molitva.youtube;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class DefaultOnInitializedListener implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener;
    private YouTubePlayer.OnFullscreenListener mOnFullscreenListener;
    private String mVideoId;

    public DefaultOnInitializedListener(String videoId,
                                        YouTubePlayer.PlayerStateChangeListener playerStateChangeListener,
                                        YouTubePlayer.OnFullscreenListener onFullscreenListener) {
        mVideoId = videoId;
        mPlayerStateChangeListener = playerStateChangeListener;
        mOnFullscreenListener = onFullscreenListener;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // The listeners are set before loadVideo so that they receive this video's loading events.
        // Any exception from the player is printed and not rethrown.
        try {
            youTubePlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
            youTubePlayer.setOnFullscreenListener(mOnFullscreenListener);
            // loadVideo starts playing the video once it has loaded, unlike cueVideo.
            youTubePlayer.loadVideo(mVideoId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A failed initialization is ignored, so nothing is loaded and nothing is logged.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

}
