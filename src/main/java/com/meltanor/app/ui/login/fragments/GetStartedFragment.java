/*
 * Shows the get-started login screen, with a timed tips overlay and an optional blinking
 * highlight. onCreateView injects the presenter, binds the views, and registers this fragment with
 * the presenter. Clicks go to onViewClicked, which sends the get-started button to one presenter
 * call and every other bound area to another. The highlight uses a Timer thread that posts each
 * visibility change to the UI thread.
 */
package com.meltanor.app.ui.login.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.login.LoginContract;
import com.meltanor.app.utils.GraphicUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class GetStartedFragment extends BaseLoginFragment implements LoginContract.GetStartedView {

    Unbinder unbinder;
    @Inject
    LoginContract.Presenter mPresenter;
    @BindView(R.id.rel_btn_login_or_sight_up)
    RelativeLayout mRelBtnLoginOrSightUp;
    @BindView(R.id.lin_btn_create_or_join_an_event)
    LinearLayout mLinBtnCreateOrJoinAnEvent;
    @BindView(R.id.lin_btn_add_video_and_photos)
    LinearLayout mLinBtnAddVideoAndPhotos;
    @BindView(R.id.rel_btn_enjoy_auto_edit)
    RelativeLayout mRelBtnEnjoyAutoEdit;
    @BindView(R.id.rel_btn_get_started)
    RelativeLayout mRelBtnGetStarted;
    @BindView(R.id.lin_logo_owner)
    LinearLayout linLogoOwner;
    @BindView(R.id.view_shade)
    View mViewShade;
    @BindView(R.id.rel_fade)
    RelativeLayout mRelFade;

    /**
     * Shared between startHighlightButton, stopHightlighButton and the task itself, so that
     * starting again or stopping cancels the task that is running.
     */
    TimerTask mTimerTaskHighlights;


    public static GetStartedFragment newInstance() {
        return new GetStartedFragment();
    }

    public GetStartedFragment() {
    }

    public static String getFragmentTag() {
        return GetStartedFragment.class.toString();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started, container, false);

        // Must run before setView, because mPresenter stays null until injection.
        getComponent().inject(this);
        unbinder = ButterKnife.bind(this, view);

        mPresenter.setView(this);


        // setStatusBarColor exists only from API 21; this screen sets the brand red where
        // FirstFragment uses blue.
        if (Build.VERSION.SDK_INT >= 21) {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorFlockBrandRed));
            }
        }

        return view;
    }

    @Override
    public void showTips() {
        // Without an activity there is no context for the fade animation, so the call does
        // nothing.
        if (getActivity() == null) return;
        GraphicUtils.fadeInView(mRelFade, getActivity(), null);
        // Fades the overlay out 5000 ms after fading it in; the check skips the fade if the view
        // has gone in the meantime, since mRelFade is cleared on unbind.
        new Handler().postDelayed(() -> {
            if (isViewAttached()) {
                GraphicUtils.fadeOutView(mRelFade, getActivity(), GraphicUtils.FadeType.SLOW, null);
            }
        }, 5000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick({
            R.id.rel_btn_login_or_sight_up,
            R.id.lin_btn_create_or_join_an_event,
            R.id.lin_btn_add_video_and_photos,
            R.id.rel_btn_enjoy_auto_edit,
            R.id.rel_btn_get_started,
            R.id.lin_logo_owner,
            R.id.rel_empty_space1,
            R.id.lin_btn_invite_friends
    })
    public void onViewClicked(View view) {
        // Only the get-started button calls clickGetStarted; every other listed id, including the
        // two that have no bound field, calls onClickPastGetStarted.
        switch (view.getId()) {
            case R.id.rel_btn_get_started:
                mPresenter.clickGetStarted();
                break;

            case R.id.rel_btn_login_or_sight_up:
            case R.id.lin_btn_create_or_join_an_event:
            case R.id.lin_btn_add_video_and_photos:
            case R.id.lin_btn_invite_friends:
            case R.id.rel_btn_enjoy_auto_edit:
            case R.id.lin_logo_owner:
            case R.id.rel_empty_space1:
                mPresenter.onClickPastGetStarted();
                break;
            default:
                break;
        }

    }


    /**
     * Private methods
     */

    private void startHighlightButton() {
        // Cancels any earlier blink first, so two tasks never toggle mViewShade at once.
        if (mTimerTaskHighlights != null) {
            mTimerTaskHighlights.cancel();
            mTimerTaskHighlights = null;
        }

        mTimerTaskHighlights = new TimerTask() {
            // The first tick hides the shade, and each later tick flips it.
            boolean stateHighlight = false;
            // Eight toggles at 150 ms, on ticks at 0 to 1050 ms; the ninth tick, at 1200 ms, finds
            // count 0, cancels, and hides the shade.
            int count = 8;

            @Override
            public void run() {
                // A tick with no activity returns before counting down, so it does not use up one
                // of the eight toggles.
                if (getActivity() == null) return;

                if (count <= 0) {
                    mTimerTaskHighlights.cancel();
                    if (getActivity() == null) return;
                    // Timer ticks run on the Timer's own thread, so view changes are posted to the
                    // UI thread.
                    getActivity().runOnUiThread(() -> mViewShade.setVisibility(View.GONE));
                    return;
                }

                if (stateHighlight) {
                    getActivity().runOnUiThread(() -> mViewShade.setVisibility(View.VISIBLE));
                } else {
                    getActivity().runOnUiThread(() -> mViewShade.setVisibility(View.GONE));
                }

                stateHighlight = !stateHighlight;
                count--;
            }
        };
        // Each call makes a new Timer, with no initial delay and a 150 ms period.
        new Timer().schedule(mTimerTaskHighlights, 0, 150);
    }


    private void stopHightlighButton() {
        if (mTimerTaskHighlights != null) {
            mTimerTaskHighlights.cancel();
            mTimerTaskHighlights = null;
        }
        // Hides the shade directly, because cancelling may leave it visible from the last tick.
        mViewShade.setVisibility(View.GONE);
    }
}
