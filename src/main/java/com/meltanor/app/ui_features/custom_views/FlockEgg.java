/*
 * Draws an egg from three asset bitmaps and animates it opening and closing: a whole egg, a bottom
 * half and a top half that slides up into empty headroom above the egg. toggleEgg moves the state
 * from closed to opening, or from open to closing, and calls invalidate. Each onDraw then draws
 * the frame for the current state, advances mLift through calcLift and invalidates again until the
 * top half reaches its end position, where the state switches. The listener hears start events
 * from toggleEgg and finish events from onDraw.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.torindev.lgi_android.Lgi;

import java.io.IOException;
import java.io.InputStream;

public class FlockEgg extends View {

    private EggAnimationListener mListener;

    /**
     * Callbacks come from toggleEgg and onDraw; onFinishOpening is called in the Rest case of
     * onDraw, so it runs on every draw of the open egg, not just once.
     */
    public interface EggAnimationListener {
        void onStartOpening();
        void onFinishOpening();
        void onStartClosing();
        void onFinishClosing();
    }

    /**
     * InitialEgg is closed and Rest is fully open; the two Is states are mid-animation, and
     * toggleEgg ignores calls while in them.
     */
    private enum EggState {
        InitialEgg,
        IsOpening,
        IsClosing,
        Rest
    }

    private Paint mPaint = new Paint();

    private Bitmap mBitmapFullEgg;
    private Bitmap mBitmapBottomPart;
    private Bitmap mBitmapTopPart;

    /**
     * Each source rect spans its whole bitmap; destination rects are allocated once and reset on
     * every draw.
     */
    private Rect mRectSrcFullEgg = new Rect();
    private RectF mRectDstFullEgg = new RectF();

    private Rect mRectSrcBottomEgg = new Rect();
    private RectF mRectDstBottomEgg = new RectF();

    private Rect mRectSrcTopEgg = new Rect();
    private RectF mRectDstTopEgg = new RectF();

    private static final int MAX_PROGRESS_AMOUNT = 700;

    private EggState mEggState = EggState.InitialEgg;

    /**
     * Pixels the top half has travelled in the current animation; it is set back to 0 when each
     * animation ends.
     */
    private float mLift = 0;

    public FlockEgg(Context context) {
        super(context);
        init();
    }

    public FlockEgg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads the three bitmaps and sizes each source rect; an IOException is only logged, and the
     * bitmap fields from the failing load onward stay null.
     */
    private void init() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        AssetManager assets = getContext().getAssets();
        try {
            mBitmapFullEgg = decodeAsset(assets, "flock_egg/egg_whole.png");
            mRectSrcFullEgg.set(0, 0, mBitmapFullEgg.getWidth(), mBitmapFullEgg.getHeight());

            mBitmapBottomPart = decodeAsset(assets, "flock_egg/egg_bottom.png");
            mRectSrcBottomEgg.set(0, 0, mBitmapBottomPart.getWidth(), mBitmapBottomPart.getHeight());

            mBitmapTopPart = decodeAsset(assets, "flock_egg/egg_top.png");
            mRectSrcTopEgg.set(0, 0, mBitmapTopPart.getWidth(), mBitmapTopPart.getHeight());
        } catch (IOException e) {
            Lgi.err(e);
        }
    }

    /**
     * Closing in finally releases the stream even if decoding throws.
     */
    private Bitmap decodeAsset(AssetManager assets, String path) throws IOException {
        InputStream in = assets.open(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view height stands for the whole egg plus headroom of two thirds of the top bitmap's
        // height, and every value below converts bitmap pixels to view pixels by that ratio. For
        // example, a top bitmap 150 high and a whole egg 400 high give headroom 100 and a total of
        // 500, so a view 1000 high scales by 2: top half 300, headroom 200.
        float addedHeight = mBitmapTopPart.getHeight() * 1.0f / 1.5f;

        float onePercentHeight = getHeight() * 1.0f / 100;
        float heightOfTwoParts = mBitmapFullEgg.getHeight() * 1.0f + addedHeight;
        float onePercentOfTwoParts = heightOfTwoParts / 100;
        float topPartPercents = mBitmapTopPart.getHeight() * 1.0f / onePercentOfTwoParts;
        float bottomPartPercents = mBitmapBottomPart.getHeight() * 1.0f / onePercentOfTwoParts;
        float topEggHeight = topPartPercents * onePercentHeight;
        float bottomEggHeight = bottomPartPercents * onePercentHeight;

        // Headroom in view pixels, which is also the distance the top half travels.
        float addedHeightResult = addedHeight / onePercentOfTwoParts * onePercentHeight;

        float step;

        switch (mEggState) {
            case InitialEgg:
                Lgi.p(EggState.InitialEgg.toString());
                // The closed egg sits below the headroom, stretched to the full width.
                mRectDstFullEgg.set(0, addedHeightResult, getWidth(), getHeight());
                canvas.drawBitmap(mBitmapFullEgg, mRectSrcFullEgg, mRectDstFullEgg, null);
                break;

            case Rest:
                Lgi.p(EggState.Rest.toString());
                mRectDstBottomEgg.set(0, getHeight() - bottomEggHeight, getWidth(), getHeight());
                mRectDstTopEgg.set(0, 0, getWidth(), topEggHeight);
                canvas.drawBitmap(mBitmapBottomPart, mRectSrcBottomEgg, mRectDstBottomEgg, null);
                canvas.drawBitmap(mBitmapTopPart, mRectSrcTopEgg, mRectDstTopEgg, null);
                // Also reached on the draw right after IsOpening hands over to Rest.
                if (mListener != null) {
                    mListener.onFinishOpening();
                }
                break;

            case IsOpening:
                Lgi.p(EggState.IsOpening.toString() + ", mLift = " + mLift + ", addedHeightResult = " + addedHeightResult);
                mRectDstBottomEgg.set(0, getHeight() - bottomEggHeight, getWidth(), getHeight());
                // The top half starts at the closed position and rises by mLift; invalidate keeps
                // frames coming until mLift reaches the headroom. With zero headroom this check
                // fails at once and the state switches on the first draw.
                if (mLift < addedHeightResult) {
                    mRectDstTopEgg.set(0, addedHeightResult - mLift, getWidth(), topEggHeight + addedHeightResult - mLift);
                    canvas.drawBitmap(mBitmapBottomPart, mRectSrcBottomEgg, mRectDstBottomEgg, null);
                    canvas.drawBitmap(mBitmapTopPart, mRectSrcTopEgg, mRectDstTopEgg, null);

                    // A tenth of the travel, which calcLift then scales down; with travel 200 the
                    // first frames move 20, then 18.
                    step = addedHeightResult / 10;
                    calcLift(step, addedHeightResult);

                    invalidate();
                } else {
                    mRectDstTopEgg.set(0, 0, getWidth(), topEggHeight);
                    canvas.drawBitmap(mBitmapBottomPart, mRectSrcBottomEgg, mRectDstBottomEgg, null);
                    canvas.drawBitmap(mBitmapTopPart, mRectSrcTopEgg, mRectDstTopEgg, null);

                    mLift = 0;
                    mEggState = EggState.Rest;
                    invalidate();
                }
                break;

            case IsClosing:
                Lgi.p(EggState.IsClosing.toString() + ", mLift = " + mLift + ", addedHeightResult = " + addedHeightResult);
                mRectDstBottomEgg.set(0, getHeight() - bottomEggHeight, getWidth(), getHeight());
                if (mLift < addedHeightResult) {
                    // Mirrors opening: the top half starts at 0 and sinks by mLift.
                    mRectDstTopEgg.set(0, mLift, getWidth(), topEggHeight + mLift);
                    canvas.drawBitmap(mBitmapBottomPart, mRectSrcBottomEgg, mRectDstBottomEgg, null);
                    canvas.drawBitmap(mBitmapTopPart, mRectSrcTopEgg, mRectDstTopEgg, null);

                    step = addedHeightResult / 10;
                    calcLift(step, addedHeightResult);

                    invalidate();
                } else {
                    // Draws the closed position for one frame; the next draw under InitialEgg
                    // shows the whole egg bitmap instead.
                    mRectDstTopEgg.set(0, addedHeightResult, getWidth(), topEggHeight + addedHeightResult);
                    canvas.drawBitmap(mBitmapBottomPart, mRectSrcBottomEgg, mRectDstBottomEgg, null);
                    canvas.drawBitmap(mBitmapTopPart, mRectSrcTopEgg, mRectDstTopEgg, null);

                    mLift = 0;
                    mEggState = EggState.InitialEgg;
                    invalidate();

                    if (mListener != null) {
                        mListener.onFinishClosing();
                    }
                }
                break;

        }

    }

    public void setListener(EggAnimationListener listener) {
        mListener = listener;
    }

    public EggAnimationListener getListener() {
        return mListener;
    }

    public boolean isOpened() {
        return mEggState == EggState.Rest;
    }

    /**
     * Opening relies on mLift already being 0, since each animation resets it when it ends;
     * closing resets it here as well.
     */
    public void toggleEgg() {
        switch (mEggState) {
            case InitialEgg:
                mEggState = EggState.IsOpening;
                if (mListener != null) {
                    mListener.onStartOpening();
                }
                invalidate();
                break;

            case IsOpening:
                break;

            case IsClosing:
                break;

            case Rest:
                mEggState = EggState.IsClosing;
                mLift = 0;
                if (mListener != null) {
                    mListener.onStartClosing();
                }
                invalidate();
                break;
        }
    }

    // The lift step shrinks as the lift approaches its maximum, but never drops below 1
    private void calcLift(float step, float addedHeightResult) {
        float delta;
        // delta = step × (1 − mLift / travel). With travel 200 and step 20, mLift 0 gives 20 and
        // mLift 100 gives 10, while mLift 190 gives exactly 1, which takes the +1 branch and
        // finishes the travel in whole pixels.
        float onePercentOfMax = addedHeightResult / 100;
        float currentOnePercent = mLift / onePercentOfMax;
        float deltaPercent = 100f - currentOnePercent;
        deltaPercent = deltaPercent / 100;
        delta = step * deltaPercent;
        if (delta > 1f) {
            mLift = mLift + delta;
        } else {
            mLift++;
        }

    }

}
