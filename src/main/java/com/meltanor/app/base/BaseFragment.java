package com.meltanor.app.base;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.github.torindev.lgi_android.LgiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of every screen fragment: back key handling on the fragment's root view, keyboard
 * show/hide callbacks and the attached check that presenters make before touching the views.
 */
public class BaseFragment extends Fragment implements BaseContract.BaseFragmentView {

    /**
     * The keyboard counts as shown while it covers more than this part of the root view's height.
     */
    private static final float KEYBOARD_MIN_PART_OF_SCREEN = 0.15f;

    private final List<KeyboardWatch> mKeyboardListeners = new ArrayList<>();

    @Override
    public boolean isViewAttached() {
        return isAdded() && getActivity() != null;
    }

    /**
     * The root view takes the focus and handles the back key itself, so back reaches the listener
     * instead of the activity. Back is handled once, on key up.
     */
    protected void addOnBackListener(View rootView, final OnBackListener listener) {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                listener.onBack();
            }
            return true;
        });
    }

    /**
     * Watches the visible part of the window on every layout. The listener hears only the changes:
     * onShowKeyboard when the keyboard comes up, onHideKeyboard when it goes down. It stays until
     * removeKeyboardStateListener, or at the latest onDestroyView.
     */
    protected void addKeyboardStateListener(final View rootView, final KeyboardListener listener) {
        final KeyboardWatch watch = new KeyboardWatch(rootView);
        watch.mLayoutListener = () -> {
            if (!isViewAttached() || getView() == null) {
                return;
            }
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = rootView.getRootView().getHeight();
            int keyboardHeight = screenHeight - visible.bottom;
            boolean isShown = screenHeight > 0
                    && keyboardHeight > Math.max(screenHeight * KEYBOARD_MIN_PART_OF_SCREEN,
                    LgiUtils.dpToPx(rootView.getContext(), 100));
            if (isShown != watch.mIsKeyboardShown) {
                watch.mIsKeyboardShown = isShown;
                if (isShown) {
                    listener.onShowKeyboard();
                } else {
                    listener.onHideKeyboard();
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(watch.mLayoutListener);
        mKeyboardListeners.add(watch);
    }

    /**
     * Removes the keyboard listeners added for this view.
     */
    protected void removeKeyboardStateListener(View rootView) {
        for (int i = mKeyboardListeners.size() - 1; i >= 0; i--) {
            KeyboardWatch watch = mKeyboardListeners.get(i);
            if (watch.mView == rootView) {
                watch.mView.getViewTreeObserver().removeOnGlobalLayoutListener(watch.mLayoutListener);
                mKeyboardListeners.remove(i);
            }
        }
    }

    @Override
    public void onDestroyView() {
        for (KeyboardWatch watch : mKeyboardListeners) {
            watch.mView.getViewTreeObserver().removeOnGlobalLayoutListener(watch.mLayoutListener);
        }
        mKeyboardListeners.clear();
        super.onDestroyView();
    }

    /**
     * A view watched for the keyboard, its layout listener and the last state it reported.
     */
    private static class KeyboardWatch {
        private final View mView;
        private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
        private boolean mIsKeyboardShown = false;

        KeyboardWatch(View view) {
            this.mView = view;
        }
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface KeyboardListener {
        void onShowKeyboard();

        void onHideKeyboard();
    }
}
