/*
 * Shows the cloud merge and upload progress screen for the edit-event flow. The screen has a
 * title, a flying progress bar with text, a timed bottom popup and a waiting banner, and for
 * non-premium users an ad above an animated birds view. The fragment is a passive view for the
 * injected presenter: it registers itself with the presenter and the default EventBus in
 * onCreateView, then forwards download events, clicks, back presses and resume/pause to the
 * presenter, which calls back through the CloudProgressView methods. Ad layout depends on two
 * separate signals, view creation and the premium answer from showAds or hideAds, and
 * checkAdsStatus applies it only once both have arrived. EventBus registration and ButterKnife
 * binding are undone in onDestroyView.
 */
package com.meltanor.app.ui.edit_event.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.firebase.events.MoviePartDownloadingStatus;
import com.meltanor.app.firebase.events.OnFinishDownloadMovieParts;
import com.meltanor.app.ui.edit_event.EditEventContract;
import com.meltanor.app.ui.edit_event.fragments.parts.EditParams;
import com.meltanor.app.ui_features.custom_views.BirdsAnimatedView;
import com.meltanor.app.ui_features.custom_views.FlyingProgressBar;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudProgressFragment extends BaseEditEventFragment implements EditEventContract.CloudProgressView{
    /**
     * Bundle keys for the factory arguments, prefixed with the full class name so they are
     * unlikely to collide with other keys in the same Bundle.
     */
    private static final String ARG_TITLE = "com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment.ARG_TITLE";
    private static final String ARG_IS_HIDE_PROGRESS = "com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment.ARG_IS_HIDE_PROGRESS";
    private static final String ARG_IS_NEED_TO_SHOW_POPUP = "com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment.ARG_IS_NEED_TO_SHOW_POPUP";
    private static final String ARG_ADS = "com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment.ARG_ADS";

    /**
     * Set in onViewCreated when the title equals the uploading-video string; reported by
     * isFinalUploadTask.
     */
    private boolean mIsFinishMergeAndUpload = false;
    /**
     * Together with mIsPremiumResolved, gates checkAdsStatus so ad layout waits until views are
     * bound and the premium answer is known, whichever comes last.
     */
    private boolean mViewCreated = false;
    /**
     * Meaningful only once mIsPremiumResolved is true; showAds sets it false and hideAds sets it
     * true.
     */
    private boolean mUserPremium = false;
    private boolean mIsPremiumResolved = false;


    /**
     * Filled by getComponent().inject in onCreateView; it must be in place before setView and
     * before any EventBus event reaches the handlers below.
     */
    @Inject
    EditEventContract.Presenter mPresenter;

    @BindView(R.id.tv_progress_text)
    TextView mTvProgressText;
    @BindView(R.id.fpb_progress)
    FlyingProgressBar mFpbProgress;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.lin_bottom_progress_container)
    LinearLayout mLinBottomProgressContainer;
    @BindView(R.id.birds_view)
    BirdsAnimatedView mBirdsView;
    @BindView(R.id.rel_bottom_popup)
    RelativeLayout mRelBottomPopup;
    @BindView(R.id.lin_main_popup_container)
    LinearLayout mLinMainPopupContainer;
    @BindView(R.id.rel_ads_container)
    RelativeLayout mRelAdsContainer;
    @BindView(R.id.rel_birds)
    RelativeLayout mRelBirds;
    @BindView(R.id.lin_birds_main_container)
    LinearLayout mLinBirdsMainContainer;
    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;
    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.rel_main)
    RelativeLayout mRelMain;
    @BindView(R.id.rel_toolbar)
    RelativeLayout mRelToolbar;
    @BindView(R.id.rel_main_container)
    LinearLayout mRelMainContainer;
    @BindView(R.id.dummy_terms_view)
    View mDummyTermsView;
    @BindView(R.id.lin_title)
    LinearLayout mLinTitle;
    @BindView(R.id.tv_title_text)
    TextView mTvTitleText;

    @BindView(R.id.rel_bottom_progress_waiting)
    RelativeLayout relBottomProgressWaiting;
    @BindView(R.id.pb_horizontal_waiting)
    ProgressBar pbHorizontalWaiting;
    @BindView(R.id.tv_waiting_wifi_label)
    TextView tvWaitingWifiLabel;

    /**
     * Returned by ButterKnife.bind and released at the end of onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Leaves ARG_IS_NEED_TO_SHOW_POPUP unset, so onViewCreated falls back to true and the popup is
     * shown.
     */
    public static CloudProgressFragment newInstance(String title, boolean isHideProgress, boolean isAds) {
        CloudProgressFragment fragment = new CloudProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putBoolean(ARG_IS_HIDE_PROGRESS, isHideProgress);
        bundle.putBoolean(ARG_ADS, isAds);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CloudProgressFragment newInstance(String title, boolean isHideProgress, boolean isNeedToShowPopup, boolean isAds) {
        CloudProgressFragment fragment = new CloudProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putBoolean(ARG_IS_HIDE_PROGRESS, isHideProgress);
        bundle.putBoolean(ARG_IS_NEED_TO_SHOW_POPUP, isNeedToShowPopup);
        bundle.putBoolean(ARG_ADS, isAds);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Class.toString yields "class " followed by the fully qualified name, giving one stable tag
     * for this class.
     */
    public static String getFragmentTag() {
        return CloudProgressFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments();

        View view = inflater.inflate(R.layout.fragment_progress_cloud, container, false);
        // The matching unregister is in onDestroyView, so bus events are delivered only between
        // view creation and view destruction.
        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this, view);
        // Injection must come before setView on the next line, since mPresenter is null until the
        // component fills it.
        getComponent().inject(this);

        mPresenter.setView(this);

        // Back first dismisses the popup if it is showing; only a back press with the popup
        // already hidden reaches the presenter.
        addOnBackListener(view, () -> {
            if (mRelBottomPopup.getVisibility() == View.VISIBLE) {
                // Slide the popup down, then collapse its outer container once the animation ends.
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        mLinMainPopupContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                mPresenter.clickBackCloudProgress();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Defaults to true so the popup also shows when the fragment was created without
        // arguments.
        boolean isNeedToShowPopup = true;
        mViewCreated = true;
        if (arguments != null) {
            // A missing title falls back to the merging-video string; only the uploading-video
            // string marks this screen as the final upload task.
            String title = arguments.getString(ARG_TITLE,getString(R.string.str_cloud_progress_merging_video));
            if(title.equals(getString(R.string.str_cloud_progress_uploading_video))){
                mIsFinishMergeAndUpload = true;
            }
            boolean isHideProgress = arguments.getBoolean(ARG_IS_HIDE_PROGRESS, false);
            isNeedToShowPopup = arguments.getBoolean(ARG_IS_NEED_TO_SHOW_POPUP, true);
            mTvProgressText.setText(title);
            // INVISIBLE rather than GONE keeps the progress container's space in the layout, so
            // the views around it don't shift.
            if (isHideProgress) {
                mLinBottomProgressContainer.setVisibility(View.INVISIBLE);
            } else {
                mLinBottomProgressContainer.setVisibility(View.VISIBLE);
            }
        }
        if (isNeedToShowPopup) {
            // The popup slides up after 500 ms and back down after 7500 ms, so it stays up about 7
            // seconds; both delayed callbacks check isViewAttached because they run later,
            // whatever state the fragment is in by then.
            new Handler().postDelayed(() -> {
                if(isViewAttached()){
                    GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
                }
            }, 500);
            new Handler().postDelayed(() -> {
                if(isViewAttached()){
                    GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                        @Override
                        public void onAnimStart() {

                        }

                        @Override
                        public void onAnimEnd() {
                            mLinMainPopupContainer.setVisibility(View.GONE);
                        }
                    });
                }
            }, 7500);
        }
        // Covers the case where showAds or hideAds ran before the view existed and so could not
        // apply the layout then.
        checkAdsStatus();

    }

    @Override
    public void showDownloadingProgress() {
        mLinBottomProgressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownloadingProgress() {
        // GONE removes the container from layout, unlike the INVISIBLE used in onViewCreated when
        // starting with progress hidden.
        mLinBottomProgressContainer.setVisibility(View.GONE);
    }

    @Override
    public void showWaiting(String message) {
        // The text is set first so the banner slides in already showing the new message.
        tvWaitingWifiLabel.setText(message);
        GraphicUtils.showUpViewSlow(relBottomProgressWaiting, getActivity(), null);
    }

    @Override
    public void hideWaiting() {
        GraphicUtils.hideDownViewSlow(relBottomProgressWaiting, getActivity(), null);


    }

    private void checkAdsStatus() {
        // Runs only when both flags are true; it is called from onViewCreated, showAds and
        // hideAds, so whichever call arrives last applies the layout.
        if (mViewCreated && mIsPremiumResolved) {
                if (!mUserPremium) {
                    mRelAdsContainer.setVisibility(View.VISIBLE);
                    // Ad creation and the birds resizing each wait for a later layout pass through
                    // their own global-layout listeners.
                    setUpAdMob();
                    updateRelBirdsLayout(true);
                } else {
                    mRelAdsContainer.setVisibility(View.GONE);
                    // With the ad container gone, force a remeasure and redraw so the birds
                    // container can take the freed space.
                    mLinBirdsMainContainer.requestLayout();
                    mLinBirdsMainContainer.invalidate();

                    updateRelBirdsLayout(false);
                }

        }
    }

    @Override
    public void showAds() {
        // Records a non-premium answer; the smaller 16sp title leaves room for the ad.
        mIsPremiumResolved = true;
        mUserPremium = false;
        mRelAdsContainer.setVisibility(View.VISIBLE);
        mTvProgressText.setTextSize(16f);
        checkAdsStatus();
    }

    @Override
    public void hideAds() {
        // Records a premium answer: there is no ad, so the title is set larger at 23sp.
        mIsPremiumResolved = true;
        mUserPremium = true;
        mRelAdsContainer.setVisibility(View.GONE);
        mTvProgressText.setTextSize(23f);
        checkAdsStatus();
    }

    private void updateRelBirdsLayout(final boolean isAds) {
        // The listener stays registered until a layout pass reports a positive width, then removes
        // itself, so the resize runs once per call.
        mRelBirds.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRelBirds.getWidth() > 0) {
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) mRelBirds.getLayoutParams();

                    if (isAds) {
                        // With an ad, the area becomes a square of the width minus 70dp. For
                        // example, a 1080px width at density 3 gives 1080 - 210 = 870px per side
                        // and a 36px top margin.
                        layoutParams.height = layoutParams.width = mRelBirds.getWidth()
                                - LgiUtils.dpToPx(mRelBirds.getContext(), 70);
                        layoutParams.topMargin = LgiUtils.dpToPx(mRelBirds.getContext(), 12);
                    } else {

                        int width = mRelBirds.getWidth();
                        int height = mRelBirds.getHeight();

                        // Without an ad, only the height changes, to the current width, with a
                        // 40dp top margin.
                        layoutParams.height = width;
                        layoutParams.topMargin = LgiUtils.dpToPx(mRelBirds.getContext(), 40);
                    }

                    mRelBirds.setLayoutParams(layoutParams);
                    mRelBirds.requestLayout();

                    RelativeLayout.LayoutParams layoutParamsBirds =
                            (RelativeLayout.LayoutParams) mBirdsView.getLayoutParams();

                    // getWidth and getHeight still hold the last measured size, not the params
                    // just set, because requestLayout takes effect on a later pass; the birds view
                    // is limited to the container's shorter side.
                    if (mRelBirds.getHeight() < mRelBirds.getWidth()) {
                        layoutParamsBirds.width = mRelBirds.getHeight();
                    } else {
                        layoutParamsBirds.height = mRelBirds.getWidth();
                    }
                    mBirdsView.setLayoutParams(layoutParamsBirds);
                    mBirdsView.requestLayout();
                    mRelBirds.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    private void setUpAdMob(){
        // The AdView is created only after the container has a nonzero width and height, so the ad
        // can be sized to fill it.
        mRelAdsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRelAdsContainer.getWidth() > 0 && mRelAdsContainer.getHeight() > 0) {
                    // AdSize takes dp, so pixel sizes are divided by density and rounded; a 1080 x
                    // 450 px container at density 3 gives a 360 x 150 dp ad.
                    int adWidth = Math.round(1f * mRelAdsContainer.getWidth() / getResources().getDisplayMetrics().density);
                    int adHeight = Math.round(1f * mRelAdsContainer.getHeight() / getResources().getDisplayMetrics().density);

                    AdSize adSize = new AdSize(adWidth, adHeight);
                    AdView adView = new AdView(getActivity());
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
                    mRelAdsContainer.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                    // Removing the listener makes the ad creation run once per setUpAdMob call.
                    mRelAdsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the presenter receives status
     * updates there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProcessUpdated(MoviePartDownloadingStatus status) {
        mPresenter.onUpdateDownloadingMoveParts(status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishDownload(OnFinishDownloadMovieParts obj) {
        // Edit parameters reach the presenter in any lifecycle state; the finish step runs only
        // while the fragment is at least RESUMED.
        EditParams params = new EditParams();
        params.isHaveMoreClips = obj.isHaveMoreClips();
        mPresenter.onEditParamsAvailable(params);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mPresenter.onFinishDownloadingMovieParts();
        }
    }

    @Override
    public boolean isFinalUploadTask(){
        return mIsFinishMergeAndUpload;
    }

    @Override
    public void updateProgress(int progress) {
        // Guards against calls arriving while views are unbound or the view is detached.
        if(mFpbProgress != null && isViewAttached()) {
            mFpbProgress.setProgress(progress);
        }
    }

    @Override
    public void updateTextProgress(String textProgress) {
        if(mTvProgress != null) {
            mTvProgress.setText(textProgress);
        }
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        mFpbProgress.setMaxProgress(maxProgress);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is told after the fragment has resumed and, in onPause, before
        // super.onPause runs, so in both calls the fragment is still resumed.
        mPresenter.onResumeCloudProgress();
    }

    @Override
    public void onPause() {
        mPresenter.onPauseCloudProgress();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregister first so no bus event reaches handlers whose views are about to be unbound.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // The AdView that setUpAdMob adds is the container's first child; destroying it releases
        // the ad's resources.
        AdView adView = (AdView) mRelAdsContainer.getChildAt(0);
        if(adView != null) {
            adView.destroy();
        }
        // Unbind last, after every view access in this method.
        unbinder.unbind();
    }

    /**
     * rel_main and rel_main_container are bound here but match no case below, so clicks on them do
     * nothing in this handler.
     */
    @OnClick({R.id.rel_btn_home, R.id.rel_bottom_popup, R.id.rel_main, R.id.rel_main_container, R.id.rel_btn_back, R.id.lin_main_popup_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_home:
                mPresenter.clickHomeCloudProgress();
                break;

            case R.id.rel_btn_back:
                mPresenter.clickBackCloudProgress();
                break;
            // Tapping the popup or its container dismisses it the same way the back press and the
            // timed hide do.
            case R.id.rel_bottom_popup:
            case R.id.lin_main_popup_container:
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        mLinMainPopupContainer.setVisibility(View.GONE);
                    }
                });

                break;
        }
    }
}
