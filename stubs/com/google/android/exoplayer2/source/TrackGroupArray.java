// Plain stand-in for ExoPlayer's TrackGroupArray (a media renderer, not rebuilt here): the stand-in renders no
// tracks, so it never reports any.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
