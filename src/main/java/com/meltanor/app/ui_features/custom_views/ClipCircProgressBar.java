/*
 * Draws one filled white pie wedge showing progress out of 100, starting at the top and sweeping
 * clockwise. setProgress stores the value and requests a redraw. Progress starts at 0, and reset
 * sets it to the full 100, which draws a complete disc.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ClipCircProgressBar  extends View{

    private static final int MAX_PROGRESS_AMOUNT = 100;
    private float mCenterX;
    private float mCenterY;
    private final int mProgressColor = 0xFFFFFFFF;
    private Paint mPaint = new Paint();    // Создаём обьект Paint
    private RectF mOval = new RectF();
    private int mFullProgress = 360;
    private int prgValue = 0;
    private float mRadius;
    private float mRadiusInner;

    public ClipCircProgressBar(Context context) {
        super(context);
        mPaint.setColor(mProgressColor);
    }

    public ClipCircProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(mProgressColor);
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
        // The radius follows the shorter side on every draw, so the disc fits inside the view.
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

        // The centre is fixed at the first non-zero size and is not recomputed afterwards.
        if (mCenterX == 0 && width > 0) {
            mCenterX = width / 2;
        }
        if (mCenterY == 0 && height > 0) {
            mCenterY = height / 2;
        }
        mOval.set(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        mPaint.setColor(mProgressColor);
        // For example, progress 25 gives 90 degrees, a quarter wedge from the top round to the
        // right-hand side; a positive sweep runs clockwise.
        int mProgressAngle = (int) (prgValue / (float) MAX_PROGRESS_AMOUNT * 360);
        canvas.drawArc(mOval, 270, mProgressAngle, true, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        if (mRadiusInner == 0 && height > 0) {
            mRadiusInner = mRadius - height / 9;
        }
    }

    public void setProgress(int valueProgress) {
        prgValue = valueProgress;
        invalidate();
    }
}
