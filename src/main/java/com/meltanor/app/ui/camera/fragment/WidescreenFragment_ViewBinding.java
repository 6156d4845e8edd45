/*
 * Finds WidescreenFragment's views inside a root view, stores them in its fields, and wires click
 * handling. Each lookup is by id and throws if the view is missing or of the wrong type, naming
 * the field in the message. Nine clickable views get a debouncing listener that forwards to
 * onViewClicked, and each of those views is also kept in one of this class's own view fields.
 * unbind can then detach the listeners after the fragment's fields are cleared. unbind works once
 * only; a second call throws.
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

public class WidescreenFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings are already
   * cleared.
   */
  private WidescreenFragment target;

  /**
   * Keeps a clickable view so unbind can remove its listener even after the matching fragment
   * field has been set to null.
   */
  private View view2131296660;

  private View view2131296688;

  private View view2131296684;

  private View view2131296663;

  private View view2131296784;

  private View view2131296991;

  private View view2131296966;

  private View view2131296959;

  private View view2131296488;

  /**
   * Must run on the main thread, and before any fragment method that reads the bound fields.
   */
  @UiThread
  public WidescreenFragment_ViewBinding(final WidescreenFragment target, View source) {
    this.target = target;

    View view;
    // Throws if camera_view is missing from the source view or is not a CameraView.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // Clickable views use two steps, a lookup and then a cast, because the same view also receives
    // a listener. The message names both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    view2131296660 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run, so one fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onViewClicked can choose its branch by the view's id.
        target.onViewClicked(clicked);
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_flash, "field 'mRelBtnFlash' and method 'onViewClicked'");
    target.mRelBtnFlash = Utils.castView(view, R.id.rel_btn_flash, "field 'mRelBtnFlash'", RelativeLayout.class);
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCpbMakeMedia = Utils.findRequiredViewAsType(source, R.id.cpb_make_media, "field 'mCpbMakeMedia'", CircularProgressBar.class);
    target.mTvVideoCounter = Utils.findRequiredViewAsType(source, R.id.tv_video_counter, "field 'mTvVideoCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_media_button, "field 'mRelMediaButton' and method 'onViewClicked'");
    target.mRelMediaButton = Utils.castView(view, R.id.rel_media_button, "field 'mRelMediaButton'", RelativeLayout.class);
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_change_camera, "field 'mRelBtnChangeCamera' and method 'onViewClicked'");
    target.mRelBtnChangeCamera = Utils.castView(view, R.id.rel_btn_change_camera, "field 'mRelBtnChangeCamera'", RelativeLayout.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRelBottomBar = Utils.findRequiredViewAsType(source, R.id.rel_bottom_bar, "field 'mRelBottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_video_label, "field 'mTvVideoLabel' and method 'onViewClicked'");
    target.mTvVideoLabel = Utils.castView(view, R.id.tv_video_label, "field 'mTvVideoLabel'", TextView.class);
    view2131296991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Clicks on the switcher reach onViewClicked, which flips the switch itself.
    view = Utils.findRequiredView(source, R.id.icb_vid_image_cam, "field 'mIcbVidImageCam' and method 'onViewClicked'");
    target.mIcbVidImageCam = Utils.castView(view, R.id.icb_vid_image_cam, "field 'mIcbVidImageCam'", FlockSwitcher.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo_label, "field 'mTvPhotoLabel' and method 'onViewClicked'");
    target.mTvPhotoLabel = Utils.castView(view, R.id.tv_photo_label, "field 'mTvPhotoLabel'", TextView.class);
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLinVideoPhotoPanel = Utils.findRequiredViewAsType(source, R.id.lin_video_photo_panel, "field 'mLinVideoPhotoPanel'", LinearLayout.class);
    target.mTvVidLengths = Utils.findRequiredViewAsType(source, R.id.tv_vid_lengths, "field 'mTvVidLengths'", TextView.class);
    // Bound as a plain View, so no cast or type check is made.
    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    target.mRelBottomPopup = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    target.mLinMainPopupContainer = Utils.findRequiredViewAsType(source, R.id.lin_main_popup_container, "field 'mLinMainPopupContainer'", LinearLayout.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mRelProgressBar = Utils.findRequiredViewAsType(source, R.id.rel_progress_bar, "field 'mRelProgressBar'", RelativeLayout.class);
    target.mIvCameraToggle = Utils.findRequiredViewAsType(source, R.id.iv_camera_toggle, "field 'mIvCameraToggle'", ImageView.class);
    target.mRelAdviewContainer = Utils.findRequiredViewAsType(source, R.id.rel_adview_container, "field 'mRelAdviewContainer'", RelativeLayout.class);
    // This is the ninth clickable view; the nine match the ids listed on onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_remove_ads, "field 'mTvRemoveAds' and method 'onViewClicked'");
    target.mTvRemoveAds = Utils.castView(view, R.id.tv_remove_ads, "field 'mTvRemoveAds'", TextView.class);
    view2131296966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WidescreenFragment target = this.target;
    // Example: a second unbind finds target already null and throws
    // IllegalStateException("Bindings already cleared.").
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's fields, and the local copy is used for the rest
    // of the method.
    this.target = null;

    // From here on, fragment code that reads these fields, such as the switcher or counters, sees
    // null.
    target.mCameraView = null;
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvToolbarTitle = null;
    target.mRelBtnHome = null;
    target.mIvFlash = null;
    target.mRelBtnFlash = null;
    target.mCpbMakeMedia = null;
    target.mTvVideoCounter = null;
    target.mRelMediaButton = null;
    target.mRelBtnChangeCamera = null;
    target.mRelBottomBar = null;
    target.mTvVideoLabel = null;
    target.mIcbVidImageCam = null;
    target.mTvPhotoLabel = null;
    target.mLinVideoPhotoPanel = null;
    target.mTvVidLengths = null;
    target.mDummyTermsView = null;
    target.mTvTitleText = null;
    target.mLinTitle = null;
    target.mRelBottomPopup = null;
    target.mLinMainPopupContainer = null;
    target.mPbProgress = null;
    target.mRelProgressBar = null;
    target.mIvCameraToggle = null;
    target.mRelAdviewContainer = null;
    target.mTvRemoveAds = null;

    // Each listener is removed before its reference is dropped, so the view no longer points back
    // to the fragment through onViewClicked.
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296991.setOnClickListener(null);
    view2131296991 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131296966.setOnClickListener(null);
    view2131296966 = null;
  }
}
