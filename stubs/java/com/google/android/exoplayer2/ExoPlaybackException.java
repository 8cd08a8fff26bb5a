// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.ExoPlaybackException (not served).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
