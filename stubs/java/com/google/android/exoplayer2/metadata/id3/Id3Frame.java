// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.metadata.id3.Id3Frame (not served): a type argument only.
package com.google.android.exoplayer2.metadata.id3;

public abstract class Id3Frame {
}
