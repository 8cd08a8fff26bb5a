// Stand-in for com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerFullScreenListener (old package, not served).
package com.pierfrancescosoffritti.youtubeplayer;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
