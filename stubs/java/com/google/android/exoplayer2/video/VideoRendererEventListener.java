// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.video.VideoRendererEventListener (not served): no video is rendered, so no events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
