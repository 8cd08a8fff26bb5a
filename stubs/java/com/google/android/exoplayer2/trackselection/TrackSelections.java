// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.trackselection.TrackSelections (not served): a parameter type only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelections<T> {
}
