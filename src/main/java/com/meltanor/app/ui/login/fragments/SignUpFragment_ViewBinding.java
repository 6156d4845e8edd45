/*
 * Binds SignUpFragment's views from the inflated layout and wires its clicks. Each of the eight
 * clickable ids gets a debouncing listener that forwards to onViewClicked, and five ids are also
 * stored into the fragment's fields. The constructor fails at once if a required id is missing or
 * has the wrong type. Every clickable view is kept in a field of its own so unbind can remove its
 * listener; unbind also clears the fragment's fields and may run only once.
 */
package com.meltanor.app.ui.login.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private SignUpFragment target;

  /**
   * Kept only so unbind can detach the listener, since the fragment has no field for the back
   * button.
   */
  private View mRelBtnBackView;

  private View mRelBtnSignUpView;

  private View mRelBtnFlockLoginView;

  private View mRelBtnLoginFacebookView;

  private View mRelBtnLoginTwitterView;

  private View mRelBtnAcceptTermsView;

  private View mRelBtnDeclineTermsView;

  private View mRelTermsInetErrorView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the id and this description if the
    // layout lacks the view.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "method 'onViewClicked'");
    mRelBtnBackView = view;
    // The debouncing listener ignores further clicks until its posted reset runs on the main
    // thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_sign_up, "field 'mRelBtnSignUp' and method 'onViewClicked'");
    // This view is both a field and a click target, so it is cast after one lookup instead of
    // being found twice.
    target.mRelBtnSignUp = Utils.castView(view, R.id.rel_btn_sign_up, "field 'mRelBtnSignUp'", RelativeLayout.class);
    mRelBtnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_flock_login, "method 'onViewClicked'");
    mRelBtnFlockLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_login_facebook, "method 'onViewClicked'");
    mRelBtnLoginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_login_twitter, "method 'onViewClicked'");
    mRelBtnLoginTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views have no click handler, so they are only found and cast; a type mismatch
    // throws IllegalStateException.
    target.mRelTerms = Utils.findRequiredViewAsType(source, R.id.rel_terms, "field 'mRelTerms'", RelativeLayout.class);
    target.mTvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'mTvTerms'", TextView.class);
    target.mPbTerms = Utils.findRequiredViewAsType(source, R.id.pb_terms, "field 'mPbTerms'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_accept_terms, "method 'onViewClicked'");
    mRelBtnAcceptTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_decline_terms, "method 'onViewClicked'");
    mRelBtnDeclineTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_terms_inet_error, "field 'mRelTermsInetError' and method 'onViewClicked'");
    target.mRelTermsInetError = Utils.castView(view, R.id.rel_terms_inet_error, "field 'mRelTermsInetError'", RelativeLayout.class);
    mRelTermsInetErrorView = view;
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
    SignUpFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no references to views of a destroyed layout.
    target.mRelBtnSignUp = null;
    target.mRelTerms = null;
    target.mTvTerms = null;
    target.mPbTerms = null;
    target.mRelTermsInetError = null;

    // Listeners are removed because each one holds the fragment as its target.
    mRelBtnBackView.setOnClickListener(null);
    mRelBtnBackView = null;
    mRelBtnSignUpView.setOnClickListener(null);
    mRelBtnSignUpView = null;
    mRelBtnFlockLoginView.setOnClickListener(null);
    mRelBtnFlockLoginView = null;
    mRelBtnLoginFacebookView.setOnClickListener(null);
    mRelBtnLoginFacebookView = null;
    mRelBtnLoginTwitterView.setOnClickListener(null);
    mRelBtnLoginTwitterView = null;
    mRelBtnAcceptTermsView.setOnClickListener(null);
    mRelBtnAcceptTermsView = null;
    mRelBtnDeclineTermsView.setOnClickListener(null);
    mRelBtnDeclineTermsView = null;
    mRelTermsInetErrorView.setOnClickListener(null);
    mRelTermsInetErrorView = null;
  }
}
