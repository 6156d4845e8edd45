/*
 * A FrameLayout that takes the size from a normal measure pass and replaces it with a fixed aspect
 * ratio chosen by the type setters: 9:16 portrait from the height spec, square from the width, or
 * 16:9 from the width. Children are measured by the superclass with the incoming specs before the
 * size is replaced. The setters do not request layout, so a new type takes effect at the next
 * measure pass.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MovieWrapperView extends FrameLayout {

    private static final int TYPE_VERTICAL = 1;
    private static final int TYPE_SQUARE = 2;
    private static final int TYPE_WIDE = 3;

    private int mType = TYPE_WIDE;


    public MovieWrapperView(@NonNull Context context) {
        super(context);
    }

    public MovieWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTypeVertical() {
        mType = TYPE_VERTICAL;
    }

    public void setTypeSquare() {
        mType = TYPE_SQUARE;
    }

    public void setTypeWide() {
        mType = TYPE_WIDE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        switch (mType) {
            case TYPE_VERTICAL: {
                // The measure spec carries mode bits, only its size is a dimension
                int specHeight = MeasureSpec.getSize(heightMeasureSpec);
                // Dividing first truncates: height 1920 gives 120 × 9 = 1080 wide.
                setMeasuredDimension(specHeight / 16 * 9, specHeight);
                break;
            }

            // Makes the sides equal, taking the measured width for both.
            case TYPE_SQUARE:
                setMeasuredDimension(width, width);
                break;

            case TYPE_WIDE:
                // Width 1080 gives 67 × 9 = 603, not 607.5, because the division truncates first.
                setMeasuredDimension(width, width / 16 * 9);
                break;

            default:
                setMeasuredDimension(width, height);
                break;
        }

    }

}
