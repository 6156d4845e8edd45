/*
 * A VideoView that listens to its own player and applies a mute or unmute choice once the player
 * is prepared. mute and unmute act only on the player stored in onPrepared; before that they just
 * log. setStateAfterPreparing is the way to choose sound ahead of time.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.github.torindev.lgi_android.Lgi;

public class FlockVideoPlayer extends VideoView implements MediaPlayer.OnPreparedListener,
                                                            MediaPlayer.OnCompletionListener,
                                                            MediaPlayer.OnErrorListener {

    private MediaPlayer mMediaPlayer;

    private boolean mIsSoundOnAfterPreparing = false;

    public FlockVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mMediaPlayer = mp;
        if (!mIsSoundOnAfterPreparing) {
            mute();
        } else {
            unmute();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void setStateAfterPreparing(boolean isSoundOn) {
        mIsSoundOnAfterPreparing = isSoundOn;
    }

    public void mute() {
        setVolume(0);
    }

    public void unmute() {
        setVolume(100);
    }

    private void setVolume(int volume) {
        if (mMediaPlayer != null) {
            int actual = 100 - volume;
            // Maps 0..100 onto a gain with a log curve, gain = 1 − ln(100 − volume) / ln(100): 100
            // gives 1, 0 gives 0, and 50 gives about 0.15.
            float log1 = (float) ((actual > 0 ? Math.log(actual) : 0) / Math.log(100));
            mMediaPlayer.setVolume(1 - log1, 1 - log1);
        } else {
            Lgi.p("MediaPlayer == null");
        }
    }

}
