/*
 * An image view that shows one of two drawables, read from XML attributes, according to a checked
 * flag; setChecked stores the flag and swaps the image.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meltanor.app.R;

public class ImageRadioButton extends AppCompatImageView {

    public ImageRadioButton(Context context) {
        super(context);
    }

    private Drawable mImageChecked;
    private Drawable mImageUnchecked;

    private boolean mIsChecked = false;

    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageRadioButtonData, 0, 0);
        try {
            mImageChecked = a.getDrawable(R.styleable.ImageRadioButtonData_irbd_image_checked);
            mImageUnchecked = a.getDrawable(R.styleable.ImageRadioButtonData_irbd_image_unchecked);
        } finally {
            a.recycle();
        }

        // Shows the unchecked image right after inflation, since the flag starts out false.
        setChecked(mIsChecked);

    }

    /**
     * Only the two-argument constructor reads the attributes; after this one or the one-argument
     * constructor both drawables stay null, so setChecked clears the image.
     */
    public ImageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        if (mIsChecked) {
            setImageDrawable(mImageChecked);
        } else {
            setImageDrawable(mImageUnchecked);
        }
    }

    public boolean isChecked() {
        return mIsChecked;
    }

}
