/*
 * Connects the second sign-up screen's layout views to the fields and single click handler of a
 * SignUpPt2Fragment, and undoes that link when the view is torn down. The constructor looks up
 * each view by id, stores it in the fragment and gives ten of them a debouncing listener that
 * forwards to target.onViewClicked. It keeps its own reference to each of those ten views so
 * unbind can detach the listeners later. unbind may run only once: it clears the fragment's view
 * fields and the listeners, and a second call throws.
 */
package com.meltanor.app.ui.login.fragments;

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

/**
 * Holds the bound fragment plus the ten clickable views, so that the listeners it installs can be
 * removed without another lookup in the layout.
 */
public class SignUpPt2Fragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private SignUpPt2Fragment target;

  /**
   * Each of the following View fields mirrors one clickable view and exists only so unbind can
   * call setOnClickListener(null) on it.
   */
  private View mRelBtnMobileView;

  private View mRelBtnEmailView;

  private View mRelBtnPasswordView;

  private View mRelBtnRegisterView;

  private View mRelBtnBackView;

  private View mRelBtnUserNameView;

  private View mRelMainView;

  private View mRelBtnSelectCountryView;

  private View mRelBtnGetProfilePicView;

  /**
   * Unlike the other nine, lin_main has no matching field on the fragment; this reference is the
   * only place the binding keeps it.
   */
  private View mLinMainView;

  /**
   * Must run on the UI thread with the inflated layout as source. Any id that is absent or of the
   * wrong class throws at once, and the message includes the quoted description, such as field
   * 'mTvMobile', to name the binding that failed.
   */
  @UiThread
  public SignUpPt2Fragment_ViewBinding(final SignUpPt2Fragment target, View source) {
    this.target = target;

    View view;
    // Lookup and type check happen in a single call for views that are only stored and get no
    // listener.
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    // Clickable views take two steps: findRequiredView gets a plain View to attach the listener
    // to, then castView narrows it for the typed field. The description names both uses, so an
    // error can point to either one.
    view = Utils.findRequiredView(source, R.id.rel_btn_mobile, "field 'mRelBtnMobile' and method 'onViewClicked'");
    target.mRelBtnMobile = Utils.castView(view, R.id.rel_btn_mobile, "field 'mRelBtnMobile'", RelativeLayout.class);
    mRelBtnMobileView = view;
    // Every clickable view sends clicks to the same target.onViewClicked, which has to tell them
    // apart by view id. The debouncing base class drops rapid repeat clicks, so a double tap does
    // not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_email, "field 'mRelBtnEmail' and method 'onViewClicked'");
    target.mRelBtnEmail = Utils.castView(view, R.id.rel_btn_email, "field 'mRelBtnEmail'", RelativeLayout.class);
    mRelBtnEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mTvPassword'", TextView.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_password, "field 'mRelBtnPassword' and method 'onViewClicked'");
    target.mRelBtnPassword = Utils.castView(view, R.id.rel_btn_password, "field 'mRelBtnPassword'", RelativeLayout.class);
    mRelBtnPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_register, "field 'mRelBtnRegister' and method 'onViewClicked'");
    target.mRelBtnRegister = Utils.castView(view, R.id.rel_btn_register, "field 'mRelBtnRegister'", RelativeLayout.class);
    mRelBtnRegisterView = view;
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
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_user_name, "field 'mRelBtnUserName' and method 'onViewClicked'");
    target.mRelBtnUserName = Utils.castView(view, R.id.rel_btn_user_name, "field 'mRelBtnUserName'", RelativeLayout.class);
    mRelBtnUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four input boxes and their error labels are stored as fields only and get no click
    // handling.
    target.mRelBoxUserName = Utils.findRequiredViewAsType(source, R.id.rel_box_user_name, "field 'mRelBoxUserName'", RelativeLayout.class);
    target.mTvIncorrectUser = Utils.findRequiredViewAsType(source, R.id.tv_incorrect_user, "field 'mTvIncorrectUser'", TextView.class);
    target.mRelBoxMobile = Utils.findRequiredViewAsType(source, R.id.rel_box_mobile, "field 'mRelBoxMobile'", RelativeLayout.class);
    target.mTvIncorrectMobile = Utils.findRequiredViewAsType(source, R.id.tv_incorrect_mobile, "field 'mTvIncorrectMobile'", TextView.class);
    target.mRelBoxEmail = Utils.findRequiredViewAsType(source, R.id.rel_box_email, "field 'mRelBoxEmail'", RelativeLayout.class);
    target.mTvIncorrectEmail = Utils.findRequiredViewAsType(source, R.id.tv_incorrect_email, "field 'mTvIncorrectEmail'", TextView.class);
    target.mRelBoxPassword = Utils.findRequiredViewAsType(source, R.id.rel_box_password, "field 'mRelBoxPassword'", RelativeLayout.class);
    target.mTvIncorrectPassword = Utils.findRequiredViewAsType(source, R.id.tv_incorrect_password, "field 'mTvIncorrectPassword'", TextView.class);
    // The root rel_main is both a field and a click source, which gives the fragment a hook for
    // taps outside the inputs.
    view = Utils.findRequiredView(source, R.id.rel_main, "field 'mRelMain' and method 'onViewClicked'");
    target.mRelMain = Utils.castView(view, R.id.rel_main, "field 'mRelMain'", RelativeLayout.class);
    mRelMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", ImageView.class);
    target.mTvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_select_country, "field 'mRelBtnSelectCountry' and method 'onViewClicked'");
    target.mRelBtnSelectCountry = Utils.castView(view, R.id.rel_btn_select_country, "field 'mRelBtnSelectCountry'", RelativeLayout.class);
    mRelBtnSelectCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinPhoneContainer = Utils.findRequiredViewAsType(source, R.id.lin_phone_container, "field 'mLinPhoneContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_get_profile_pic, "field 'mRelBtnGetProfilePic' and method 'onViewClicked'");
    target.mRelBtnGetProfilePic = Utils.castView(view, R.id.rel_btn_get_profile_pic, "field 'mRelBtnGetProfilePic'", RelativeLayout.class);
    mRelBtnGetProfilePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom progress container is field-only.
    target.mRelBottomProgress = Utils.findRequiredViewAsType(source, R.id.rel_bottom_progress, "field 'mRelBottomProgress'", RelativeLayout.class);
    // Only a click is bound here, so castView is skipped and nothing is written to the fragment.
    view = Utils.findRequiredView(source, R.id.lin_main, "method 'onViewClicked'");
    mLinMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Callers must invoke this once per binding. A second call fails instead of silently doing
   * nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and this.target is cleared before any other work, so a repeat
    // call hits the null check even if this one later fails.
    SignUpPt2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the destroyed view hierarchy be collected; fragment
    // code that reads them after this point sees null.
    target.mTvMobile = null;
    target.mEtMobile = null;
    target.mRelBtnMobile = null;
    target.mTvEmail = null;
    target.mEtEmail = null;
    target.mRelBtnEmail = null;
    target.mTvPassword = null;
    target.mEtPassword = null;
    target.mRelBtnPassword = null;
    target.mRelBtnRegister = null;
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvUserName = null;
    target.mEtUserName = null;
    target.mRelBtnUserName = null;
    target.mRelBoxUserName = null;
    target.mTvIncorrectUser = null;
    target.mRelBoxMobile = null;
    target.mTvIncorrectMobile = null;
    target.mRelBoxEmail = null;
    target.mTvIncorrectEmail = null;
    target.mRelBoxPassword = null;
    target.mTvIncorrectPassword = null;
    target.mRelMain = null;
    target.mIvUserPhoto = null;
    target.mTvCountryCode = null;
    target.mRelBtnSelectCountry = null;
    target.mLinPhoneContainer = null;
    target.mRelBtnGetProfilePic = null;
    target.mRelBottomProgress = null;

    // Detaching the listeners drops the anonymous classes, which capture target, so the views no
    // longer keep the fragment alive.
    mRelBtnMobileView.setOnClickListener(null);
    mRelBtnMobileView = null;
    mRelBtnEmailView.setOnClickListener(null);
    mRelBtnEmailView = null;
    mRelBtnPasswordView.setOnClickListener(null);
    mRelBtnPasswordView = null;
    mRelBtnRegisterView.setOnClickListener(null);
    mRelBtnRegisterView = null;
    mRelBtnBackView.setOnClickListener(null);
    mRelBtnBackView = null;
    mRelBtnUserNameView.setOnClickListener(null);
    mRelBtnUserNameView = null;
    mRelMainView.setOnClickListener(null);
    mRelMainView = null;
    mRelBtnSelectCountryView.setOnClickListener(null);
    mRelBtnSelectCountryView = null;
    mRelBtnGetProfilePicView.setOnClickListener(null);
    mRelBtnGetProfilePicView = null;
    mLinMainView.setOnClickListener(null);
    mLinMainView = null;
  }
}
