// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (not served): nothing is extracted.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
