// Plain stand-in for ExoPlayer's ClippingMediaSource (a media renderer, not rebuilt here): the part of a
// one-window source between two positions (in microseconds); it ends with the clip if the clip is shorter.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;

public final class ClippingMediaSource implements MediaSource {

    private final MediaSource mSource;
    private final long mStartUs;
    private final long mEndUs;

    /** The discontinuity flag only marks the clip's start for the real decoder. */
    public ClippingMediaSource(MediaSource source, long startPositionUs, long endPositionUs,
                               boolean enableInitialDiscontinuity) {
        mSource = source;
        mStartUs = startPositionUs;
        mEndUs = endPositionUs;
    }

    @Override
    public Timeline getTimeline() {
        long sourceMs = mSource.getTimeline().getWindowDurationMs(0);
        long endMs = mEndUs / 1000;
        if (sourceMs != C.TIME_UNSET) endMs = Math.min(endMs, sourceMs);
        return new Timeline(new long[]{Math.max(0, endMs - mStartUs / 1000)});
    }
}
