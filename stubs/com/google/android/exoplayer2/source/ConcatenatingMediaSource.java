// Plain stand-in for ExoPlayer's ConcatenatingMediaSource (a media renderer, not rebuilt here): the windows of
// the sources one after another.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mSources;

    /** isAtomic makes repeat and shuffle treat the list as one item; the stand-in has neither. */
    public ConcatenatingMediaSource(boolean isAtomic, MediaSource... sources) {
        mSources = sources;
    }

    @Override
    public Timeline getTimeline() {
        List<Long> durations = new ArrayList<>();
        for (MediaSource source : mSources) {
            Timeline timeline = source.getTimeline();
            for (int i = 0; i < timeline.getWindowCount(); i++) durations.add(timeline.getWindowDurationMs(i));
        }
        long[] result = new long[durations.size()];
        for (int i = 0; i < result.length; i++) result[i] = durations.get(i);
        return new Timeline(result);
    }
}
