/*
 * Connects the views of a SettingsEventLibFragment layout to the fragment's fields. It sends
 * clicks on eight views to the fragment's onViewClicked handler. The constructor finds every
 * required view, assigns it to a field where the fragment declares one, and keeps a reference to
 * each clickable view along with a debouncing listener. unbind may run once: it clears those
 * fields, removes the listeners and drops the references.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;

public class SettingsEventLibFragment_ViewBinding implements Unbinder {
  /**
   * This field becomes null after unbind, and that is checked to reject a repeated unbind.
   */
  private SettingsEventLibFragment target;

  /**
   * These fields keep the clickable views so unbind can detach their listeners. The last two hold
   * the logout and reset-demo views, which exist only here because the fragment has no fields for
   * them.
   */
  private View view2131296577;

  private View view2131296548;

  private View view2131296676;

  private View view2131296527;

  private View view2131296659;

  private View view2131296670;

  private View view2131296685;

  private View view2131296727;

  @UiThread
  public SettingsEventLibFragment_ViewBinding(final SettingsEventLibFragment target, View source) {
    this.target = target;

    View view;
    // A lookup failure throws with the description text, which names the field or method that
    // needed the missing view.
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMemberStatus = Utils.findRequiredViewAsType(source, R.id.tv_member_status, "field 'mTvMemberStatus'", TextView.class);
    // The member-status view is cast to FlockSwitcher, and a view of another type under that id
    // fails here.
    view = Utils.findRequiredView(source, R.id.icb_member_status, "field 'mIcbMemberStatus' and method 'onViewClicked'");
    target.mIcbMemberStatus = Utils.castView(view, R.id.icb_member_status, "field 'mIcbMemberStatus'", FlockSwitcher.class);
    view2131296676 = view;
    // A tap on the switch reaches onViewClicked, which toggles the switch and reports its new
    // state to the presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_remove_ads, "field 'mRelBtnRemoveAds' and method 'onViewClicked'");
    target.mRelBtnRemoveAds = Utils.castView(view, R.id.rel_btn_remove_ads, "field 'mRelBtnRemoveAds'", RelativeLayout.class);
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_feedback, "field 'mRelBtnFeedback' and method 'onViewClicked'");
    target.mRelBtnFeedback = Utils.castView(view, R.id.rel_btn_feedback, "field 'mRelBtnFeedback'", RelativeLayout.class);
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound without listeners, so taps on them are not forwarded to the
    // fragment.
    target.mRelBtnTitleStartEvent = Utils.findRequiredViewAsType(source, R.id.rel_btn_title_start_event, "field 'mRelBtnTitleStartEvent'", RelativeLayout.class);
    target.mRelBtnArrowStartEvent = Utils.findRequiredViewAsType(source, R.id.rel_btn_arrow_start_event, "field 'mRelBtnArrowStartEvent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_bottom_bar, "field 'mLinBottomBar' and method 'onViewClicked'");
    target.mLinBottomBar = Utils.castView(view, R.id.lin_bottom_bar, "field 'mLinBottomBar'", LinearLayout.class);
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMemberStatusValue = Utils.findRequiredViewAsType(source, R.id.tv_member_status_value, "field 'tvMemberStatusValue'", TextView.class);
    // This view is found only to attach the click listener. The description names just the method
    // because no field receives the view.
    view = Utils.findRequiredView(source, R.id.rel_btn_logout, "method 'onViewClicked'");
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_reset_demo, "method 'onViewClicked'");
    view2131296727 = view;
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
    SettingsEventLibFragment target = this.target;
    // Stops a second unbind from dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mRelBtnHome = null;
    target.mTvMemberStatus = null;
    target.mIcbMemberStatus = null;
    target.mRelBtnRemoveAds = null;
    target.mRelBtnFeedback = null;
    target.mRelBtnTitleStartEvent = null;
    target.mRelBtnArrowStartEvent = null;
    target.mLinBottomBar = null;
    target.tvMemberStatusValue = null;

    // Each listener holds the fragment, so clearing the listeners lets the fragment be collected
    // even if the views outlive it.
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
  }
}
