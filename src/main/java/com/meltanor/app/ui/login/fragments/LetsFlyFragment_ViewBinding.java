/*
 * Connects LetsFlyFragment's annotated fields to the views in its inflated layout and sends clicks
 * on the five button containers to onViewClicked. The constructor fails if any required id is
 * missing. unbind reverses every assignment and can run only once. The two edit fields are not
 * touched here, because the fragment looks them up by tag.
 */
package com.meltanor.app.ui.login.fragments;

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

public class LetsFlyFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while the bindings are active; null marks the bindings as cleared.
   */
  private LetsFlyFragment target;

  /**
   * These references to the clickable views are kept so unbind can detach their listeners after
   * the fragment's fields have been set to null.
   */
  private View emailOrMobileView;

  private View passwordView;

  private View letsFlyView;

  private View backView;

  private View forgottenPasswordView;

  @UiThread
  public LetsFlyFragment_ViewBinding(final LetsFlyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error; castView then checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rel_btn_email_or_mobile, "field 'mRelBtnEmailOrMobile' and method 'onViewClicked'");
    target.mRelBtnEmailOrMobile = Utils.castView(view, R.id.rel_btn_email_or_mobile, "field 'mRelBtnEmailOrMobile'", RelativeLayout.class);
    emailOrMobileView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_password, "field 'mRelBtnPassword' and method 'onViewClicked'");
    target.mRelBtnPassword = Utils.castView(view, R.id.rel_btn_password, "field 'mRelBtnPassword'", RelativeLayout.class);
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_lets_fly, "field 'mRelBtnLetsFly' and method 'onViewClicked'");
    target.mRelBtnLetsFly = Utils.castView(view, R.id.rel_btn_lets_fly, "field 'mRelBtnLetsFly'", RelativeLayout.class);
    letsFlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    target.mTvEmailOrMobile = Utils.findRequiredViewAsType(source, R.id.tv_email_or_mobile, "field 'mTvEmailOrMobile'", TextView.class);
    target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mTvPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBottomBtnText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_btn_text, "field 'mTvBottomBtnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_forgotten_password, "field 'mRelBtnForgottenPassword' and method 'onViewClicked'");
    target.mRelBtnForgottenPassword = Utils.castView(view, R.id.rel_btn_forgotten_password, "field 'mRelBtnForgottenPassword'", RelativeLayout.class);
    forgottenPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinMain = Utils.findRequiredViewAsType(source, R.id.lin_main, "field 'mLinMain'", LinearLayout.class);
    target.mRelBottomProgress = Utils.findRequiredViewAsType(source, R.id.rel_bottom_progress, "field 'mRelBottomProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LetsFlyFragment target = this.target;
    // A second unbind throws here instead of clearing fields on a fragment it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelBtnEmailOrMobile = null;
    target.mRelBtnPassword = null;
    target.mRelBtnLetsFly = null;
    target.mIvArrowBack = null;
    target.mTvEmailOrMobile = null;
    target.mTvPassword = null;
    target.mRelBtnBack = null;
    target.mTvBottomBtnText = null;
    target.mRelBtnForgottenPassword = null;
    target.mLinMain = null;
    target.mRelBottomProgress = null;

    // Removing each listener stops the views from keeping a reference to the fragment through the
    // anonymous listeners.
    emailOrMobileView.setOnClickListener(null);
    emailOrMobileView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    letsFlyView.setOnClickListener(null);
    letsFlyView = null;
    backView.setOnClickListener(null);
    backView = null;
    forgottenPasswordView.setOnClickListener(null);
    forgottenPasswordView = null;
  }
}
