// Plain stand-in for ExoPlayer's Player (a media renderer, not rebuilt here): the playback states, the reasons
// of a position jump, and the listener that SimpleExoPlayer's stand-in calls on the main thread.
package com.google.android.exoplayer2;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Player {

    /** Nothing prepared, or stopped. */
    int STATE_IDLE = 1;
    /** Prepared, not yet able to play. */
    int STATE_BUFFERING = 2;
    /** Plays when playWhenReady is set. */
    int STATE_READY = 3;
    /** The end of the last window was reached. */
    int STATE_ENDED = 4;

    /** Playback went on from one window into the next. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** The app sought. */
    int DISCONTINUITY_REASON_SEEK = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DISCONTINUITY_REASON_PERIOD_TRANSITION, DISCONTINUITY_REASON_SEEK})
    @interface DiscontinuityReason {
    }

    interface EventListener {

        default void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(@DiscontinuityReason int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }
}
