package com.meltanor.app.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.meltanor.app.utils.GraphicUtils;

/**
 * The base of every screen contract: what each activity (BaseMainView), each fragment
 * (BaseFragmentView) and each presenter (BasePresenter) offers, plus the small callbacks they share.
 */
public interface BaseContract {

    /**
     * Implemented by BaseActivity, so every activity of the app offers these to its presenter.
     */
    interface BaseMainView {

        /**
         * The shape cut out of the showcase overlay around the target view.
         */
        enum HoleShape {
            CIRCLE,
            RECT,
            NONE
        }

        /**
         * Where a tip bubble sits against its target view.
         */
        enum BubblePosition {
            ABOVE,
            UNDER,
            CENTER,
            CENTER_WITHOUT_ARROW
        }

        Activity getActivity();

        LifecycleOwner getLifecycleOwner();

        // activities
        void startNextActivity(Intent nextActivityIntent);

        void startViewForResult(Intent intent, int requestCode);

        void shareText(String titleToShare, String textToShare, int requestCode);

        void setResultOnView(int result);

        void setResultOnView(int result, Intent data);

        // fragments
        void addFragment(Fragment fragment);

        void addFragment(Fragment fragment, String backStackName);

        void addFragmentWithAnim(Fragment fragment, String backStackName);

        void replaceFragment(Fragment fragment);

        void replaceFragment(Fragment fragment, String tag);

        void replaceFragmentWithOpenSlide(Fragment fragment);

        void replaceFragmentWithCloseSlide(Fragment fragment);

        void removeFromBackStack(String backStackName);

        void clearBackStackFragments();

        // progress
        void showProgress(String message);

        void showProgress(int resMessage);

        void showProgress(int resMessage, int progress);

        void hideProgress();

        // dialogs
        void showDialogOk(String title, String message);

        void showDialogOk(String title, String message, DialogOkListener listener);

        void showDialogOkCancel(String message, DialogListener listener);

        void showDialogOkCancel(String title, String body, String okText, String cancelText,
                DialogListener listener);

        void showDialogOkCancelType2(String title, String okText, String cancelText, DialogListener listener);

        // showcase and tips
        void startShowCase(GraphicUtils.AnimListener animListener);

        void startShowCase(View targetView, int cornerRadius, HoleShape holeShape,
                GraphicUtils.AnimListener animListener);

        void generateShowCase(View targetView, String message, View.OnClickListener listener);

        void generateShowCase(View targetView, String message, int cornerRadius,
                BubblePosition bubblePosition, View.OnClickListener listener);

        void generateShowCase(View targetView, String message, int cornerRadius,
                BubblePosition bubblePosition, HoleShape holeShape, View.OnClickListener listener);

        void generateHighlights(View targetView, int cornerRadius, HoleShape holeShape,
                View.OnClickListener listener);

        void resetTips();

        boolean isShowcaseActive();

        void finishShowCase();
    }

    /**
     * Implemented by BaseFragment.
     */
    interface BaseFragmentView {

        /**
         * True while the fragment is added to an activity, so presenters may touch its views.
         */
        boolean isViewAttached();
    }

    /**
     * What every activity hands on to its presenter.
     */
    interface BasePresenter {

        void onMainViewResult(int requestCode, int resultCode, Intent data);

        void onMainViewDestroy();

        /**
         * Checks that a user is still signed in; each presenter decides what to do when not.
         */
        void checkAuth();
    }

    /**
     * Work kept to be started later, e.g. again after a permission is granted.
     */
    interface DelayedAction {
        void onStart();
    }

    interface DialogListener {
        void onOk();

        void onCancel();
    }

    interface DialogOkListener {
        void onConfirm();
    }
}
