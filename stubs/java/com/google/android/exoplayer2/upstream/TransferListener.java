// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.upstream.TransferListener (not served): a parameter type only.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
