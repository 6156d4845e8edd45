// Plain stand-in for ExoPlayer's ExoPlaybackException (a media renderer, not rebuilt here): a playback error.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
