/*
 * Looks up every widget of the event library screen inside a given root view, stores each in a
 * field of EventLibFragment, and wires eight of them to the fragment's single onViewClicked(View)
 * handler. The constructor does all the binding at once on the UI thread, and unbind() undoes it,
 * nulling the fragment's view fields and detaching each click listener. The private fields hold
 * the clickable views so their listeners can still be removed after the fragment's own fields are
 * cleared. A second call to unbind() throws instead of clearing again.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;
import com.meltanor.app.ui_features.custom_views.ImageCheckBox;

public class EventLibFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null here is how a repeated unbind is detected.
   */
  private EventLibFragment target;

  /**
   * Each of these private fields holds one view that was given a click listener, so unbind() can
   * remove it without going back through the fragment.
   */
  private View relBtnExportsView;

  private View relBtnDeclineView;

  private View relBtnAcceptView;

  private View icbOptionView;

  private View linShowOptionView;

  private View linLockedEventInfoView;

  private View relBtnSettingsView;

  private View linBottomBarView;

  @UiThread
  public EventLibFragment_ViewBinding(EventLibFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found first as a plain View, then cast and stored in the
    // fragment, then given a listener.
    View view;
    // findRequiredView fails with an error that quotes the description string if the id is absent
    // from source, so a layout missing any of these ids breaks binding instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.rel_btn_exports, "field 'mRelBtnExports' and method 'onViewClicked'");
    // castView checks the found view against the expected class, so changing the widget type in
    // the layout without changing it here fails at bind time.
    target.mRelBtnExports = Utils.castView(view, R.id.rel_btn_exports, "field 'mRelBtnExports'", RelativeLayout.class);
    relBtnExportsView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other such listener, until
    // the main thread re-enables them after the current click. The listener captures the
    // constructor's target parameter, not this.target, so it would keep calling the fragment after
    // unbind() unless removed there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners pass in the clicked view, so the fragment's one handler gets the
        // view itself and must tell the sources apart from it.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call, for views that need
    // no listener.
    target.mRvFlockEvents = Utils.findRequiredViewAsType(source, R.id.rc_event_lib, "field 'mRvFlockEvents'", RecyclerView.class);
    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    target.mTvMainText = Utils.findRequiredViewAsType(source, R.id.tv_main_text, "field 'mTvMainText'", TextView.class);
    target.mTvGoToEvent = Utils.findRequiredViewAsType(source, R.id.tv_go_to_event, "field 'mTvGoToEvent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_decline, "field 'mRelBtnDecline' and method 'onViewClicked'");
    target.mRelBtnDecline = Utils.castView(view, R.id.rel_btn_decline, "field 'mRelBtnDecline'", RelativeLayout.class);
    relBtnDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_accept, "field 'mRelBtnAccept' and method 'onViewClicked'");
    target.mRelBtnAccept = Utils.castView(view, R.id.rel_btn_accept, "field 'mRelBtnAccept'", RelativeLayout.class);
    relBtnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinDecAccPanel = Utils.findRequiredViewAsType(source, R.id.lin_dec_acc_panel, "field 'mLinDecAccPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icb_option, "field 'mIcbOption' and method 'onViewClicked'");
    target.mIcbOption = Utils.castView(view, R.id.icb_option, "field 'mIcbOption'", ImageCheckBox.class);
    icbOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'mTvOption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_show_option, "field 'mLinShowOption' and method 'onViewClicked'");
    target.mLinShowOption = Utils.castView(view, R.id.lin_show_option, "field 'mLinShowOption'", LinearLayout.class);
    linShowOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelBottomPopup = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_locked_event_info, "field 'mLinLockedEventInfo' and method 'onViewClicked'");
    target.mLinLockedEventInfo = Utils.castView(view, R.id.lin_locked_event_info, "field 'mLinLockedEventInfo'", LinearLayout.class);
    linLockedEventInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBottomBtnText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_btn_text, "field 'mTvBottomBtnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_settings, "field 'mRelBtnSettings' and method 'onViewClicked'");
    target.mRelBtnSettings = Utils.castView(view, R.id.rel_btn_settings, "field 'mRelBtnSettings'", RelativeLayout.class);
    relBtnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'mTvEventName'", TextView.class);
    target.mRelPrevEventsTitle = Utils.findRequiredViewAsType(source, R.id.rel_prev_events_title, "field 'mRelPrevEventsTitle'", RelativeLayout.class);
    target.mPbLoadingEvents = Utils.findRequiredViewAsType(source, R.id.pb_loading_events, "field 'mPbLoadingEvents'", ProgressBar.class);
    target.mRelProgressBar = Utils.findRequiredViewAsType(source, R.id.rel_progress_bar, "field 'mRelProgressBar'", RelativeLayout.class);
    target.mPbHorizontal = Utils.findRequiredViewAsType(source, R.id.pb_horizontal, "field 'mPbHorizontal'", ProgressBar.class);
    target.mRelBottomProgress = Utils.findRequiredViewAsType(source, R.id.rel_bottom_progress, "field 'mRelBottomProgress'", RelativeLayout.class);
    target.mIvSettingsIcon = Utils.findRequiredViewAsType(source, R.id.iv_settings_icon, "field 'mIvSettingsIcon'", ImageView.class);
    // The description names only the method because no fragment field receives the bottom bar;
    // linBottomBarView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.lin_bottom_bar, "method 'onViewClicked'");
    linBottomBarView = view;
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
    EventLibFragment target = this.target;
    // The target is read and nulled before anything else, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the detached view tree be collected while the
    // fragment instance lives on.
    target.mRelBtnExports = null;
    target.mRvFlockEvents = null;
    target.mDummyTermsView = null;
    target.mLinTitle = null;
    target.mTvMainText = null;
    target.mTvGoToEvent = null;
    target.mRelBtnDecline = null;
    target.mRelBtnAccept = null;
    target.mLinDecAccPanel = null;
    target.mIcbOption = null;
    target.mTvOption = null;
    target.mLinShowOption = null;
    target.mRelBottomPopup = null;
    target.mLinLockedEventInfo = null;
    target.mTvBottomBtnText = null;
    target.mRelBtnSettings = null;
    target.mTvEventName = null;
    target.mRelPrevEventsTitle = null;
    target.mPbLoadingEvents = null;
    target.mRelProgressBar = null;
    target.mPbHorizontal = null;
    target.mRelBottomProgress = null;
    target.mIvSettingsIcon = null;

    // Each listener must be removed because it holds the fragment directly. The private fields are
    // nulled afterwards, so this binding cannot be reused after unbind.
    relBtnExportsView.setOnClickListener(null);
    relBtnExportsView = null;
    relBtnDeclineView.setOnClickListener(null);
    relBtnDeclineView = null;
    relBtnAcceptView.setOnClickListener(null);
    relBtnAcceptView = null;
    icbOptionView.setOnClickListener(null);
    icbOptionView = null;
    linShowOptionView.setOnClickListener(null);
    linShowOptionView = null;
    linLockedEventInfoView.setOnClickListener(null);
    linLockedEventInfoView = null;
    relBtnSettingsView.setOnClickListener(null);
    relBtnSettingsView = null;
    linBottomBarView.setOnClickListener(null);
    linBottomBarView = null;
  }
}
