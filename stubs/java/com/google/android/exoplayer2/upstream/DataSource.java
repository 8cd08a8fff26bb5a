// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.upstream.DataSource (not served): only its Factory type is used.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
