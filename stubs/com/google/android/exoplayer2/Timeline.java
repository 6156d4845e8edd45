// Plain stand-in for ExoPlayer's Timeline (a media renderer, not rebuilt here): the windows (clips) of a
// prepared source in play order, with their durations.
package com.google.android.exoplayer2;

public final class Timeline {

    private final long[] mWindowDurationsMs;

    /** Durations in milliseconds, C.TIME_UNSET where not known. */
    public Timeline(long[] windowDurationsMs) {
        mWindowDurationsMs = windowDurationsMs;
    }

    public int getWindowCount() {
        return mWindowDurationsMs.length;
    }

    public long getWindowDurationMs(int windowIndex) {
        return mWindowDurationsMs[windowIndex];
    }
}
