package com.meltanor.app.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Show and hide animations for views: fades, and slides of a panel up from or down past its own
 * bottom edge ("ViceVersa" slides the other way, from or past its top edge). A show makes the view
 * VISIBLE before it starts; a hide makes it GONE when it ends. Starting a new animation on a view
 * cancels the running one, whose end steps (GONE, onAnimEnd) are then skipped.
 */
public final class GraphicUtils {

    private static final long DURATION_FAST = 150;
    private static final long DURATION_SLOW = 700;
    private static final long DURATION_SLIDE_SLOW = 600;

    private GraphicUtils() {
    }

    public enum FadeType {
        FAST,
        SLOW
    }

    /**
     * Both callbacks run on the main thread; listeners may be null.
     */
    public interface AnimListener {
        void onAnimStart();

        void onAnimEnd();
    }

    // -----------------------------------------------------
    // FADE
    // -----------------------------------------------------

    public static void fadeInView(View view, Context context, AnimListener listener) {
        fade(view, true, getDefaultDuration(context), listener);
    }

    public static void fadeInView(View view, Context context, FadeType fadeType, AnimListener listener) {
        fade(view, true, getFadeDuration(context, fadeType), listener);
    }

    public static void fadeOutView(View view, Context context, FadeType fadeType, AnimListener listener) {
        fade(view, false, getFadeDuration(context, fadeType), listener);
    }

    // -----------------------------------------------------
    // SLIDE
    // -----------------------------------------------------

    public static void showUpView(View view, Context context, AnimListener listener) {
        slide(view, true, 1, getDefaultDuration(context), listener);
    }

    public static void hideDownView(View view, Context context, AnimListener listener) {
        slide(view, false, 1, getDefaultDuration(context), listener);
    }

    public static void showUpViewSlow(View view, Context context, AnimListener listener) {
        slide(view, true, 1, DURATION_SLIDE_SLOW, listener);
    }

    public static void hideDownViewSlow(View view, Context context, AnimListener listener) {
        slide(view, false, 1, DURATION_SLIDE_SLOW, listener);
    }

    public static void showUpViceVersaView(View view, Context context, AnimListener listener) {
        slide(view, true, -1, getDefaultDuration(context), listener);
    }

    public static void hideDownViceVersaView(View view, Context context, AnimListener listener) {
        slide(view, false, -1, getDefaultDuration(context), listener);
    }

    // -----------------------------------------------------
    // PRIVATE
    // -----------------------------------------------------

    private static long getDefaultDuration(Context context) {
        if (context == null) {
            return 300;
        }
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    private static long getFadeDuration(Context context, FadeType fadeType) {
        if (fadeType == FadeType.FAST) {
            return DURATION_FAST;
        } else if (fadeType == FadeType.SLOW) {
            return DURATION_SLOW;
        }
        return getDefaultDuration(context);
    }

    private static void fade(final View view, final boolean isShow, long duration,
                             final AnimListener listener) {
        if (view == null) {
            return;
        }
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        if (isShow) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        animator.alpha(isShow ? 1f : 0f);
        run(view, animator, isShow, duration, listener);
    }

    /**
     * direction 1 moves by the view's height downwards from its place (hide) or back into it from
     * there (show); -1 does the same upwards.
     */
    private static void slide(final View view, final boolean isShow, int direction, long duration,
                              final AnimListener listener) {
        if (view == null) {
            return;
        }
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        float distance = direction * getHeight(view);
        view.setAlpha(1f);
        if (isShow) {
            view.setTranslationY(distance);
            view.setVisibility(View.VISIBLE);
            animator.translationY(0f).setInterpolator(new DecelerateInterpolator());
        } else {
            animator.translationY(distance).setInterpolator(new AccelerateInterpolator());
        }
        run(view, animator, isShow, duration, listener);
    }

    private static void run(final View view, ViewPropertyAnimator animator, final boolean isShow,
                            long duration, final AnimListener listener) {
        animator.setDuration(duration)
                .setListener(null)
                .withStartAction(() -> {
                    if (listener != null) {
                        listener.onAnimStart();
                    }
                })
                .withEndAction(() -> {
                    if (!isShow) {
                        view.setVisibility(View.GONE);
                        // The next show starts from the view's own place.
                        view.setTranslationY(0f);
                        view.setAlpha(1f);
                    }
                    if (listener != null) {
                        listener.onAnimEnd();
                    }
                })
                .start();
    }

    /**
     * A view that is not laid out yet (e.g. GONE until now) is measured against its parent's
     * width, so a first show slides by its real height.
     */
    private static int getHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        int parentWidth = view.getParent() instanceof ViewGroup
                ? ((ViewGroup) view.getParent()).getWidth() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
