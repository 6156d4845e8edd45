/*
 * Connects PortraitFragment's bound fields and click handlers to an inflated view tree. The
 * constructor looks up each view by resource id, casts it to the field type and assigns it. Nine
 * clickable views also get debounced listeners that all call the fragment's onViewClicked, and
 * they are kept in fields so unbind can detach them. unbind nulls every field and listener and
 * throws if it is called a second time.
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

public class PortraitFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; that null is what lets a second unbind fail fast.
   */
  private PortraitFragment target;

  /**
   * The nine fields below keep the views that carry click listeners, so unbind can remove exactly
   * those listeners.
   */
  private View view7f090194;

  private View view7f0901b0;

  private View view7f090210;

  private View view7f0902df;

  private View view7f0900e8;

  private View view7f0902bf;

  private View view7f0901ac;

  private View view7f090197;

  private View view7f0902c6;

  @UiThread
  public PortraitFragment_ViewBinding(final PortraitFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws an IllegalStateException whose message
    // includes the quoted description, so a layout mismatch fails at bind time rather than later
    // as a null field.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    // Clickable views are found as plain Views and then cast, so the uncast reference can be kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    view7f090194 = view;
    // The debounced listener drops a second tap that arrives before the main thread runs its
    // posted re-enable, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, and onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    view7f0901b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVideoCounter = Utils.findRequiredViewAsType(source, R.id.tv_video_counter, "field 'mTvVideoCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_media_button, "field 'mRelMediaButton' and method 'onViewClicked'");
    target.mRelMediaButton = Utils.castView(view, R.id.rel_media_button, "field 'mRelMediaButton'", RelativeLayout.class);
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_label, "field 'mTvVideoLabel' and method 'onViewClicked'");
    target.mTvVideoLabel = Utils.castView(view, R.id.tv_video_label, "field 'mTvVideoLabel'", TextView.class);
    view7f0902df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switcher's click only reaches onViewClicked; the fragment flips the checked state there
    // itself.
    view = Utils.findRequiredView(source, R.id.icb_vid_image_cam, "field 'mFsVidImageCam' and method 'onViewClicked'");
    target.mFsVidImageCam = Utils.castView(view, R.id.icb_vid_image_cam, "field 'mFsVidImageCam'", FlockSwitcher.class);
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo_label, "field 'mTvPhotoLabel' and method 'onViewClicked'");
    target.mTvPhotoLabel = Utils.castView(view, R.id.tv_photo_label, "field 'mTvPhotoLabel'", TextView.class);
    view7f0902bf = view;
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
    target.mLinMainPopupContainer = Utils.findRequiredViewAsType(source, R.id.lin_main_popup_container, "field 'mLinMainPopupContainer'", LinearLayout.class);
    target.mRelBottomPopup = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // Found as a plain View without a cast, matching the View type of its field.
    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    // The flash button's listener gives the presenter the tap; the icon inside it is bound
    // separately below.
    view = Utils.findRequiredView(source, R.id.rel_btn_flash, "field 'mRelBtnFlash' and method 'onViewClicked'");
    target.mRelBtnFlash = Utils.castView(view, R.id.rel_btn_flash, "field 'mRelBtnFlash'", RelativeLayout.class);
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_change_camera, "field 'mRelBtnChangeCamera' and method 'onViewClicked'");
    target.mRelBtnChangeCamera = Utils.castView(view, R.id.rel_btn_change_camera, "field 'mRelBtnChangeCamera'", RelativeLayout.class);
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelBottomBar = Utils.findRequiredViewAsType(source, R.id.rel_bottom_bar, "field 'mRelBottomBar'", LinearLayout.class);
    target.mIvFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
    target.mIvCameraToggle = Utils.findRequiredViewAsType(source, R.id.iv_camera_toggle, "field 'mIvCameraToggle'", ImageView.class);
    // The ad container is bound like any other view; the fragment adds and later destroys the ad
    // inside it.
    target.mRelAdviewContainer = Utils.findRequiredViewAsType(source, R.id.rel_adview_container, "field 'mRelAdviewContainer'", RelativeLayout.class);
    // The remove-ads text is the last clickable view, and it starts hidden until the fragment's ad
    // check runs.
    view = Utils.findRequiredView(source, R.id.tv_remove_ads, "field 'mTvRemoveAds' and method 'onViewClicked'");
    target.mTvRemoveAds = Utils.castView(view, R.id.tv_remove_ads, "field 'mTvRemoveAds'", TextView.class);
    view7f0902c6 = view;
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
    // The target is copied into a local and the field is cleared before any work, so the instance
    // counts as unbound even if a later line throws.
    PortraitFragment target = this.target;
    // A second unbind, or one made after a failed earlier one, fails here and touches no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field of the fragment is set to null, so any later use of a view field after
    // unbinding throws.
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
    target.mLinMainPopupContainer = null;
    target.mRelBottomPopup = null;
    target.mIvArrowBack = null;
    target.mDummyTermsView = null;
    target.mTvTitleText = null;
    target.mLinTitle = null;
    target.mPbProgress = null;
    target.mRelBtnFlash = null;
    target.mRelBtnChangeCamera = null;
    target.mRelBottomBar = null;
    target.mIvFlash = null;
    target.mIvCameraToggle = null;
    target.mRelAdviewContainer = null;
    target.mTvRemoveAds = null;

    // Each listener captures the fragment, so detaching them keeps views that outlive the fragment
    // from holding onto it.
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
    view7f0902df.setOnClickListener(null);
    view7f0902df = null;
    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
    view7f0902bf.setOnClickListener(null);
    view7f0902bf = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f090197.setOnClickListener(null);
    view7f090197 = null;
    view7f0902c6.setOnClickListener(null);
    view7f0902c6 = null;
  }
}
