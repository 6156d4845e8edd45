/*
 * Draws a pie-style progress indicator: a full translucent disc as the track, a solid wedge for
 * the current progress, and a thin inner ring showing the same two arcs. Progress is an integer
 * out of 700, set through setProgress and mapped to degrees on each draw. All arcs start at the
 * top and sweep counter-clockwise, because their sweep angles are negative. reset returns the
 * progress to the full 700.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircularProgressBar extends View {

    private static final int MAX_PROGRESS_AMOUNT = 700;
    private float mCenterX;
    private float mCenterY;
    private final int mColorPink = 0xFFFD6864;
    private final int mColorPinkTransparent = 0x44FD6864;
    private final int mColorWhiteTransparent = 0x44FFFFFF;
    private final int mColorPinkLight = 0x99FEB4B2;
    private final int mColorWhite = 0xFFFFFFFF;
    private Paint mPaint = new Paint();    // Создаём обьект Paint
    private RectF mOval = new RectF();
    /**
     * Sweep for the background track, a full circle; it is negative so that it runs
     * counter-clockwise from the top, like the progress arcs.
     */
    private int mFullProgress = -360;
    private boolean mIsNeedToShadow = false;
    private int prgValue = MAX_PROGRESS_AMOUNT;
    private float mRadius;
    private float mRadiusInner;

    public CircularProgressBar(Context context) {
        super(context);
        mPaint.setColor(mColorPink);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(mColorPink);
    }

    public void reset() {
        prgValue = MAX_PROGRESS_AMOUNT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width > height) {
            mRadius = height / 2;
        }
        else {
            mRadius = width / 2;
        }
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.FILL);

        // The centre and inner radius are computed only while they are still zero, so they keep
        // the values from the first non-zero size even if the view is later resized.
        if (mCenterX == 0 && width > 0) {
            mCenterX = width / 2;
        }
        if (mCenterY == 0 && height > 0) {
            mCenterY = height / 2;
        }
        mOval.set(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        // The track is drawn in a lighter, more opaque pink when shadowing is on and in
        // translucent pink otherwise.
        if (mIsNeedToShadow) {
            mPaint.setColor(mColorPinkLight);
            canvas.drawArc(mOval, 270, mFullProgress, true, mPaint);
        }
        else {
            mPaint.setColor(mColorPinkTransparent);
            canvas.drawArc(mOval, 270, mFullProgress, true, mPaint);
        }

        mPaint.setColor(mColorPink);
        // Maps progress to degrees; for example, 350 of 700 gives 180, which is drawn as -180 from
        // the top.
        int mProgressAngle = (int) (prgValue / (float) MAX_PROGRESS_AMOUNT * 360);
        mProgressAngle = -mProgressAngle;
        canvas.drawArc(mOval, 270, mProgressAngle, true, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        if (mRadiusInner == 0 && height > 0) {
            // The inner ring sits one ninth of the view's height inside the outer edge; for a 180
            // px square view the radii are 90 and 70.
            mRadiusInner = mRadius - height / 9;
        }

        mOval.set(mCenterX - mRadiusInner, mCenterY - mRadiusInner, mCenterX + mRadiusInner, mCenterY + mRadiusInner);

        mPaint.setColor(mColorWhiteTransparent);
        // With useCenter false and the stroke style, these draw plain arcs rather than wedges.
        canvas.drawArc(mOval, 270, mFullProgress, false, mPaint);

        mPaint.setColor(mColorWhite);
        canvas.drawArc(mOval, 270, mProgressAngle, false, mPaint);
    }

    public void setProgress(int valueProgress) {
        prgValue = valueProgress;
        invalidate();
    }

    public boolean isNeedToShadow() {
        return mIsNeedToShadow;
    }

    public void setNeedToShadow(boolean needToShadow) {
        mIsNeedToShadow = needToShadow;
    }
}
