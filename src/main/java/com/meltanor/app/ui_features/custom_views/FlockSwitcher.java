/*
 * Draws a pill-shaped toggle, two end circles joined by a rectangle, with a smaller circle, the
 * runner, that slides between the ends. toggle and setChecked only set the flag and invalidate.
 * onDraw repaints the pill in the new state's colours at once and moves the runner one step per
 * frame toward its side, left when checked and right when unchecked, invalidating until it
 * arrives. The geometry is derived from the view size on the first draw that has one.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meltanor.app.R;

public class FlockSwitcher extends AppCompatImageView {

    private ToggleListener mToggleListener;

    public interface ToggleListener {
        void onChecked();
        void onUnchecked();
    }

    private Paint mPaintRunnerChecked = new Paint();
    private Paint mPaintRunnerUnchecked = new Paint();
    private Paint mPaintBChecked = new Paint();
    private Paint mPaintBUnchecked = new Paint();
    private Paint mCurrentBackgroundPaint;
    private Paint mCurrentRunnerPaint;
    private float mStep;

    private RectF mRectMiddle = new RectF();

    private int mColorRunnerChecked;
    private int mColorRunnerUnchecked;
    private int mColorBackgroundChecked;
    private int mColorBackgroundUnchecked;

    private boolean mIsChecked = false;

    private float mXCurrentPosition;
    private float mInitPosition = 0;
    private float mXLeftCenter;
    private float mXRightCenter;
    private int mRadius;
    private int mRadiusRunner;

    private boolean mIsNeedToInvalidate = true;

    public FlockSwitcher(Context context) {
        this(context, null);
    }

    public FlockSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Unset attributes fall back to defaults; the unchecked runner colour defaults to the
        // checked one, so one attribute can colour both.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlockSwitcherData, 0, 0);
        try {
            mColorRunnerChecked = a.getColor(R.styleable.FlockSwitcherData_fsd_color_runner_checked, Color.BLACK);
            mColorRunnerUnchecked = a.getColor(R.styleable.FlockSwitcherData_fsd_color_runner_unchecked, mColorRunnerChecked);
            mColorBackgroundChecked = a.getColor(R.styleable.FlockSwitcherData_fsd_color_background_checked, Color.GREEN);
            mColorBackgroundUnchecked = a.getColor(R.styleable.FlockSwitcherData_fsd_color_background_unchecked, Color.GRAY);
        } finally {
            a.recycle();
        }

        mPaintRunnerChecked.setColor(mColorRunnerChecked);
        mPaintRunnerChecked.setStyle(Paint.Style.FILL);
        mPaintRunnerChecked.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaintRunnerUnchecked.setColor(mColorRunnerUnchecked);
        mPaintRunnerUnchecked.setStyle(Paint.Style.FILL);
        mPaintRunnerUnchecked.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaintBChecked.setColor(mColorBackgroundChecked);
        mPaintBChecked.setStyle(Paint.Style.FILL);
        mPaintBChecked.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaintBUnchecked.setColor(mColorBackgroundUnchecked);
        mPaintBUnchecked.setStyle(Paint.Style.FILL);
        mPaintBUnchecked.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Both radii are set once and then kept, even if the view is later resized; height 60
        // gives radius 30 and runner radius 30 − 5 = 25.
        if (mRadius == 0 && height > 0) {
            mRadius = height / 2;
        }

        if (mRadiusRunner == 0 && mRadius > 0) {
            mRadiusRunner = mRadius - (mRadius / 6);
        }

        mXLeftCenter = mRadius;
        mXRightCenter = width - mRadius;

        // Five steps cover the travel, also set only once: width 160 puts the centres at 30 and
        // 130, so the step is 20.
        if (mStep == 0 && mXRightCenter > 0) {
            mStep = (mXRightCenter - mXLeftCenter) / 5;
        }

        // On the first draw the runner is placed on its side with no animation; mInitPosition −1
        // marks this as done.
        if (mInitPosition == 0 && !mIsChecked) {
            mXCurrentPosition = mXRightCenter;
            mInitPosition = -1;
        } else if (mInitPosition == 0 && mIsChecked) {
            mXCurrentPosition = mXLeftCenter;
            mInitPosition = -1;
        }

        mCurrentBackgroundPaint = mIsChecked ? mPaintBChecked : mPaintBUnchecked;
        mCurrentRunnerPaint = mIsChecked ? mPaintRunnerChecked : mPaintRunnerUnchecked;

        canvas.drawCircle(mXLeftCenter, mRadius, mRadius, mCurrentBackgroundPaint);
        canvas.drawCircle(mXRightCenter, mRadius, mRadius, mCurrentBackgroundPaint);
        // The int casts drop any fraction of the centre positions.
        mRectMiddle.set((int) mXLeftCenter, 0, (int) mXRightCenter, height);
        canvas.drawRect(mRectMiddle, mCurrentBackgroundPaint);

        canvas.drawCircle(mXCurrentPosition, mRadius, mRadiusRunner, mCurrentRunnerPaint);

        // The position moves after drawing, so the frame that lands on a centre is drawn by the
        // next invalidate. From 130, a check gives 110, 90, 70, 50, 30, and then no further
        // invalidate.
        if (mIsChecked && mXCurrentPosition > mXLeftCenter) {
            mIsNeedToInvalidate = true;
            mXCurrentPosition -= mStep;
        } else if (mIsChecked && mXCurrentPosition < mXLeftCenter) {
            mXCurrentPosition = mXLeftCenter;
        } else if (!mIsChecked && mXCurrentPosition < mXRightCenter) {
            mIsNeedToInvalidate = true;
            mXCurrentPosition += mStep;
        } else if (!mIsChecked) {
            if (mXCurrentPosition > mXRightCenter) {
                mXCurrentPosition = mXRightCenter;
            } else {
                mIsNeedToInvalidate = false;
            }
        } else {
            mIsNeedToInvalidate = false;
        }

        if (mIsNeedToInvalidate) {
            invalidate();
        }

    }

    /**
     * The slide starts from wherever the runner is, so toggling mid-slide reverses it.
     */
    public void toggle() {
        mIsChecked = !mIsChecked;
        invalidate();
    }

    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        invalidate();
    }

    public boolean isChecked() {
        return mIsChecked;
    }

}
