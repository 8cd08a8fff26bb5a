// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory (not served): the stand-in player reads no data.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener<? super DataSource> listener) {
    }
}
