/*
 * Links the popup fragment's eight fields to views in its layout and sends clicks on the accept
 * and decline buttons to onViewClicked. The constructor fails on any missing view or wrong view
 * class. The two button views are also kept here so that unbind can clear their listeners after
 * nulling the fragment's fields. unbind may run only once per binding.
 */
package com.meltanor.app.ui.edit_event.fragments;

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

public class EditMusicPopupFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  private EditMusicPopupFragment target;

  /**
   * Held apart from the fragment's own fields, so the listener can still be removed once those
   * fields are nulled.
   */
  private View mRelBtnDeclineView;

  private View mRelBtnAcceptView;

  /**
   * Runs on the UI thread. mDummyTermsView is taken as a plain View, while every other field is
   * checked against its declared class.
   */
  @UiThread
  public EditMusicPopupFragment_ViewBinding(final EditMusicPopupFragment target, View source) {
    this.target = target;

    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rel_btn_decline_music, "field 'mRelBtnDecline' and method 'onViewClicked'");
    target.mRelBtnDecline = Utils.castView(view, R.id.rel_btn_decline_music, "field 'mRelBtnDecline'", RelativeLayout.class);
    mRelBtnDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured fragment parameter directly, so this listener keeps firing until
        // unbind clears it.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_accept_music, "field 'mRelBtnAccept' and method 'onViewClicked'");
    target.mRelBtnAccept = Utils.castView(view, R.id.rel_btn_accept_music, "field 'mRelBtnAccept'", RelativeLayout.class);
    mRelBtnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinDecAccPanel = Utils.findRequiredViewAsType(source, R.id.lin_dec_acc_panel, "field 'mLinDecAccPanel'", LinearLayout.class);
    target.mLinEndEvent = Utils.findRequiredViewAsType(source, R.id.lin_end_event, "field 'mLinEndEvent'", LinearLayout.class);
    target.mRelBottomPopup = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMusicPopupFragment target = this.target;
    // Copies target to a local and nulls the field before clearing, so a repeated call fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDummyTermsView = null;
    target.mTvTitleText = null;
    target.mLinTitle = null;
    target.mRelBtnDecline = null;
    target.mRelBtnAccept = null;
    target.mLinDecAccPanel = null;
    target.mLinEndEvent = null;
    target.mRelBottomPopup = null;

    // Both listeners are detached after the fragment's fields are cleared, using the views held in
    // this class.
    mRelBtnDeclineView.setOnClickListener(null);
    mRelBtnDeclineView = null;
    mRelBtnAcceptView.setOnClickListener(null);
    mRelBtnAcceptView = null;
  }
}
