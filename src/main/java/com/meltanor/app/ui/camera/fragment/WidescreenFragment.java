/*
 * Runs the widescreen camera screen as the view side of a presenter contract. The presenter is
 * injected and handed to the base class in onCreateView, then drives the UI through the CamView
 * callbacks (session type, counters, recording progress, popup, ads), while every click goes back
 * to it through onViewClicked. Ads depend on two events that can arrive in either order: view
 * creation, and the premium decision from showAds or hideAds. Three flags track these, and
 * checkAdsStatus acts only once both have happened. In onDestroyView, any AdView in the container
 * is destroyed before the view bindings are released.
 */
package com.meltanor.app.ui.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.camera.CamContract;
import com.meltanor.app.ui_features.custom_views.CircularProgressBar;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;
import com.meltanor.app.utils.GraphicUtils;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Mode;

import java.io.File;

import javax.inject.Inject;

public class WidescreenFragment extends BaseCamFragment implements CamContract.CamView {

    @BindView(R.id.camera_view) CameraView mCameraView;
    @BindView(R.id.iv_arrow_back) ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_back) RelativeLayout mRelBtnBack;
    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
    @BindView(R.id.rel_btn_home) RelativeLayout mRelBtnHome;
    @BindView(R.id.iv_flash) ImageView mIvFlash;
    @BindView(R.id.rel_btn_flash) RelativeLayout mRelBtnFlash;
    @BindView(R.id.cpb_make_media) CircularProgressBar mCpbMakeMedia;
    @BindView(R.id.tv_video_counter) TextView mTvVideoCounter;
    @BindView(R.id.rel_media_button) RelativeLayout mRelMediaButton;
    @BindView(R.id.rel_btn_change_camera) RelativeLayout mRelBtnChangeCamera;
    @BindView(R.id.rel_bottom_bar) LinearLayout mRelBottomBar;
    @BindView(R.id.tv_video_label) TextView mTvVideoLabel;
    @BindView(R.id.icb_vid_image_cam) FlockSwitcher mIcbVidImageCam;
    @BindView(R.id.tv_photo_label) TextView mTvPhotoLabel;
    @BindView(R.id.lin_video_photo_panel) LinearLayout mLinVideoPhotoPanel;
    @BindView(R.id.tv_vid_lengths) TextView mTvVidLengths;
    @BindView(R.id.dummy_terms_view) View mDummyTermsView;
    @BindView(R.id.tv_title_text) TextView mTvTitleText;
    @BindView(R.id.lin_title) LinearLayout mLinTitle;
    @BindView(R.id.rel_bottom_popup) RelativeLayout mRelBottomPopup;
    @BindView(R.id.lin_main_popup_container) LinearLayout mLinMainPopupContainer;
    @BindView(R.id.pb_progress) ProgressBar mPbProgress;
    @BindView(R.id.rel_progress_bar) RelativeLayout mRelProgressBar;
    @BindView(R.id.iv_camera_toggle) ImageView mIvCameraToggle;
    @BindView(R.id.rel_adview_container) RelativeLayout mRelAdviewContainer;
    @BindView(R.id.tv_remove_ads) TextView mTvRemoveAds;
    /**
     * Null until getComponent().inject runs in onCreateView, so nothing in this fragment may touch
     * it earlier.
     */
    @Inject CamContract.Presenter mPresenter;

    public static WidescreenFragment newInstance() {
        return new WidescreenFragment();
    }

    /**
     * Uses Class.toString, so the tag is "class
     * com.meltanor.app.ui.camera.fragment.WidescreenFragment", with the "class " prefix included.
     */
    public static String getFragmentTag() {
        return WidescreenFragment.class.toString();
    }

    /**
     * Set in onViewCreated and read only by checkAdsStatus.
     */
    private boolean mViewCreated = false;
    /**
     * Meaningful only once mIsPremiumResolved is true; showAds and hideAds always set both flags
     * together.
     */
    private boolean mUserPremium = false;
    private boolean mIsPremiumResolved = false;

    /**
     * Holds the bindings from onCreateView so that onDestroyView can clear them.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cam_portrait, container, false);
        // Binding comes first because init below receives mCameraView, which is null until the
        // layout's views are bound.
        unbinder = ButterKnife.bind(this, view);
        // Injection has to come before init and setView, since both use mPresenter.
        getComponent().inject(this);
        init(mPresenter, mCameraView, CamType.WIDESCREEN);
        mPresenter.setView(this);
        // A checked switcher means video, because isVideoSessionType returns isChecked. The screen
        // therefore opens in video mode, and the presenter is told the same state straight away.
        mIcbVidImageCam.setChecked(true);
        mPresenter.setSessionType(mIcbVidImageCam.isChecked());
        // Back first closes an open popup and only leaves the screen when the popup container is
        // not visible.
        addOnBackListener(view, () -> {
            if (mLinMainPopupContainer.getVisibility() == View.VISIBLE) {
                hidePopup();
            } else {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Covers the case where showAds or hideAds ran earlier, for example during setView in
        // onCreateView. The premium flag is already resolved then, so this call is the one that
        // actually sets up the ad.
        mViewCreated = true;
        checkAdsStatus();
    }

    @Override
    public void showTips() {
        showTips(mCameraView, mIcbVidImageCam, mTvVidLengths, mIvFlash, mIvCameraToggle, mCpbMakeMedia);
    }

    @Override
    public boolean isSquare() {
        return false;
    }

    // Ads are set up only once the view exists and the premium status is known.
    private void checkAdsStatus() {
        // Example: hideAds arrives first, so nothing happens; onViewCreated later calls this, sees
        // mUserPremium true, and only hides the remove-ads label.
        if (mViewCreated && mIsPremiumResolved) {
            if (!mUserPremium) {
                mTvRemoveAds.setVisibility(View.VISIBLE);
                setAdMobToView(mRelAdviewContainer);
            } else {
                mTvRemoveAds.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showAds() {
        // Flags are set before the check. The container is shown here, but the ad itself is
        // attached by checkAdsStatus only when the view has been created.
        mIsPremiumResolved = true;
        mUserPremium = false;
        mRelAdviewContainer.setVisibility(View.VISIBLE);
        checkAdsStatus();
    }

    @Override
    public void hideAds() {
        // For premium users the container is hidden, and checkAdsStatus hides the remove-ads label
        // once the view exists.
        mIsPremiumResolved = true;
        mUserPremium = true;
        mRelAdviewContainer.setVisibility(View.GONE);
        checkAdsStatus();
    }

    @Override
    public void setToolbarTitle(String title) {

    }

    @Override
    public void setFlashIconState(boolean flashOn) {
        if (flashOn) {
            mIvFlash.setImageDrawable(getResources().getDrawable(R.drawable.rs_flash_on));
        } else {
            mIvFlash.setImageDrawable(getResources().getDrawable(R.drawable.rs_flash_off));
        }
    }

    @Override
    public void showPopup() {
        // The container is made visible before the slide-up so the animation can be seen.
        // hidePopup hides it only when the slide-down ends, so during that animation back still
        // counts as closing the popup.
        mLinMainPopupContainer.setVisibility(View.VISIBLE);
        GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
    }

    @Override
    public void hidePopup() {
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

    @Override
    public void rotateViews(float deviceOrientation) {
        // Only the flash icon, the camera toggle and the media button rotate; the angle comes from
        // the base class mapping of the device orientation.
        int rotation = getOrientationForButtons(deviceOrientation);
        startRotationAnimation(mIvFlash, mIvCameraToggle, mRelMediaButton,
                rotation);
    }

    @Override
    public void showProgressBar() {
        mRelProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mRelProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void setVideoSessionType(String counter) {
        // Puts the camera in VIDEO mode and stores the counter text, but keeps the counter hidden
        // until updateCounters shows it during recording. The video label is highlighted and the
        // photo label dimmed.
        mTvVidLengths.setVisibility(View.VISIBLE);
        mCameraView.setMode(Mode.VIDEO);
        mTvVideoCounter.setText(counter);
        mTvVideoCounter.setVisibility(View.GONE);
        mTvPhotoLabel.setTextColor(getResources().getColor(R.color.colorDeactivated));
        mTvVideoLabel.setTextColor(getResources().getColor(R.color.colorFlockBlue));
    }

    @Override
    public void setPhotoSessionType() {
        // Mirror of video mode: lengths and counter are hidden, the camera switches to PICTURE and
        // the photo label is highlighted.
        mTvVidLengths.setVisibility(View.GONE);
        mCameraView.setMode(Mode.PICTURE);
        mTvVideoCounter.setVisibility(View.GONE);
        mTvPhotoLabel.setTextColor(getResources().getColor(R.color.colorFlockBlue));
        mTvVideoLabel.setTextColor(getResources().getColor(R.color.colorDeactivated));
    }

    @Override
    public void setTogglePhotoVideo(boolean video) {
        // Only moves the switch; unlike a click on it, this does not report the new state back to
        // the presenter.
        mIcbVidImageCam.setChecked(video);
    }

    @Override
    public boolean isVideoSessionType() {
        return mIcbVidImageCam.isChecked();
    }

    @Override
    public void makePhoto() {
        takePicture();
    }

    @Override
    public void startVideoRecording(File file) {
        // The photo/video panel stays hidden while recording and is shown again by
        // stopVideoRecording.
        mLinVideoPhotoPanel.setVisibility(View.GONE);
        takeVideo(file);
    }

    @Override
    public void stopVideoRecording() {
        // The progress ring and counter are reset before the recording is stopped, so they do not
        // show values from the previous run.
        mCpbMakeMedia.reset();
        mTvVideoCounter.setVisibility(View.GONE);
        mLinVideoPhotoPanel.setVisibility(View.VISIBLE);
        stopVideo();
    }

    @Override
    public void updateCounters(String counter, String lengths) {
        // The counter first becomes visible on the first update after recording starts.
        mTvVideoCounter.setVisibility(View.VISIBLE);
        mTvVideoCounter.setText(counter);
        mTvVidLengths.setText(lengths);
    }

    @Override
    public void updateProgressBar(int percentage) {
        // The percentage is passed to the ring unchanged.
        mCpbMakeMedia.setProgress(percentage);
    }

    @OnClick({R.id.rel_btn_back, R.id.rel_btn_home, R.id.rel_btn_flash, R.id.rel_btn_change_camera,
            R.id.rel_media_button, R.id.icb_vid_image_cam, R.id.tv_video_label, R.id.tv_photo_label,
            R.id.tv_remove_ads})
    public void onViewClicked(View view) {
        // Every click except the switcher goes straight to the presenter; the switcher is flipped
        // here first.
        switch (view.getId()) {
            case R.id.rel_btn_back:
                mPresenter.clickBack();
                break;
            case R.id.rel_btn_home:
                mPresenter.clickHome();
                break;
            case R.id.rel_btn_flash:
                mPresenter.clickFlash();
                break;
            case R.id.rel_btn_change_camera:
                mPresenter.clickCameraToggle();
                break;
            case R.id.rel_media_button:
                mPresenter.clickMediaButton();
                break;
            case R.id.icb_vid_image_cam:
                // Example: checked (video) becomes unchecked, so setSessionType(false) asks for
                // photo mode.
                mIcbVidImageCam.setChecked(!mIcbVidImageCam.isChecked());
                mPresenter.setSessionType(mIcbVidImageCam.isChecked());
                break;
            case R.id.tv_video_label:
                mPresenter.clickVideoLabel();
                break;
            case R.id.tv_photo_label:
                mPresenter.clickPhotoLabel();
                break;
            case R.id.tv_remove_ads:
                mPresenter.clickRemoveAds();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reads the first child of the ad container, which is null when no ad was ever added, for
        // example for a premium user. This must happen before unbind, which sets
        // mRelAdviewContainer to null.
        AdView adView = (AdView) mRelAdviewContainer.getChildAt(0);
        if (adView != null) {
            adView.destroy();
        }
        // After this call every bound view field of the fragment is null.
        unbinder.unbind();
    }
}
