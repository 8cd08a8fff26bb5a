// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.upstream.HttpDataSource (not served): only its Factory type is used.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
