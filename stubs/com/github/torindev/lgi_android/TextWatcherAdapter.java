// Stand-in for com.github.torindev:lgi_android's TextWatcherAdapter, which no registry serves: a TextWatcher
// that hands onTextChanged to one lambda.
package com.github.torindev.lgi_android;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherAdapter implements TextWatcher {

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final OnTextChanged mOnTextChanged;

    public TextWatcherAdapter(OnTextChanged onTextChanged) {
        mOnTextChanged = onTextChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mOnTextChanged.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
