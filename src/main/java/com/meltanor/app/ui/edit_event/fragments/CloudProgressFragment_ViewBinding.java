/*
 * Attaches the views of an inflated layout to a CloudProgressFragment's fields and sends clicks on
 * six of them to the fragment's single onViewClicked handler. The constructor looks up each view
 * by resource id and checks its type. It also keeps the six clickable views in its own fields, so
 * that unbind can detach their listeners after the fragment's references are gone. unbind nulls
 * every bound field and clears those listeners. It works only once, because a second call finds
 * target already null and throws.
 */
package com.meltanor.app.ui.edit_event.fragments;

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
import com.meltanor.app.ui_features.custom_views.BirdsAnimatedView;
import com.meltanor.app.ui_features.custom_views.FlyingProgressBar;

public class CloudProgressFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value means the bindings have
   * already been released.
   */
  private CloudProgressFragment target;

  /**
   * This field and the next five hold the clickable views independently of the fragment's fields,
   * so unbind can still reach each view to remove its listener after nulling the target.
   */
  private View mRelBtnBackView;

  private View mRelBtnHomeView;

  private View mRelMainContainerView;

  private View mRelBottomPopupView;

  private View mLinMainPopupContainerView;

  private View mRelMainView;

  /**
   * Must be called on the UI thread. Every lookup is required, so a missing id or a view of the
   * wrong class throws, and the description string names the field that failed.
   */
  @UiThread
  public CloudProgressFragment_ViewBinding(final CloudProgressFragment target, View source) {
    this.target = target;

    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // One local is reused for each clickable view, so the same instance is cast into the fragment
    // field, saved for unbind, and given the listener.
    View view;
    // The description names both the field and the click method, so a lookup failure points at
    // both.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    // castView checks that the view found under rel_btn_back really is a RelativeLayout before it
    // is stored.
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    mRelBtnBackView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter rather than this.target, so the click would
        // still reach the fragment after unbind nulls the field. This is why unbind also removes
        // each listener.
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
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    target.mBirdsView = Utils.findRequiredViewAsType(source, R.id.birds_view, "field 'mBirdsView'", BirdsAnimatedView.class);
    target.mTvProgressText = Utils.findRequiredViewAsType(source, R.id.tv_progress_text, "field 'mTvProgressText'", TextView.class);
    target.mRelBirds = Utils.findRequiredViewAsType(source, R.id.rel_birds, "field 'mRelBirds'", RelativeLayout.class);
    target.mFpbProgress = Utils.findRequiredViewAsType(source, R.id.fpb_progress, "field 'mFpbProgress'", FlyingProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mLinBottomProgressContainer = Utils.findRequiredViewAsType(source, R.id.lin_bottom_progress_container, "field 'mLinBottomProgressContainer'", LinearLayout.class);
    target.mRelAdsContainer = Utils.findRequiredViewAsType(source, R.id.rel_ads_container, "field 'mRelAdsContainer'", RelativeLayout.class);
    // All six clickable views call the same onViewClicked, so the fragment has to tell them apart
    // by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.rel_main_container, "field 'mRelMainContainer' and method 'onViewClicked'");
    target.mRelMainContainer = Utils.castView(view, R.id.rel_main_container, "field 'mRelMainContainer'", LinearLayout.class);
    mRelMainContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no type check, unlike the other fields.
    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup' and method 'onViewClicked'");
    target.mRelBottomPopup = Utils.castView(view, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    mRelBottomPopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_main_popup_container, "field 'mLinMainPopupContainer' and method 'onViewClicked'");
    target.mLinMainPopupContainer = Utils.castView(view, R.id.lin_main_popup_container, "field 'mLinMainPopupContainer'", LinearLayout.class);
    mLinMainPopupContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_main, "field 'mRelMain' and method 'onViewClicked'");
    target.mRelMain = Utils.castView(view, R.id.rel_main, "field 'mRelMain'", RelativeLayout.class);
    mRelMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinBirdsMainContainer = Utils.findRequiredViewAsType(source, R.id.lin_birds_main_container, "field 'mLinBirdsMainContainer'", LinearLayout.class);
    target.pbHorizontalWaiting = Utils.findRequiredViewAsType(source, R.id.pb_horizontal_waiting, "field 'pbHorizontalWaiting'", ProgressBar.class);
    target.tvWaitingWifiLabel = Utils.findRequiredViewAsType(source, R.id.tv_waiting_wifi_label, "field 'tvWaitingWifiLabel'", TextView.class);
    target.relBottomProgressWaiting = Utils.findRequiredViewAsType(source, R.id.rel_bottom_progress_waiting, "field 'relBottomProgressWaiting'", RelativeLayout.class);
  }

  /**
   * Takes a local copy of target and nulls the field before clearing anything, so a repeated call
   * fails fast with IllegalStateException instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CloudProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvToolbarTitle = null;
    target.mRelBtnHome = null;
    target.mRelToolbar = null;
    target.mBirdsView = null;
    target.mTvProgressText = null;
    target.mRelBirds = null;
    target.mFpbProgress = null;
    target.mTvProgress = null;
    target.mLinBottomProgressContainer = null;
    target.mRelAdsContainer = null;
    target.mRelMainContainer = null;
    target.mDummyTermsView = null;
    target.mTvTitleText = null;
    target.mLinTitle = null;
    target.mRelBottomPopup = null;
    target.mLinMainPopupContainer = null;
    target.mRelMain = null;
    target.mLinBirdsMainContainer = null;
    target.pbHorizontalWaiting = null;
    target.tvWaitingWifiLabel = null;
    target.relBottomProgressWaiting = null;

    // Listeners are cleared only after the fragment's fields are nulled. The private view
    // references are still valid at this point, and each is dropped right after its listener.
    mRelBtnBackView.setOnClickListener(null);
    mRelBtnBackView = null;
    mRelBtnHomeView.setOnClickListener(null);
    mRelBtnHomeView = null;
    mRelMainContainerView.setOnClickListener(null);
    mRelMainContainerView = null;
    mRelBottomPopupView.setOnClickListener(null);
    mRelBottomPopupView = null;
    mLinMainPopupContainerView.setOnClickListener(null);
    mLinMainPopupContainerView = null;
    mRelMainView.setOnClickListener(null);
    mRelMainView = null;
  }
}
