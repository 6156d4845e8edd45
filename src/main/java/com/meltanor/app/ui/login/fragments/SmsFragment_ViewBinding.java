/*
 * Binds the SMS screen's layout views to SmsFragment's fields and sends clicks on the verify-code
 * area, resend, verify and back to target.onViewClicked. The constructor stores the four clickable
 * views so unbind can detach their listeners. unbind is valid once only and clears both the
 * fragment fields and the listeners.
 */
package com.meltanor.app.ui.login.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class SmsFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it; null means the bindings have already been
   * released.
   */
  private SmsFragment target;

  /**
   * These four fields exist only so unbind can remove the click listeners without looking the
   * views up again.
   */
  private View mRelBtnVerifyCodeContainerView;

  private View mRelBtnResendView;

  private View mRelBtnVerifyView;

  private View mRelBtnBackView;

  @UiThread
  public SmsFragment_ViewBinding(final SmsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or of the wrong class, naming the field in the message.
    target.mTvVerifyLabel = Utils.findRequiredViewAsType(source, R.id.tv_verify_label, "field 'mTvVerifyLabel'", TextView.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
    // The verify-code container is a field and also a click source. Its click reaches the
    // presenter, which can then call showVerifyContainer.
    view = Utils.findRequiredView(source, R.id.rel_btn_verify_code_container, "field 'mRelBtnVerifyCodeContainer' and method 'onViewClicked'");
    target.mRelBtnVerifyCodeContainer = Utils.castView(view, R.id.rel_btn_verify_code_container, "field 'mRelBtnVerifyCodeContainer'", RelativeLayout.class);
    mRelBtnVerifyCodeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvResendCode = Utils.findRequiredViewAsType(source, R.id.tv_resend_code, "field 'mTvResendCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_resend, "field 'mRelBtnResend' and method 'onViewClicked'");
    target.mRelBtnResend = Utils.castView(view, R.id.rel_btn_resend, "field 'mRelBtnResend'", RelativeLayout.class);
    mRelBtnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_verify, "field 'mRelBtnVerify' and method 'onViewClicked'");
    target.mRelBtnVerify = Utils.castView(view, R.id.rel_btn_verify, "field 'mRelBtnVerify'", RelativeLayout.class);
    mRelBtnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    mRelBtnBackView = view;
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
    SmsFragment target = this.target;
    // A second call ends here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Eight fields are cleared, which matches every view the constructor assigned.
    target.mTvVerifyLabel = null;
    target.mEtVerify = null;
    target.mRelBtnVerifyCodeContainer = null;
    target.mTvResendCode = null;
    target.mRelBtnResend = null;
    target.mRelBtnVerify = null;
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;

    // Listeners are removed after the fields are cleared; each anonymous listener holds target, so
    // leaving them attached would keep the fragment reachable from the views.
    mRelBtnVerifyCodeContainerView.setOnClickListener(null);
    mRelBtnVerifyCodeContainerView = null;
    mRelBtnResendView.setOnClickListener(null);
    mRelBtnResendView = null;
    mRelBtnVerifyView.setOnClickListener(null);
    mRelBtnVerifyView = null;
    mRelBtnBackView.setOnClickListener(null);
    mRelBtnBackView = null;
  }
}
