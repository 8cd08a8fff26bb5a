// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (not served): only named as a parameter type.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
