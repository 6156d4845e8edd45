/*
 * The ButterKnife Unbinder for SquareFragment. Its constructor looks up each view by id in the
 * inflated root and assigns 28 view fields on the fragment. For the nine views named in @OnClick,
 * it installs a debouncing listener that forwards to onViewClicked. Those nine views are also kept
 * here, so that unbind can detach their listeners after clearing the fragment's fields.
 */
package com.meltanor.app.ui.camera.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;
import com.meltanor.app.ui_features.custom_views.CircularProgressBar;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;
import com.otaliastudios.cameraview.CameraView;

public class SquareFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw instead of clearing twice.
   */
  private SquareFragment target;

  /**
   * Kept only so unbind can remove the click listener from each clickable view.
   */
  private View mRelBtnBackView;
  private View mRelBtnHomeView;
  private View mRelMediaButtonView;
  private View mTvVideoLabelView;
  private View mFsVidImageCamView;
  private View mTvPhotoLabelView;
  private View mRelBtnFlashView;
  private View mRelBtnChangeCameraView;
  private View mTvRemoveAdsView;

  @UiThread
  public SquareFragment_ViewBinding(final SquareFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception ButterKnife throws when the id is missing
    // from the layout or the view has another type.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    // Clickable views are found and cast in two steps so that the raw view can also be stored for
    // unbind; the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    mRelBtnBackView = view;
    // The listener captures the fragment through the final target parameter, so the view keeps the
    // fragment reachable until unbind clears it. The debouncing base class filters rapid repeat
    // clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    mRelBtnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVideoCounter = Utils.findRequiredViewAsType(source, R.id.tv_video_counter, "field 'mTvVideoCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_media_button, "field 'mRelMediaButton' and method 'onViewClicked'");
    target.mRelMediaButton = Utils.castView(view, R.id.rel_media_button, "field 'mRelMediaButton'", RelativeLayout.class);
    mRelMediaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_label, "field 'mTvVideoLabel' and method 'onViewClicked'");
    target.mTvVideoLabel = Utils.castView(view, R.id.tv_video_label, "field 'mTvVideoLabel'", TextView.class);
    mTvVideoLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icb_vid_image_cam, "field 'mFsVidImageCam' and method 'onViewClicked'");
    target.mFsVidImageCam = Utils.castView(view, R.id.icb_vid_image_cam, "field 'mFsVidImageCam'", FlockSwitcher.class);
    mFsVidImageCamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo_label, "field 'mTvPhotoLabel' and method 'onViewClicked'");
    target.mTvPhotoLabel = Utils.castView(view, R.id.tv_photo_label, "field 'mTvPhotoLabel'", TextView.class);
    mTvPhotoLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinVideoPhotoPanel = Utils.findRequiredViewAsType(source, R.id.lin_video_photo_panel, "field 'mLinVideoPhotoPanel'", LinearLayout.class);
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.cpb_make_media, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.mTvVidLengths = Utils.findRequiredViewAsType(source, R.id.tv_vid_lengths, "field 'mTvVidLengths'", TextView.class);
    target.mRelProgressBar = Utils.findRequiredViewAsType(source, R.id.rel_progress_bar, "field 'mRelProgressBar'", RelativeLayout.class);
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    // Found as a plain View with no cast, because the fragment field is declared as View.
    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    target.mRelBottomPopup = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    target.mLinMainPopupContainer = Utils.findRequiredViewAsType(source, R.id.lin_main_popup_container, "field 'mLinMainPopupContainer'", LinearLayout.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mIvFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_flash, "field 'mRelBtnFlash' and method 'onViewClicked'");
    target.mRelBtnFlash = Utils.castView(view, R.id.rel_btn_flash, "field 'mRelBtnFlash'", RelativeLayout.class);
    mRelBtnFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_change_camera, "field 'mRelBtnChangeCamera' and method 'onViewClicked'");
    target.mRelBtnChangeCamera = Utils.castView(view, R.id.rel_btn_change_camera, "field 'mRelBtnChangeCamera'", RelativeLayout.class);
    mRelBtnChangeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelBottomBar = Utils.findRequiredViewAsType(source, R.id.rel_bottom_bar, "field 'mRelBottomBar'", LinearLayout.class);
    target.mIvCameraToggle = Utils.findRequiredViewAsType(source, R.id.iv_camera_toggle, "field 'mIvCameraToggle'", ImageView.class);
    target.mRelAdviewContainer = Utils.findRequiredViewAsType(source, R.id.rel_adview_container, "field 'mRelAdviewContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_remove_ads, "field 'mTvRemoveAds' and method 'onViewClicked'");
    target.mTvRemoveAds = Utils.castView(view, R.id.tv_remove_ads, "field 'mTvRemoveAds'", TextView.class);
    mTvRemoveAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reference after the field is cleared, for the nulling below.
    SquareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound view field on the fragment is null, so any fragment method that
    // touches views must not run after onDestroyView.
    target.mCameraView = null;
    target.mRelBtnBack = null;
    target.mTvToolbarTitle = null;
    target.mRelBtnHome = null;
    target.mTvVideoCounter = null;
    target.mRelMediaButton = null;
    target.mTvVideoLabel = null;
    target.mFsVidImageCam = null;
    target.mTvPhotoLabel = null;
    target.mLinVideoPhotoPanel = null;
    target.mCircularProgressBar = null;
    target.mTvVidLengths = null;
    target.mRelProgressBar = null;
    target.mIvArrowBack = null;
    target.mRelToolbar = null;
    target.mDummyTermsView = null;
    target.mTvTitleText = null;
    target.mLinTitle = null;
    target.mRelBottomPopup = null;
    target.mLinMainPopupContainer = null;
    target.mPbProgress = null;
    target.mIvFlash = null;
    target.mRelBtnFlash = null;
    target.mRelBtnChangeCamera = null;
    target.mRelBottomBar = null;
    target.mIvCameraToggle = null;
    target.mRelAdviewContainer = null;
    target.mTvRemoveAds = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners, then the stored views are released too.
    mRelBtnBackView.setOnClickListener(null);
    mRelBtnBackView = null;
    mRelBtnHomeView.setOnClickListener(null);
    mRelBtnHomeView = null;
    mRelMediaButtonView.setOnClickListener(null);
    mRelMediaButtonView = null;
    mTvVideoLabelView.setOnClickListener(null);
    mTvVideoLabelView = null;
    mFsVidImageCamView.setOnClickListener(null);
    mFsVidImageCamView = null;
    mTvPhotoLabelView.setOnClickListener(null);
    mTvPhotoLabelView = null;
    mRelBtnFlashView.setOnClickListener(null);
    mRelBtnFlashView = null;
    mRelBtnChangeCameraView.setOnClickListener(null);
    mRelBtnChangeCameraView = null;
    mTvRemoveAdsView.setOnClickListener(null);
    mTvRemoveAdsView = null;
  }
}
