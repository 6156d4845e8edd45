// Plain stand-in for ExoPlayer's SimpleExoPlayer (a media renderer, not rebuilt here): it renders nothing but
// keeps time over the prepared windows (clips): while ready and set to play, the position runs with the main
// looper's clock (SystemClock.uptimeMillis), a window's end moves on to the next one, and the last one ends
// playback; state changes, seeks and window changes are told to the listeners on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

public class SimpleExoPlayer implements Player {

    /** onTimelineChanged's reason for a newly prepared source. */
    private static final int TIMELINE_CHANGE_REASON_PREPARED = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> mListeners = new ArrayList<>();
    private final Queue<Consumer<EventListener>> mPendingEvents = new ArrayDeque<>();
    private final Runnable mWindowEnd = this::onWindowEnd;
    private final Runnable mReady = this::onReady;
    private boolean mNotifying;

    private Timeline mTimeline = new Timeline(new long[0]);
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mWindow;
    /** The position in the current window at mPositionTime (uptime ms); it runs on from there while playing. */
    private long mPositionMs;
    private long mPositionTime;
    private float mVolume = 1f;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    /** Starts again from the start of the first window; the player is ready once the looper runs. */
    public void prepare(MediaSource mediaSource) {
        mTimeline = mediaSource.getTimeline();
        mWindow = 0;
        mPositionMs = 0;
        mPositionTime = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mWindowEnd);
        final Timeline timeline = mTimeline;
        notifyListeners(l -> l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED));
        setState(STATE_BUFFERING);
        mHandler.removeCallbacks(mReady);
        mHandler.post(mReady);
    }

    private void onReady() {
        if (mState != STATE_BUFFERING) return;
        mPositionTime = SystemClock.uptimeMillis();
        setState(mTimeline.getWindowCount() == 0 ? STATE_ENDED : STATE_READY);
        schedule();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady == mPlayWhenReady) return;
        settle();
        mPlayWhenReady = playWhenReady;
        schedule();
        final int state = mState;
        notifyListeners(l -> l.onPlayerStateChanged(playWhenReady, state));
    }

    /** C.TIME_UNSET is the start of the window. Seeking out of the ended state makes the player ready again. */
    public void seekTo(int windowIndex, long positionMs) {
        int count = mTimeline.getWindowCount();
        if (windowIndex < 0 || (count > 0 && windowIndex >= count)) {
            throw new IndexOutOfBoundsException("Seek to window " + windowIndex + " of " + count);
        }
        mWindow = windowIndex;
        mPositionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        mPositionTime = SystemClock.uptimeMillis();
        if (mState == STATE_ENDED) setState(STATE_READY);
        schedule();
        notifyListeners(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK));
        notifyListeners(EventListener::onSeekProcessed);
    }

    public int getCurrentWindowIndex() {
        return mWindow;
    }

    /** In milliseconds, within the current window. */
    public long getCurrentPosition() {
        long position = mPositionMs;
        if (isAdvancing()) position += SystemClock.uptimeMillis() - mPositionTime;
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    /** The current window's length in milliseconds, or C.TIME_UNSET when not known. */
    public long getDuration() {
        return mWindow < mTimeline.getWindowCount() ? mTimeline.getWindowDurationMs(mWindow) : C.TIME_UNSET;
    }

    public long getContentDuration() {
        return getDuration();
    }

    /** Kept for the clips' sound; the stand-in plays none. */
    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void stop() {
        settle();
        mHandler.removeCallbacks(mWindowEnd);
        mHandler.removeCallbacks(mReady);
        setState(STATE_IDLE);
    }

    public void release() {
        mHandler.removeCallbacks(mWindowEnd);
        mHandler.removeCallbacks(mReady);
        mListeners.clear();
        mState = STATE_IDLE;
    }

    private boolean isAdvancing() {
        return mPlayWhenReady && mState == STATE_READY;
    }

    private void settle() {
        mPositionMs = getCurrentPosition();
        mPositionTime = SystemClock.uptimeMillis();
    }

    /** While playing, the end of the current window is due at a known time of the clock. */
    private void schedule() {
        mHandler.removeCallbacks(mWindowEnd);
        long duration = getDuration();
        if (isAdvancing() && duration != C.TIME_UNSET) {
            mHandler.postAtTime(mWindowEnd, mPositionTime + Math.max(0, duration - mPositionMs));
        }
    }

    private void onWindowEnd() {
        if (!isAdvancing()) return;
        long endTime = mPositionTime + Math.max(0, getDuration() - mPositionMs);
        if (mWindow + 1 < mTimeline.getWindowCount()) {
            mWindow++;
            mPositionMs = 0;
            mPositionTime = endTime;
            schedule();
            notifyListeners(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION));
        } else {
            mPositionMs = getDuration();
            mPositionTime = SystemClock.uptimeMillis();
            setState(STATE_ENDED);
        }
    }

    private void setState(int state) {
        if (state == mState) return;
        mState = state;
        final boolean playWhenReady = mPlayWhenReady;
        notifyListeners(l -> l.onPlayerStateChanged(playWhenReady, state));
    }

    /** Events raised by a listener's own calls wait until the current event has reached every listener. */
    private void notifyListeners(Consumer<EventListener> event) {
        mPendingEvents.add(event);
        if (mNotifying) return;
        mNotifying = true;
        try {
            Consumer<EventListener> next;
            while ((next = mPendingEvents.poll()) != null) {
                for (EventListener listener : new ArrayList<>(mListeners)) next.accept(listener);
            }
        } finally {
            mNotifying = false;
        }
    }
}
