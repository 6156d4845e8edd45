// Plain stand-in for ExoPlayer's TrackSelectionArray (a media renderer, not rebuilt here): the stand-in renders
// no tracks, so it never reports a selection.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
