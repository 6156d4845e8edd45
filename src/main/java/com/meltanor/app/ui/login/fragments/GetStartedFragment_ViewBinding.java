/*
 * Binds GetStartedFragment's layout views to its fields and routes every clickable area to
 * onViewClicked(View), passing the clicked view so the fragment can switch on its id. The
 * constructor looks up each id, which must be present in the layout, and unbind clears the fields
 * and listeners in reverse. A binding can be unbound only once.
 */
package com.meltanor.app.ui.login.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class GetStartedFragment_ViewBinding implements Unbinder {
  private GetStartedFragment target;

  /**
   * These eight references are kept apart from the target's fields so unbind can detach each
   * listener. Two of them, emptySpace1View and inviteFriendsView, have no field on the fragment at
   * all.
   */
  private View loginOrSignUpView;

  private View createOrJoinView;

  private View addVideoView;

  private View enjoyAutoEditView;

  private View getStartedView;

  private View logoOwnerView;

  private View emptySpace1View;

  private View inviteFriendsView;

  @UiThread
  public GetStartedFragment_ViewBinding(final GetStartedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.rel_btn_login_or_sight_up, "field 'mRelBtnLoginOrSightUp' and method 'onViewClicked'");
    target.mRelBtnLoginOrSightUp = Utils.castView(view, R.id.rel_btn_login_or_sight_up, "field 'mRelBtnLoginOrSightUp'", RelativeLayout.class);
    loginOrSignUpView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly. It passes the clicked view
    // on, so one handler can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_btn_create_or_join_an_event, "field 'mLinBtnCreateOrJoinAnEvent' and method 'onViewClicked'");
    target.mLinBtnCreateOrJoinAnEvent = Utils.castView(view, R.id.lin_btn_create_or_join_an_event, "field 'mLinBtnCreateOrJoinAnEvent'", LinearLayout.class);
    createOrJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_btn_add_video_and_photos, "field 'mLinBtnAddVideoAndPhotos' and method 'onViewClicked'");
    target.mLinBtnAddVideoAndPhotos = Utils.castView(view, R.id.lin_btn_add_video_and_photos, "field 'mLinBtnAddVideoAndPhotos'", LinearLayout.class);
    addVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_enjoy_auto_edit, "field 'mRelBtnEnjoyAutoEdit' and method 'onViewClicked'");
    target.mRelBtnEnjoyAutoEdit = Utils.castView(view, R.id.rel_btn_enjoy_auto_edit, "field 'mRelBtnEnjoyAutoEdit'", RelativeLayout.class);
    enjoyAutoEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_get_started, "field 'mRelBtnGetStarted' and method 'onViewClicked'");
    target.mRelBtnGetStarted = Utils.castView(view, R.id.rel_btn_get_started, "field 'mRelBtnGetStarted'", RelativeLayout.class);
    getStartedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_logo_owner, "field 'linLogoOwner' and method 'onViewClicked'");
    target.linLogoOwner = Utils.castView(view, R.id.lin_logo_owner, "field 'linLogoOwner'", LinearLayout.class);
    logoOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mViewShade is a plain View field, so no cast is needed.
    target.mViewShade = Utils.findRequiredView(source, R.id.view_shade, "field 'mViewShade'");
    target.mRelFade = Utils.findRequiredViewAsType(source, R.id.rel_fade, "field 'mRelFade'", RelativeLayout.class);
    // The empty area and the invite button are bound only for clicks, so they are stored here but
    // not on the fragment.
    view = Utils.findRequiredView(source, R.id.rel_empty_space1, "method 'onViewClicked'");
    emptySpace1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_btn_invite_friends, "method 'onViewClicked'");
    inviteFriendsView = view;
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
    GetStartedFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, fragment code must not touch them, for example a pending tip
    // fade or a highlight tick.
    target.mRelBtnLoginOrSightUp = null;
    target.mLinBtnCreateOrJoinAnEvent = null;
    target.mLinBtnAddVideoAndPhotos = null;
    target.mRelBtnEnjoyAutoEdit = null;
    target.mRelBtnGetStarted = null;
    target.linLogoOwner = null;
    target.mViewShade = null;
    target.mRelFade = null;

    // Detaching every listener breaks the link from the views back to the fragment through the
    // anonymous listeners.
    loginOrSignUpView.setOnClickListener(null);
    loginOrSignUpView = null;
    createOrJoinView.setOnClickListener(null);
    createOrJoinView = null;
    addVideoView.setOnClickListener(null);
    addVideoView = null;
    enjoyAutoEditView.setOnClickListener(null);
    enjoyAutoEditView = null;
    getStartedView.setOnClickListener(null);
    getStartedView = null;
    logoOwnerView.setOnClickListener(null);
    logoOwnerView = null;
    emptySpace1View.setOnClickListener(null);
    emptySpace1View = null;
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
  }
}
