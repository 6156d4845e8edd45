package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that asks the keyboard for no suggestions. The flag is added to the input type that the
 * layout gives, so a password or e-mail field keeps its variation.
 */
public class EditTextNoSugg extends EditText {

    public EditTextNoSugg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int inputType = getInputType();
        // Suggestions only apply to the text class; numbers and phones have none to remove.
        if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }
}
