// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.decoder.DecoderCounters (not served): a parameter type only.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
