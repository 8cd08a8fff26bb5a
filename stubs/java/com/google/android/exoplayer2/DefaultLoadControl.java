// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.DefaultLoadControl (not served): nothing is buffered, so nothing to control.
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
