// Plain stand-in for ExoPlayer's constants (a media renderer, not rebuilt here).
package com.google.android.exoplayer2;

public final class C {

    /** A time or duration that is not known or not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
