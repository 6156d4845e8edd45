/*
 * Connects a SettingsEventTimeFragment to its inflated layout: it looks up each view by id, stores
 * it in the fragment's fields, and routes clicks from five views (back, home, start time, end time
 * and bottom bar) to the fragment's one onViewClicked handler. The constructor runs on the UI
 * thread once the layout exists, and each required lookup fails at once if the id is missing or
 * the view has another type. unbind reverses this by nulling the fragment's fields and detaching
 * every click listener. It can run only once per binding.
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

public class SettingsEventTimeFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; setting it to null also marks the binding as
   * released.
   */
  private SettingsEventTimeFragment target;

  /**
   * Raw references to every view that got a click listener, kept only so unbind can detach those
   * listeners.
   */
  private View mRelBtnBackView;
  private View mRelBtnHomeView;
  private View mRelBtnStartTimeView;
  private View mRelBtnEndTimeView;
  /**
   * The bottom bar has no field in the fragment, so this is the only reference the binding holds
   * to it.
   */
  private View mLinBottomBarView;

  @UiThread
  public SettingsEventTimeFragment_ViewBinding(final SettingsEventTimeFragment target,
                                      View source) {
    this.target = target;

    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    View view;
    // Found and cast in two steps so the same view can be stored in the field and also receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    mRelBtnBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap yields one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this handler, so the fragment has to tell them apart from
        // the view passed in.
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
    view = Utils.findRequiredView(source, R.id.rel_btn_start_time, "field 'mRelBtnStartTime' and method 'onViewClicked'");
    target.mRelBtnStartTime = Utils.castView(view, R.id.rel_btn_start_time, "field 'mRelBtnStartTime'", RelativeLayout.class);
    mRelBtnStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_end_time, "field 'mRelBtnEndTime' and method 'onViewClicked'");
    target.mRelBtnEndTime = Utils.castView(view, R.id.rel_btn_end_time, "field 'mRelBtnEndTime'", RelativeLayout.class);
    mRelBtnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEventOwnerLabel = Utils.findRequiredViewAsType(source, R.id.tv_event_owner_label, "field 'mTvEventOwnerLabel'", TextView.class);
    target.mTvEventOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_event_owner_name, "field 'mTvEventOwnerName'", TextView.class);
    // Bound as a LinearLayout despite the Rel prefix, so the layout element with this id must be a
    // LinearLayout or the cast fails.
    target.mRelEventOwner = Utils.findRequiredViewAsType(source, R.id.rel_event_owner, "field 'mRelEventOwner'", LinearLayout.class);
    target.mRelMaskStartTime = Utils.findRequiredViewAsType(source, R.id.rel_mask_start_time, "field 'mRelMaskStartTime'", RelativeLayout.class);
    target.mRelMaskEndTime = Utils.findRequiredViewAsType(source, R.id.rel_mask_end_time, "field 'mRelMaskEndTime'", RelativeLayout.class);
    // Only the click handler is wired here, and no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.lin_bottom_bar, "method 'onViewClicked'");
    mLinBottomBarView = view;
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
    // Copied to a local first so the field can be cleared before the fragment's views are
    // released.
    SettingsEventTimeFragment target = this.target;
    // A second unbind call lands here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvToolbarTitle = null;
    target.mRelBtnHome = null;
    target.mRelBtnStartTime = null;
    target.mRelBtnEndTime = null;
    target.mTvEventOwnerLabel = null;
    target.mTvEventOwnerName = null;
    target.mRelEventOwner = null;
    target.mRelMaskStartTime = null;
    target.mRelMaskEndTime = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // it after unbind.
    mRelBtnBackView.setOnClickListener(null);
    mRelBtnBackView = null;
    mRelBtnHomeView.setOnClickListener(null);
    mRelBtnHomeView = null;
    mRelBtnStartTimeView.setOnClickListener(null);
    mRelBtnStartTimeView = null;
    mRelBtnEndTimeView.setOnClickListener(null);
    mRelBtnEndTimeView = null;
    mLinBottomBarView.setOnClickListener(null);
    mLinBottomBarView = null;
  }
}
