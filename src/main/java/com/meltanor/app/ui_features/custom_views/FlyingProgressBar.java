/*
 * Draws a horizontal progress bar: a rounded track over the whole view, then a rounded bar from
 * the left whose width is the progress share of the view width. The setters and reset only store a
 * value and invalidate.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class FlyingProgressBar extends View {

    private int mMaxProgressValue = 100;
    private int mCurrentProgress = 0;

    private int mColorGrey = 0xffcecece;
    private int mColorProgress = 0xfffd6864;

    private Paint mPaintProgress = new Paint();

    private RectF mRectProgressGrey = new RectF();
    private RectF mRectProgressMain = new RectF();

    public FlyingProgressBar(Context context) {
        super(context);
    }

    public FlyingProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        mCurrentProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float height = getHeight();
        float width = getWidth();

        mRectProgressGrey.set(0, 0, width, height);
        mRectProgressMain.set(0, 0, getProgressByWidth(width), height);

        mPaintProgress.setColor(mColorGrey);
        // Both layers use corner radii of 6 pixels and one shared Paint, whose colour is switched
        // before each draw.
        canvas.drawRoundRect(mRectProgressGrey, 6, 6, mPaintProgress);
        mPaintProgress.setColor(mColorProgress);
        canvas.drawRoundRect(mRectProgressMain, 6, 6,mPaintProgress);

    }

    public void setProgress(int progressValue) {
        mCurrentProgress = progressValue;
        invalidate();
    }

    public void setMaxProgress(int maxProgressValue) {
        mMaxProgressValue = maxProgressValue;
        invalidate();
    }

    private float getProgressByWidth(float width) {
        // Width 300, max 100 and progress 25 give 3 per unit and a bar 75 wide; the values are not
        // limited to 0..max.
        float widthPerUnit = width / mMaxProgressValue;
        return widthPerUnit * mCurrentProgress;
    }

}
