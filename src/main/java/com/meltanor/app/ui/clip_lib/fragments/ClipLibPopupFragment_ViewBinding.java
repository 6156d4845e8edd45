/*
 * Connects the popup fragment's view fields to views in the inflated layout and routes clicks on
 * the decline, accept and time rows to onViewClicked. The constructor fills every field and
 * installs the listeners; unbind undoes both and can run only once, after which the fragment holds
 * no views.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class ClipLibPopupFragment_ViewBinding implements Unbinder {
  private ClipLibPopupFragment target;

  /**
   * Kept only so unbind can detach the decline button's click listener; the two fields below do
   * the same for the accept button and the time row.
   */
  private View view7f09019b;

  private View view7f09018c;

  private View view7f09021e;

  /**
   * Each description string names the field, and the method where there is one, for the error
   * raised when a required view is missing or of the wrong type.
   */
  @UiThread
  public ClipLibPopupFragment_ViewBinding(final ClipLibPopupFragment target, View source) {
    this.target = target;

    View view;
    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    // The view is looked up once and used both for the typed field and for the listener.
    view = Utils.findRequiredView(source, R.id.rel_btn_decline, "field 'mRelBtnDecline' and method 'onViewClicked'");
    target.mRelBtnDecline = Utils.castView(view, R.id.rel_btn_decline, "field 'mRelBtnDecline'", RelativeLayout.class);
    view7f09019b = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_accept, "field 'mRelBtnAccept' and method 'onViewClicked'");
    target.mRelBtnAccept = Utils.castView(view, R.id.rel_btn_accept, "field 'mRelBtnAccept'", RelativeLayout.class);
    view7f09018c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinDecAccPanel = Utils.findRequiredViewAsType(source, R.id.lin_dec_acc_panel, "field 'mLinDecAccPanel'", LinearLayout.class);
    target.mTvStopEventTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_event_time, "field 'mTvStopEventTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_stop_event_time, "field 'mRelStopEventTime' and method 'onViewClicked'");
    target.mRelStopEventTime = Utils.castView(view, R.id.rel_stop_event_time, "field 'mRelStopEventTime'", RelativeLayout.class);
    view7f09021e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinEndEvent = Utils.findRequiredViewAsType(source, R.id.lin_end_event, "field 'mLinEndEvent'", LinearLayout.class);
    target.mRelBottomPopup = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    target.mTvOr = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'mTvOr'", TextView.class);
  }

  /**
   * Clears the target first so a second call throws IllegalStateException, then nulls every view
   * field and removes the three click listeners so the views no longer reach the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClipLibPopupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDummyTermsView = null;
    target.mTvTitleText = null;
    target.mLinTitle = null;
    target.mRelBtnDecline = null;
    target.mRelBtnAccept = null;
    target.mLinDecAccPanel = null;
    target.mTvStopEventTime = null;
    target.mRelStopEventTime = null;
    target.mLinEndEvent = null;
    target.mRelBottomPopup = null;
    target.mTvOr = null;

    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
    view7f09018c.setOnClickListener(null);
    view7f09018c = null;
    view7f09021e.setOnClickListener(null);
    view7f09021e = null;
  }
}
