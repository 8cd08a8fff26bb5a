// Stand-in for com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView (old package, not served): a plain view
// that records the video it is given and whether it plays; a tap on it toggles fullscreen and tells the listeners.
// No video is shown.
package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    private static final String TAG = "YouTubePlayerView";

    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean fullScreen;
    private String videoId;
    private boolean playing;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    /** The player is ready on the next main-loop turn. */
    public void initialize(final AbstractYouTubeListener listener, boolean handleNetworkEvents) {
        // handleNetworkEvents is ignored here, while the library registers a network-change
        // receiver when it is true.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    /**
     * startSeconds only goes to the log, while the library's player starts the video at that
     * offset.
     */
    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        playing = true;
        Log.d(TAG, "Playing " + videoId + " from " + startSeconds + "s");
    }

    public void pauseVideo() {
        if (playing) {
            playing = false;
            Log.d(TAG, "Paused " + videoId);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        fullScreenListeners.clear();
        videoId = null;
        playing = false;
    }

    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            if (fullScreen) {
                listener.onYouTubePlayerEnterFullScreen();
            } else {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }
}
