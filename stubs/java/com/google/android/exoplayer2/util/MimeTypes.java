// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.util.MimeTypes (not served).
package com.google.android.exoplayer2.util;

public final class MimeTypes {

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
