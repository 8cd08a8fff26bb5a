// Stand-in for com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener (old package, not served).
package com.pierfrancescosoffritti.youtubeplayer;

public abstract class AbstractYouTubeListener {

    /** Called by YouTubePlayerView once the player can take a video. */
    public void onReady() {
    }
}
