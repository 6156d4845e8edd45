package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Coach-mark overlay: dims the whole view and leaves one clear hole, round or a rounded rectangle,
 * over the view that a tip points at. Hole coordinates are in this view's own pixels. justFade
 * drops the hole and keeps only the dimming.
 */
public class ShowCaseView extends View {

    private final int mColorFade = 0xB3000000;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRectHole = new RectF();
    /**
     * The hole's outline; the inverse fill paints everything outside it, and an empty path paints
     * the whole view.
     */
    private Path mPathFade = new Path();

    public ShowCaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setColor(mColorFade);
        mPaint.setStyle(Paint.Style.FILL);
        mPathFade.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }

    public void drawRoundHole(int centerX, int centerY, int radius) {
        resetHole();
        mPathFade.addCircle(centerX, centerY, radius, Path.Direction.CW);
        invalidate();
    }

    /**
     * cornerRadius is the corner radius of the hole, in pixels; 0 gives sharp corners.
     */
    public void drawRectHole(int left, int top, int right, int bottom, int cornerRadius) {
        resetHole();
        mRectHole.set(left, top, right, bottom);
        mPathFade.addRoundRect(mRectHole, cornerRadius, cornerRadius, Path.Direction.CW);
        invalidate();
    }

    public void justFade() {
        resetHole();
        invalidate();
    }

    private void resetHole() {
        mPathFade.reset();
        mPathFade.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPathFade, mPaint);
    }
}
