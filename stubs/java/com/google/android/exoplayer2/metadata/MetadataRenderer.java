// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.metadata.MetadataRenderer (not served): only its Output type is used.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

    /** No metadata is decoded, so an output hears nothing. */
    public interface Output<T> {
    }
}
