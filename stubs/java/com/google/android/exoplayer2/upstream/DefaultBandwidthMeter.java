// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (not served): nothing is transferred to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
}
