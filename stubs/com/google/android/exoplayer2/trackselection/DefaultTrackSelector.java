// Plain stand-in for ExoPlayer's DefaultTrackSelector (a media renderer, not rebuilt here): there are no tracks
// to choose between.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector() {
    }
}
