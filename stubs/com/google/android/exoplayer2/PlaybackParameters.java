// Plain stand-in for ExoPlayer's PlaybackParameters (a media renderer, not rebuilt here): the stand-in always
// plays at normal speed and pitch, so it never reports a change of them.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    private PlaybackParameters() {
    }
}
