package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll changes, and when the user takes hold of it (finger
 * down) and lets it go (finger up or cancelled gesture), to one listener.
 */
public class FlockHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onCaptured();

        void onReleased();
    }

    private OnScrollListener mOnScrollListener;

    public FlockHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener stops the reports.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Touches are watched here rather than in onTouchEvent, so a gesture that starts on a child
     * is seen as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnScrollListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mOnScrollListener.onCaptured();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mOnScrollListener.onReleased();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
