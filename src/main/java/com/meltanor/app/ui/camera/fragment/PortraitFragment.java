/*
 * Runs the portrait camera screen as the view half of a presenter contract. onCreateView inflates
 * the layout, binds the widgets, injects the presenter and hands them to the base class init with
 * CamType.PORTRAIT before registering itself with the presenter. Taps go through onViewClicked to
 * presenter methods, and the presenter calls back into the CamView methods to switch photo or
 * video mode, update counters and progress, open or close the popup and set the flash icon. Ads
 * wait on two flags, view created and premium status known, which can arrive in either order.
 * onDestroyView destroys the ad and unbinds every view.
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
import com.github.torindev.lgi_android.Lgi;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Mode;

import java.io.File;

import javax.inject.Inject;

public class PortraitFragment extends BaseCamFragment implements CamContract.CamView {

    /**
     * Stays null until getComponent().inject(this) runs in onCreateView, which happens after the
     * views are bound.
     */
    @Inject
    CamContract.Presenter mPresenter;

    @BindView(R.id.camera_view)
    CameraView mCameraView;

    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;

    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;

    @BindView(R.id.tv_video_counter)
    TextView mTvVideoCounter;

    @BindView(R.id.rel_media_button)
    RelativeLayout mRelMediaButton;

    @BindView(R.id.tv_video_label)
    TextView mTvVideoLabel;

    @BindView(R.id.icb_vid_image_cam)
    FlockSwitcher mFsVidImageCam;

    @BindView(R.id.tv_photo_label)
    TextView mTvPhotoLabel;

    @BindView(R.id.lin_video_photo_panel)
    LinearLayout mLinVideoPhotoPanel;

    @BindView(R.id.cpb_make_media)
    CircularProgressBar mCircularProgressBar;

    @BindView(R.id.tv_vid_lengths)
    TextView mTvVidLengths;

    @BindView(R.id.rel_progress_bar)
    RelativeLayout mRelProgressBar;

    @BindView(R.id.lin_main_popup_container)
    LinearLayout mLinMainPopupContainer;

    @BindView(R.id.rel_bottom_popup)
    RelativeLayout mRelBottomPopup;

    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;

    @BindView(R.id.dummy_terms_view)
    View mDummyTermsView;

    @BindView(R.id.tv_title_text)
    TextView mTvTitleText;

    @BindView(R.id.lin_title)
    LinearLayout mLinTitle;

    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;

    @BindView(R.id.rel_btn_flash)
    RelativeLayout mRelBtnFlash;

    @BindView(R.id.rel_btn_change_camera)
    RelativeLayout mRelBtnChangeCamera;

    @BindView(R.id.rel_bottom_bar)
    LinearLayout mRelBottomBar;

    @BindView(R.id.iv_flash)
    ImageView mIvFlash;

    @BindView(R.id.iv_camera_toggle)
    ImageView mIvCameraToggle;

    @BindView(R.id.rel_adview_container)
    RelativeLayout mRelAdviewContainer;

    @BindView(R.id.tv_remove_ads)
    TextView mTvRemoveAds;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls
     * every bound field.
     */
    Unbinder unbinder;
    /**
     * Set in onViewCreated, so ad handling never touches the views before they exist.
     */
    private boolean mViewCreated = false;
    /**
     * Means something only once mIsPremiumResolved is true; before that, its false default does
     * not mean the user lacks premium.
     */
    private boolean mUserPremium = false;
    /**
     * Set by showAds or hideAds, whichever the presenter calls first; until then checkAdsStatus
     * does nothing.
     */
    private boolean mIsPremiumResolved = false;

    public static PortraitFragment newInstance() {
        return new PortraitFragment();
    }

    /**
     * Class.toString gives "class " plus the fully qualified name, so the tag is unique to this
     * class.
     */
    public static String getFragmentTag() {
        return PortraitFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cam_portrait, container, false);
        // Binding must come first, because init below receives mCameraView and the lines after it
        // read mFsVidImageCam.
        unbinder = ButterKnife.bind(this, view);
        getComponent().inject(this);

        init(mPresenter, mCameraView, CamType.PORTRAIT);
        // setView runs after init, so anything the presenter pushes back to the view finds the
        // camera already set up.
        mPresenter.setView(this);

        // A checked switcher means video (see isVideoSessionType), so the screen opens in video
        // mode and the presenter is told true.
        mFsVidImageCam.setChecked(true);
        mPresenter.setSessionType(mFsVidImageCam.isChecked());

        // Back first closes an open popup; only when the popup container is not visible does the
        // activity handle back.
        addOnBackListener(view, () -> {
            if ( mLinMainPopupContainer.getVisibility() == View.VISIBLE ) {
                hidePopup();
            }
            else {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // If the presenter already reported premium status while the view was being created, this
        // call applies the ad state now; otherwise showAds or hideAds applies it later.
        mViewCreated = true;
        checkAdsStatus();
    }

    @Override
    public void showTips() {
        showTips(mCameraView, mFsVidImageCam, mTvVidLengths, mIvFlash, mIvCameraToggle,
                mCircularProgressBar);
    }

    private void checkAdsStatus() {
        // Both flags must be true whatever the order. For example, showAds before onViewCreated
        // sets resolved=true, but viewCreated is still false, so nothing happens; onViewCreated
        // then calls here, shows the remove-ads text and places the ad.
        if ( mViewCreated && mIsPremiumResolved ) {
            if ( !mUserPremium ) {
                mTvRemoveAds.setVisibility(View.VISIBLE);
                setAdMobToView(mRelAdviewContainer);
            }
            else {
                mTvRemoveAds.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showAds() {
        // Records a non-premium user and shows the ad container at once, even if the rest of the
        // ad setup still waits for the view.
        mIsPremiumResolved = true;
        mUserPremium = false;
        mRelAdviewContainer.setVisibility(View.VISIBLE);
        checkAdsStatus();

    }

    @Override
    public void hideAds() {
        // Records a premium user; the container is hidden, and checkAdsStatus hides the remove-ads
        // text once the view exists.
        mIsPremiumResolved = true;
        mUserPremium = true;
        mRelAdviewContainer.setVisibility(View.GONE);
        checkAdsStatus();
    }

    @Override
    public boolean isSquare() {
        return false;
    }

    @Override
    public void rotateViews(float orientation) {
        // The base helper turns the raw device orientation into a button rotation. Only the flash,
        // camera toggle and media button are animated, so the layout itself stays portrait.
        int rotation = getOrientationForButtons(orientation);
        startRotationAnimation(mIvFlash, mIvCameraToggle, mRelMediaButton, rotation);
    }

    @Override
    public void showPopup() {
        // The container is made visible before the slide-up starts so the animation can be seen.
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
                // The container is hidden only when the slide-down ends; hiding it earlier would
                // cut off the animation.
                mLinMainPopupContainer.setVisibility(View.GONE);
            }
        });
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
        // Video mode shows the length text and stores the counter text but keeps it hidden;
        // updateCounters shows it during recording.
        mTvVidLengths.setVisibility(View.VISIBLE);
        mTvToolbarTitle.setText(R.string.str_make_video);
        mCameraView.setMode(Mode.VIDEO);
        mTvVideoCounter.setText(counter);
        mTvVideoCounter.setVisibility(View.GONE);
        // Whichever mode is active gets the blue label colour and the other gets the deactivated
        // colour; setPhotoSessionType swaps them.
        mTvPhotoLabel.setTextColor(getResources().getColor(R.color.colorDeactivated));
        mTvVideoLabel.setTextColor(getResources().getColor(R.color.colorFlockBlue));
    }

    @Override
    public void setPhotoSessionType() {
        mTvVidLengths.setVisibility(View.GONE);
        mTvToolbarTitle.setText(R.string.str_make_photo);
        mCameraView.setMode(Mode.PICTURE);
        mTvVideoCounter.setVisibility(View.GONE);
        mTvPhotoLabel.setTextColor(getResources().getColor(R.color.colorFlockBlue));
        mTvVideoLabel.setTextColor(getResources().getColor(R.color.colorDeactivated));
    }

    @Override
    public void setToolbarTitle(String title) {
        mTvToolbarTitle.setText(title);
    }

    @Override
    public void setTogglePhotoVideo(boolean isVideo) {
        mFsVidImageCam.setChecked(isVideo);
    }

    @Override
    public boolean isVideoSessionType() {
        return mFsVidImageCam.isChecked();
    }

    @Override
    public void makePhoto() {
        takePicture();
    }

    @Override
    public void startVideoRecording(File mediaFile) {
        // The photo/video panel is hidden while recording and shown again in stopVideoRecording.
        mLinVideoPhotoPanel.setVisibility(View.GONE);
        takeVideo(mediaFile);

    }

    @Override
    public void stopVideoRecording() {
        Lgi.p("stopVideoRecording");

        // The ring progress and the counter are reset before the base class stops the recording,
        // so the screen is back to idle when stopVideo runs.
        mCircularProgressBar.reset();
        mTvVideoCounter.setVisibility(View.GONE);
        mLinVideoPhotoPanel.setVisibility(View.VISIBLE);

        stopVideo();
    }

    @Override
    public void updateCounters(String vidCounter, String vidLengthString) {
        // Each update makes the counter visible again, since mode changes and stopVideoRecording
        // hide it.
        mTvVideoCounter.setVisibility(View.VISIBLE);
        mTvVideoCounter.setText(vidCounter);
        mTvVidLengths.setText(vidLengthString);
    }

    @Override
    public void updateProgressBar(int i) {
        mCircularProgressBar.setProgress(i);
    }

    /**
     * The view binding attaches these ids to debounced listeners, and each one calls this method
     * with the tapped view.
     */
    @OnClick({ R.id.rel_btn_back, R.id.rel_btn_home, R.id.rel_media_button, R.id.tv_video_label,
            R.id.icb_vid_image_cam, R.id.tv_photo_label, R.id.rel_btn_flash,
            R.id.rel_btn_change_camera, R.id.tv_remove_ads })
    public void onViewClicked(View view) {
        switch ( view.getId() ) {
            case R.id.rel_btn_back: {
                mPresenter.clickBack();
                break;
            }
            case R.id.rel_btn_home: {
                mPresenter.clickHome();
                break;
            }
            case R.id.rel_media_button: {
                mPresenter.clickMediaButton();
                break;
            }
            case R.id.tv_video_label: {
                mPresenter.clickVideoLabel();
                break;
            }
            case R.id.icb_vid_image_cam: {
                // The switcher is flipped here and its new state is then sent on. Starting from
                // checked (video), one tap sends false (photo).
                mFsVidImageCam.setChecked(!mFsVidImageCam.isChecked());
                mPresenter.setSessionType(mFsVidImageCam.isChecked());
                break;
            }
            case R.id.tv_photo_label: {
                mPresenter.clickPhotoLabel();
                break;
            }
            case R.id.rel_btn_flash: {
                mPresenter.clickFlash();
                break;
            }
            case R.id.rel_btn_change_camera: {
                mPresenter.clickCameraToggle();
                break;
            }
            case R.id.tv_remove_ads: {
                mPresenter.clickRemoveAds();
                break;
            }
        }
    }

    @Override
    public void setFlashIconState(boolean flashOn) {
        if ( flashOn ) {
            // The flag picks one of two fixed drawables; no other icon state exists.
            mIvFlash.setImageDrawable(getResources().getDrawable(R.drawable.rs_flash_on));
        }
        else {
            mIvFlash.setImageDrawable(getResources().getDrawable(R.drawable.rs_flash_off));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Child 0 of the ad container is taken to be the AdView, and it is destroyed only if the
        // container has a child.
        AdView ad = ((AdView)mRelAdviewContainer.getChildAt(0));
        if (ad != null) {
            ad.destroy();
        }
        // After unbind every bound field is null, so presenter callbacks into this view must stop
        // until onCreateView runs again.
        unbinder.unbind();
    }
}
