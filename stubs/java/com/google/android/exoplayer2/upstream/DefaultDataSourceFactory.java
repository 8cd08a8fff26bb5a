// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (not served): the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
                                    DataSource.Factory baseDataSourceFactory) {
    }
}
