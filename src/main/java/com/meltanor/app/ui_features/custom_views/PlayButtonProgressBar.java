package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Ring around the play button that fills clockwise from 12 o'clock while the button is held:
 * a faint full ring, with the pink arc for the progress (0 to 100) drawn over it.
 */
public class PlayButtonProgressBar extends View {

    private static final int MAX_PROGRESS_AMOUNT = 100;
    private final int mColorPink = 0xFFFD6864;
    private final int mColorWhiteTransparent = 0x44FFFFFF;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int mProgress = 0;

    public PlayButtonProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX_PROGRESS_AMOUNT, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // The stroke is a tenth of the smaller side and lies fully inside the view.
        float stroke = Math.min(width, height) / 10f;
        float radius = Math.min(width, height) / 2f - stroke / 2f;
        if (radius <= 0) return;
        float centerX = width / 2f;
        float centerY = height / 2f;
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColorWhiteTransparent);
        canvas.drawArc(mOval, 270, 360, false, mPaint);

        mPaint.setColor(mColorPink);
        canvas.drawArc(mOval, 270, mProgress * 360f / MAX_PROGRESS_AMOUNT, false, mPaint);
    }
}
