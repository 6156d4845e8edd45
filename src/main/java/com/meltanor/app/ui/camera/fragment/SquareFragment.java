/*
 * A square-format camera screen that acts as the view half of CamContract: the injected presenter
 * decides what happens and calls back into the view methods here, while every button click is
 * forwarded to it. onCreateView binds the layout's views, injects the presenter, hands presenter
 * and camera view to the base class, then registers itself with the presenter. Ads are set up only
 * once two separate events have both happened, the view being created and the presenter reporting
 * premium status through showAds or hideAds, in either order. onDestroyView releases the ad and
 * the view bindings.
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

public class SquareFragment extends BaseCamFragment implements CamContract.CamView {

  /**
   * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to clear every bound
   * view field and click listener.
   */
  Unbinder unbinder;

  /**
   * Not private, because SquareFragment_MembersInjector assigns this field directly; it stays null
   * until getComponent().inject(this) runs.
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

  @BindView(R.id.iv_arrow_back)
  ImageView mIvArrowBack;

  @BindView(R.id.rel_toolbar)
  RelativeLayout mRelToolbar;

  @BindView(R.id.dummy_terms_view)
  View mDummyTermsView;

  @BindView(R.id.tv_title_text)
  TextView mTvTitleText;

  @BindView(R.id.lin_title)
  LinearLayout mLinTitle;

  @BindView(R.id.rel_bottom_popup)
  RelativeLayout mRelBottomPopup;

  @BindView(R.id.lin_main_popup_container)
  LinearLayout mLinMainPopupContainer;

  @BindView(R.id.pb_progress)
  ProgressBar mPbProgress;

  @BindView(R.id.iv_flash)
  ImageView mIvFlash;

  @BindView(R.id.rel_btn_flash)
  RelativeLayout mRelBtnFlash;

  @BindView(R.id.rel_btn_change_camera)
  RelativeLayout mRelBtnChangeCamera;

  @BindView(R.id.rel_bottom_bar)
  LinearLayout mRelBottomBar;

  @BindView(R.id.iv_camera_toggle)
  ImageView mIvCameraToggle;

  @BindView(R.id.rel_adview_container)
  RelativeLayout mRelAdviewContainer;

  @BindView(R.id.tv_remove_ads)
  TextView mTvRemoveAds;

  /**
   * These three flags gate checkAdsStatus: mViewCreated is set in onViewCreated, and the other two
   * are set by showAds or hideAds.
   */
  private boolean mViewCreated = false;
  private boolean mUserPremium = false;
  private boolean mIsPremiumResolved = false;

  public static SquareFragment newInstance() {
    return new SquareFragment();
  }

  /**
   * Class.toString adds a "class " prefix, so the tag is "class
   * com.meltanor.app.ui.camera.fragment.SquareFragment".
   */
  public static String getFragmentTag() {
    return SquareFragment.class.toString();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_cam_square, container, false);
    // Binding has to come first, since init and the lines below read view fields such as
    // mCameraView.
    unbinder = ButterKnife.bind(this, root);
    getComponent().inject(this);
    init(mPresenter, mCameraView, CamType.SQUARE);
    mPresenter.setView(this);

    mCircularProgressBar.setNeedToShadow(true);
    // Checked means a video session, as isVideoSessionType shows, so the screen opens in video
    // mode and the presenter is told true.
    mFsVidImageCam.setChecked(true);
    mPresenter.setSessionType(mFsVidImageCam.isChecked());
    // Back first closes an open bottom popup; only when the popup container is not visible does it
    // leave the screen.
    addOnBackListener(root, () -> {
      if (SquareFragment.this.mLinMainPopupContainer.getVisibility() == View.VISIBLE) {
        hidePopup();
      } else {
        SquareFragment.this.getActivity().onBackPressed();
      }
    });
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    mViewCreated = true;
    // This covers the case where the presenter settled premium status before the view existed; in
    // that case showAds or hideAds found mViewCreated false and did nothing else.
    checkAdsStatus();
  }

  @Override
  public void showTips() {
    showTips(mCameraView, mFsVidImageCam, mTvVidLengths, mIvFlash,
        mIvCameraToggle, mCircularProgressBar);
  }

  /**
   * The ad view is loaded only when both flags are true. Example: showAds arrives first, sets
   * resolved=true and premium=false, and stops here because mViewCreated is false; onViewCreated
   * then calls this, shows the remove-ads text and loads the ad.
   */
  private void checkAdsStatus() {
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
    mIsPremiumResolved = true;
    mUserPremium = false;
    // The container's visibility changes at once, even before the view-created check passes.
    mRelAdviewContainer.setVisibility(View.VISIBLE);
    checkAdsStatus();
  }


  @Override
  public void hideAds() {
    mIsPremiumResolved = true;
    mUserPremium = true;
    mRelAdviewContainer.setVisibility(View.GONE);
    checkAdsStatus();
  }

  @Override
  public void setFlashIconState(boolean isFlashOn) {
    if (isFlashOn)
      mIvFlash.setImageDrawable(getResources().getDrawable(R.drawable.rs_flash_on_sq));
    else mIvFlash.setImageDrawable(getResources().getDrawable(R.drawable.rs_flash_off_sq));
  }

  @Override
  public void showPopup() {
    mLinMainPopupContainer.setVisibility(View.VISIBLE);
    // The container is made visible before the slide-up, so the animated panel inside it can be
    // seen.
    GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
  }

  @Override
  public void hidePopup() {
    // The container is hidden only in onAnimEnd, so the slide-down plays before everything
    // disappears.
    GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
      @Override
      public void onAnimStart() {
      }

      @Override
      public void onAnimEnd() {
        SquareFragment.this.mLinMainPopupContainer.setVisibility(View.GONE);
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
    mTvVidLengths.setVisibility(View.VISIBLE);
    mTvToolbarTitle.setText(R.string.str_make_video);
    // The camera's mode follows the session type; the active label gets the highlight colour and
    // the other gets the deactivated colour.
    mCameraView.setMode(Mode.VIDEO);
    mTvVideoCounter.setVisibility(View.GONE);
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
  public void rotateViews(float rotation) {
    // The raw rotation is converted by the base class, then applied to the flash icon, the
    // camera-toggle icon and the media button together.
    int rotate = getOrientationForButtons(rotation);
    startRotationAnimation(mIvFlash, mIvCameraToggle, mRelMediaButton, rotate);
  }

  @Override
  public void setToolbarTitle(String title) {
    mTvToolbarTitle.setText(title);
  }

  @Override
  public void setTogglePhotoVideo(boolean checked) {
    // This only moves the switch; unlike a user click on it, the presenter is not told.
    mFsVidImageCam.setChecked(checked);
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
  public void startVideoRecording(File file) {
    // The photo/video switch panel stays hidden while recording and is shown again in
    // stopVideoRecording.
    mLinVideoPhotoPanel.setVisibility(View.GONE);
    takeVideo(file);
  }

  @Override
  public void stopVideoRecording() {
    // The progress ring is reset and the elapsed counter is hidden before the base class stops the
    // recording.
    mCircularProgressBar.reset();
    mTvVideoCounter.setVisibility(View.GONE);
    mLinVideoPhotoPanel.setVisibility(View.VISIBLE);
    stopVideo();
  }

  @Override
  public void updateCounters(String counter, String totalTime) {
    // The counter is hidden when a session type is set and when recording stops; it appears only
    // with the first update.
    mTvVideoCounter.setVisibility(View.VISIBLE);
    mTvVideoCounter.setText(counter);
    mTvVidLengths.setText(totalTime);
  }

  @Override
  public void updateProgressBar(int progress) {
    mCircularProgressBar.setProgress(progress);
  }

  @OnClick({R.id.tv_remove_ads,
      R.id.tv_photo_label, R.id.tv_video_label, R.id.rel_media_button,
      R.id.rel_btn_back, R.id.rel_btn_change_camera, R.id.rel_btn_flash, R.id.rel_btn_home,
      R.id.icb_vid_image_cam
  })
  @SuppressWarnings("unused")
  public void onViewClicked(View view) {
    // All other ids are passed straight to the presenter. The switch click toggles the switch here
    // and then reports the new value, keeping view and presenter in step.
    switch (view.getId()) {
      case R.id.tv_remove_ads:
        mPresenter.clickRemoveAds();
        break;
      case R.id.tv_photo_label:
        mPresenter.clickPhotoLabel();
        break;
      case R.id.tv_video_label:
        mPresenter.clickVideoLabel();
        break;
      case R.id.icb_vid_image_cam:
        mFsVidImageCam.setChecked(!mFsVidImageCam.isChecked());
        mPresenter.setSessionType(mFsVidImageCam.isChecked());
        break;
      case R.id.rel_btn_back:
        mPresenter.clickBack();
        break;
      case R.id.rel_btn_change_camera:
        mPresenter.clickCameraToggle();
        break;
      case R.id.rel_btn_flash:
        mPresenter.clickFlash();
        break;
      case R.id.rel_btn_home:
        mPresenter.clickHome();
        break;
      case R.id.rel_media_button:
        mPresenter.clickMediaButton();
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The ad is read before unbind, because unbind sets mRelAdviewContainer to null; an empty
    // container gives null and is skipped.
    AdView adView = (AdView) mRelAdviewContainer.getChildAt(0);
    if (adView != null) {
      adView.destroy();
    }
    unbinder.unbind();
  }

  @Override
  public boolean isSquare() {
    // Lets shared code tell this square variant apart from other camera fragments.
    return true;
  }
}
