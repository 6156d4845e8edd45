/*
 * Keeps the image-swapping checked state of ImageRadioButton under a separate type; each
 * constructor passes straight through and nothing is added.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.util.AttributeSet;

public class ImageCheckBox extends ImageRadioButton {

    public ImageCheckBox(Context context) {
        super(context);
    }

    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
