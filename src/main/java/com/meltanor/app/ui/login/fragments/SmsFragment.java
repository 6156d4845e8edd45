/*
 * Shows the SMS verification step of login and hands every user action to an injected
 * LoginContract.Presenter. The presenter reads the entered code through getSmsCode and pushes back
 * dialogs, resend-timer text, navigation and the request to reveal the code field. An empty code
 * field stays hidden behind a label until the user taps the code area, and it collapses back to
 * the label when the keyboard hides with nothing typed.
 */
package com.meltanor.app.ui.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.ui.login.LoginContract;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.LgiUtils;

import javax.inject.Inject;

public class SmsFragment extends BaseLoginFragment implements LoginContract.SmsView {

  @Inject LoginContract.Presenter mPresenter;

  @BindView(R.id.tv_verify_label) TextView mTvVerifyLabel;
  @BindView(R.id.et_verify) EditText mEtVerify;
  @BindView(R.id.rel_btn_verify_code_container) RelativeLayout mRelBtnVerifyCodeContainer;

  @BindView(R.id.tv_resend_code) TextView mTvResendCode;

  @BindView(R.id.rel_btn_resend) RelativeLayout mRelBtnResend;
  @BindView(R.id.rel_btn_verify) RelativeLayout mRelBtnVerify;
  @BindView(R.id.iv_arrow_back) ImageView mIvArrowBack;
  @BindView(R.id.rel_btn_back) RelativeLayout mRelBtnBack;

  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
   */
  Unbinder unbinder;

  public SmsFragment() {
    // Required empty public constructor
  }

  public static SmsFragment newInstance() {
    return new SmsFragment();
  }

  /**
   * Class.toString puts "class " in front of the full name, giving "class
   * com.meltanor.app.ui.login.fragments.SmsFragment".
   */
  public static String getFragmentTag() {
    return SmsFragment.class.toString();
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sms, container, false);
    // Injection must come before setView, since mPresenter is assigned only by injection. Views
    // are bound after setView returns, so the view fields are still null during that call.
    getComponent().inject(this);
    mPresenter.setView(this);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    // The hide callback is the only one that acts, re-checking whether the code field should fall
    // back to its label.
    addKeyboardStateListener(view, new BaseFragment.KeyboardListener() {
      @Override public void onShowKeyboard() {

      }

      @Override public void onHideKeyboard() {
        checkVisibilityVerify();
      }
    });
  }

  /**
   * Returns the raw text, with no trimming; it is an empty string when nothing has been typed.
   */
  @Override public String getSmsCode() {
    return mEtVerify.getText().toString();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears every bound view field, so later presenter callbacks find nulls.
    unbinder.unbind();
  }

  @Override public void showDialogOk(String title, String message) {
    MessageBox.showSimpleOnlyOk(getActivity(), title, message, null);
  }

  @Override public void updateTimer(String text) {
    mTvResendCode.setText(text);
  }

  /**
   * The ids listed here are the four click sources in this view; each maps to one presenter call.
   */
  @OnClick({
      R.id.rel_btn_back, R.id.rel_btn_resend, R.id.rel_btn_verify, R.id.rel_btn_verify_code_container
  }) public void onViewClicked(View view) {

    switch (view.getId()) {
      case R.id.rel_btn_back:
        mPresenter.onClickBackOnSms();
        break;
      case R.id.rel_btn_resend:
        mPresenter.clickResendOnSmsView();
        break;
      case R.id.rel_btn_verify:
        mPresenter.clickVerifyOnSmsView();
        break;
      case R.id.rel_btn_verify_code_container:
        mPresenter.clickVerifyContainerOnSmsView();
        break;
      default:
        break;
    }
  }

  @Override public void goBack() {
    // getActivity is null once the fragment is detached, and then nothing happens; otherwise the
    // keyboard is closed before the back press.
    if (getActivity() != null) {
      LgiUtils.hideKeyboard(getActivity());
      getActivity().onBackPressed();
    }
  }

  @Override public void showVerifyContainer() {
    // Guards against a call that arrives after the views have been unbound.
    if (mEtVerify == null) {
      return;
    }
    // Acts only while the field is hidden, so repeated taps do not re-request focus or reopen the
    // keyboard.
    if (mEtVerify.getVisibility() == View.INVISIBLE) {
      mEtVerify.setVisibility(View.VISIBLE);
      mEtVerify.requestFocus();
      LgiUtils.showKeyboard(mEtVerify);
      mTvVerifyLabel.setVisibility(View.INVISIBLE);
    }
  }

  private void checkVisibilityVerify() {
    // An empty field swaps back to the label, while a field with text stays visible. INVISIBLE
    // keeps the layout space, so the swap does not shift neighbouring views.
    if (mEtVerify.getText().toString().length() == 0) {
      mEtVerify.setVisibility(View.INVISIBLE);
      mTvVerifyLabel.setVisibility(View.VISIBLE);
    } else {
      mEtVerify.setVisibility(View.VISIBLE);
      mTvVerifyLabel.setVisibility(View.INVISIBLE);
    }
  }
}
