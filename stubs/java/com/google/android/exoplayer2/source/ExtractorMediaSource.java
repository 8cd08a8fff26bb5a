// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.source.ExtractorMediaSource (not served): the media at a URI. Nothing is
// read from it, so its event listener hears nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public interface EventListener {
    }
}
