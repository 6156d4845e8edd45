// Plain stand-in for ExoPlayer-Filter's EPlayerView (a GL renderer, not rebuilt here): a plain view in place of
// the GL surface that drew the player's frames through a filter; it holds the player, the filter and the scale
// type, and draws nothing of the video.
package com.daasuu.epf;

import android.content.Context;
import android.view.View;

import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class EPlayerView extends View {

    private SimpleExoPlayer mPlayer;
    private GlFilter mGlFilter;
    private PlayerScaleType mPlayerScaleType = PlayerScaleType.RESIZE_FIT_WIDTH;

    public EPlayerView(Context context) {
        super(context);
    }

    public EPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        mPlayer = player;
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        mGlFilter = glFilter;
    }

    public void setPlayerScaleType(PlayerScaleType playerScaleType) {
        mPlayerScaleType = playerScaleType;
        requestLayout();
    }

    /** The GL surface's resume; nothing renders here. */
    public void onResume() {
    }

    /** The GL surface's pause; nothing renders here. */
    public void onPause() {
    }
}
