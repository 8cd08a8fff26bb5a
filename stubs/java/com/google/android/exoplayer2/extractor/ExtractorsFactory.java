// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.extractor.ExtractorsFactory (not served): a parameter type only.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
