// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.trackselection.TrackSelector (not served). The stand-in player has no
// renderers, so no tracks are ever selected and a listener is never called.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector<T> {

    public final void addListener(EventListener<? super T> listener) {
    }

    public interface EventListener<T> {
        void onTrackSelectionsChanged(TrackSelections<? extends T> trackSelections);
    }
}
