// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.ExoPlayer (not served): the player calls and listener PlayerService uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void addListener(EventListener listener);

    void prepare(MediaSource source);

    void setPlayWhenReady(boolean playWhenReady);

    void seekToDefaultPosition();

    void seekTo(long positionMs);

    void stop();

    void release();

    Timeline getCurrentTimeline();

    long getDuration();

    long getCurrentPosition();

    interface EventListener {
        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }
}
