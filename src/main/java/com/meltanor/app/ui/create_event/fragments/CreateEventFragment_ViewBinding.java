/*
 * Connects the views of a create-event layout to a CreateEventFragment's fields and sends taps on
 * ten clickable views to the fragment's single onViewClicked handler. The constructor finds each
 * required view by id under the given root, casts it to the field's declared type and assigns it.
 * For each clickable view it also keeps its own reference, so its listener can be removed later.
 * unbind undoes all of this once: afterwards the fragment's view fields are null and no listener
 * from this binding stays attached, and a second call throws. Construction is marked for the UI
 * thread.
 */
package com.meltanor.app.ui.create_event.fragments;

import android.view.View;
import android.widget.EditText;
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
import com.meltanor.app.ui_features.custom_views.EditTextNoSugg;
import com.meltanor.app.ui_features.custom_views.FlockEgg;

public class CreateEventFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set by the constructor and cleared by unbind, which treats
   * null as meaning the bindings were already removed.
   */
  private CreateEventFragment target;

  /**
   * Each View field here holds a clickable view apart from the fragment's typed field, so unbind
   * can still detach its listener after it has cleared the fragment's references.
   */
  private View relBtnViewPreviousView;

  private View relBtnInviteContainerView;

  private View relBtnBackView;

  private View relBtnHomeView;

  private View relBtnNextStepArrowView;

  private View flockEggView;

  private View relBtnEventNameView;

  private View relBtnSwitchLockView;

  private View relBtnNextStepTitleView;

  private View relBtnNextStepArrowEventNameView;

  @UiThread
  public CreateEventFragment_ViewBinding(final CreateEventFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the inflated layout; the description string
    // names the field and handler that error refers to.
    view = Utils.findRequiredView(source, R.id.rel_btn_view_previous, "field 'mRelBtnViewPrevious' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout, so a layout whose element has a
    // different class fails here at bind time, not later at first use.
    target.mRelBtnViewPrevious = Utils.castView(view, R.id.rel_btn_view_previous, "field 'mRelBtnViewPrevious'", RelativeLayout.class);
    relBtnViewPreviousView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so a
    // fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler and passes the tapped view, so only that view
        // tells the fragment which button was pressed.
        target.onViewClicked(p0);
      }
    });
    // Views that are bound only as fields, with no click handling, use the one-step lookup and
    // cast and need no reference of their own here.
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", EditText.class);
    target.mTvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mTvInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_invite_container, "field 'mRelBtnInviteContainer' and method 'onViewClicked'");
    target.mRelBtnInviteContainer = Utils.castView(view, R.id.rel_btn_invite_container, "field 'mRelBtnInviteContainer'", RelativeLayout.class);
    relBtnInviteContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    relBtnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    target.mIvArrowNextStep = Utils.findRequiredViewAsType(source, R.id.iv_arrow_next_step, "field 'mIvArrowNextStep'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_next_step_arrow, "field 'mRelBtnNextStepArrow' and method 'onViewClicked'");
    target.mRelBtnNextStepArrow = Utils.castView(view, R.id.rel_btn_next_step_arrow, "field 'mRelBtnNextStepArrow'", RelativeLayout.class);
    relBtnNextStepArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEggLabel = Utils.findRequiredViewAsType(source, R.id.tv_egg_label, "field 'mTvEggLabel'", TextView.class);
    // The custom FlockEgg view is both a bound field and a click source, and it reports to the
    // same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.flock_egg, "field 'mFlockEgg' and method 'onViewClicked'");
    target.mFlockEgg = Utils.castView(view, R.id.flock_egg, "field 'mFlockEgg'", FlockEgg.class);
    flockEggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'mTvEventName'", TextView.class);
    // The layout element must be the EditTextNoSugg custom class, or this cast fails when the view
    // is bound.
    target.mEtEventName = Utils.findRequiredViewAsType(source, R.id.et_event_name, "field 'mEtEventName'", EditTextNoSugg.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_event_name, "field 'mRelBtnEventName' and method 'onViewClicked'");
    target.mRelBtnEventName = Utils.castView(view, R.id.rel_btn_event_name, "field 'mRelBtnEventName'", RelativeLayout.class);
    relBtnEventNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    target.mTvLockStatus = Utils.findRequiredViewAsType(source, R.id.tv_lock_status, "field 'mTvLockStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_switch_lock, "field 'mRelBtnSwitchLock' and method 'onViewClicked'");
    target.mRelBtnSwitchLock = Utils.castView(view, R.id.rel_btn_switch_lock, "field 'mRelBtnSwitchLock'", RelativeLayout.class);
    relBtnSwitchLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_next_step_title, "field 'mRelBtnNextStepTitle' and method 'onViewClicked'");
    target.mRelBtnNextStepTitle = Utils.castView(view, R.id.rel_btn_next_step_title, "field 'mRelBtnNextStepTitle'", RelativeLayout.class);
    relBtnNextStepTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_next_step_arrow_event_name, "field 'mRelBtnNextStepArrowEventName' and method 'onViewClicked'");
    target.mRelBtnNextStepArrowEventName = Utils.castView(view, R.id.rel_btn_next_step_arrow_event_name, "field 'mRelBtnNextStepArrowEventName'", RelativeLayout.class);
    relBtnNextStepArrowEventNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These last four views are display or container fields only, so unbind clears them but has no
    // listener to remove.
    target.mTvLabelInvitation = Utils.findRequiredViewAsType(source, R.id.tv_label_invitation, "field 'mTvLabelInvitation'", TextView.class);
    target.mLinBottomCreateEvent = Utils.findRequiredViewAsType(source, R.id.lin_bottom_create_event, "field 'mLinBottomCreateEvent'", LinearLayout.class);
    target.mLinBottomEventName = Utils.findRequiredViewAsType(source, R.id.lin_bottom_event_name, "field 'mLinBottomEventName'", LinearLayout.class);
    target.mLinBottomBar = Utils.findRequiredViewAsType(source, R.id.lin_bottom_bar, "field 'mLinBottomBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the work starts, so a second call hits the
    // check and throws IllegalStateException instead of clearing again.
    CreateEventFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // object itself stays alive.
    target.mRelBtnViewPrevious = null;
    target.mEtInviteCode = null;
    target.mTvInviteCode = null;
    target.mRelBtnInviteContainer = null;
    target.mRelBtnBack = null;
    target.mRelBtnHome = null;
    target.mIvArrowBack = null;
    target.mIvArrowNextStep = null;
    target.mRelBtnNextStepArrow = null;
    target.mTvEggLabel = null;
    target.mFlockEgg = null;
    target.mTvEventName = null;
    target.mEtEventName = null;
    target.mRelBtnEventName = null;
    target.mIvLock = null;
    target.mTvLockStatus = null;
    target.mRelBtnSwitchLock = null;
    target.mRelBtnNextStepTitle = null;
    target.mRelBtnNextStepArrowEventName = null;
    target.mTvLabelInvitation = null;
    target.mLinBottomCreateEvent = null;
    target.mLinBottomEventName = null;
    target.mLinBottomBar = null;

    // Each anonymous listener holds the target fragment, so removing the listeners also removes
    // the last path from these views back to the fragment.
    relBtnViewPreviousView.setOnClickListener(null);
    relBtnViewPreviousView = null;
    relBtnInviteContainerView.setOnClickListener(null);
    relBtnInviteContainerView = null;
    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
    relBtnHomeView.setOnClickListener(null);
    relBtnHomeView = null;
    relBtnNextStepArrowView.setOnClickListener(null);
    relBtnNextStepArrowView = null;
    flockEggView.setOnClickListener(null);
    flockEggView = null;
    relBtnEventNameView.setOnClickListener(null);
    relBtnEventNameView = null;
    relBtnSwitchLockView.setOnClickListener(null);
    relBtnSwitchLockView = null;
    relBtnNextStepTitleView.setOnClickListener(null);
    relBtnNextStepTitleView = null;
    relBtnNextStepArrowEventNameView.setOnClickListener(null);
    relBtnNextStepArrowEventNameView = null;
  }
}
