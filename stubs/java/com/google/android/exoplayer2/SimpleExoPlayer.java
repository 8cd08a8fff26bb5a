// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.SimpleExoPlayer (not served). There is no sound
// output device, so nothing is fetched or decoded: a prepared source buffers, becomes ready, plays for a fixed
// length with a position that follows the clock, and ends. Listeners hear of it on the main looper.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimpleExoPlayer implements ExoPlayer {
    private static final String TAG = "SimpleExoPlayer";
    /** Length of every source: nothing is decoded, so the real length is never known. */
    private static final long DURATION_MS = 30 * 60 * 1000;

    /**
     * Always the main looper, whereas the library calls listeners on the creating thread's looper
     * when that thread has one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private MediaSource source;
    /** Position at positionTimeMs (uptime); it advances from there while playing. */
    private long positionMs;
    private long positionTimeMs;

    private final Runnable becomeReady = new Runnable() {
        @Override
        public void run() {
            setState(STATE_READY);
        }
    };

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            positionMs = DURATION_MS;
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    // Nothing is rendered, so these listeners are never called.
    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setId3Output(MetadataRenderer.Output<List<Id3Frame>> output) {
    }

    @Override
    public void prepare(MediaSource source) {
        Log.d(TAG, "Preparing " + source);
        this.source = source;
        handler.removeCallbacks(becomeReady);
        setState(STATE_BUFFERING);
        positionMs = 0;
        final Timeline timeline = getCurrentTimeline();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onTimelineChanged(timeline, null);
                }
            }
        });
        handler.post(becomeReady);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            positionTimeMs = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, Math.min(positionMs, DURATION_MS));
        positionTimeMs = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
        if (state == STATE_ENDED && this.positionMs < DURATION_MS) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(becomeReady);
        source = null;
        setState(STATE_IDLE);
        positionMs = 0;
    }

    @Override
    public void release() {
        handler.removeCallbacks(becomeReady);
        handler.removeCallbacks(end);
        listeners.clear();
        source = null;
        state = STATE_IDLE;
    }

    @Override
    public Timeline getCurrentTimeline() {
        final int count = source == null ? 0 : 1;
        final Object uid = source;
        return new Timeline() {
            @Override
            public int getWindowCount() {
                return count;
            }

            @Override
            public Window getWindow(int windowIndex, Window window, boolean setIds) {
                // Hands back the passed window untouched, where the library fills it in with the
                // window's details.
                return window;
            }

            @Override
            public int getPeriodCount() {
                return count;
            }

            @Override
            public Period getPeriod(int periodIndex, Period period, boolean setIds) {
                return period;
            }

            @Override
            public int getIndexOfPeriod(Object periodUid) {
                return count == 1 && uid.equals(periodUid) ? 0 : -1;
            }
        };
    }

    /** 0 while no source is prepared. */
    @Override
    public long getDuration() {
        // The library reports C.TIME_UNSET, not 0, when the duration is unknown.
        return source == null ? 0 : DURATION_MS;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        return Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - positionTimeMs);
    }

    private boolean isPlaying() {
        return state == STATE_READY && playWhenReady;
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        positionTimeMs = SystemClock.uptimeMillis();
        this.state = state;
        notifyState();
    }

    /** Tells the listeners the current state and (re)plans the end of the source. */
    private void notifyState() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (isPlaying()) {
            handler.postDelayed(end, DURATION_MS - getCurrentPosition());
        }
    }
}
