/*
 * ButterKnife binding that ButterKnife.bind creates for ChooseYourFormatFragment. The constructor
 * looks up each annotated view in the inflated layout, casts it into the fragment's field, and
 * wires the clickable views to onViewClicked through debouncing listeners. It keeps its own
 * references to the clicked views so unbind can detach their listeners after clearing the
 * fragment's fields. A required view that is missing from the layout or of the wrong type makes
 * the constructor throw, so layout and fields must agree.
 */
package com.meltanor.app.ui.create_event.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class ChooseYourFormatFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it to detect a second call.
   */
  private ChooseYourFormatFragment target;

  /**
   * Click views are held here rather than read from target, since unbind nulls the target's fields
   * first and the skip-invite button has no field at all.
   */
  private View relBtnBackView;

  private View relBtnHomeView;

  private View relBtnSelectSquareView;

  private View relBtnSelectVerticalView;

  private View relBtnSelectWideView;

  private View linBottomBarView;

  private View relBtnSkipInviteFriendsView;

  @UiThread
  public ChooseYourFormatFragment_ViewBinding(ChooseYourFormatFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException, with this field description in its message, if the id is
    // absent or the view is not an ImageView.
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // Reused for each clickable view: looked up once, then cast, stored and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    // A debouncing listener ignores further clicks on any debounced view until the main thread
    // runs its posted re-enable, so a quick double tap calls onViewClicked once.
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
    // Plain View fields need no cast, so only the lookup runs.
    target.mViewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'mViewSquare'");
    target.mViewSquareSelected = Utils.findRequiredView(source, R.id.view_square_selected, "field 'mViewSquareSelected'");
    target.mCbSquareSelected = Utils.findRequiredViewAsType(source, R.id.cb_square_selected, "field 'mCbSquareSelected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_select_square, "field 'mRelBtnSelectSquare' and method 'onViewClicked'");
    target.mRelBtnSelectSquare = Utils.castView(view, R.id.rel_btn_select_square, "field 'mRelBtnSelectSquare'", RelativeLayout.class);
    relBtnSelectSquareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewVertical = Utils.findRequiredView(source, R.id.view_vertical, "field 'mViewVertical'");
    target.mViewVerticalSelected = Utils.findRequiredView(source, R.id.view_vertical_selected, "field 'mViewVerticalSelected'");
    target.mCbVerticalSelected = Utils.findRequiredViewAsType(source, R.id.cb_vertical_selected, "field 'mCbVerticalSelected'", ImageView.class);
    // The portrait id fills mRelBtnSelectVertical; onViewClicked uses the same id to call the
    // vertical choice.
    view = Utils.findRequiredView(source, R.id.rel_btn_select_portrait, "field 'mRelBtnSelectVertical' and method 'onViewClicked'");
    target.mRelBtnSelectVertical = Utils.castView(view, R.id.rel_btn_select_portrait, "field 'mRelBtnSelectVertical'", RelativeLayout.class);
    relBtnSelectVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewWide = Utils.findRequiredView(source, R.id.view_wide, "field 'mViewWide'");
    target.mViewWideSelected = Utils.findRequiredView(source, R.id.view_wide_selected, "field 'mViewWideSelected'");
    target.mCbWideSelected = Utils.findRequiredViewAsType(source, R.id.cb_wide_selected, "field 'mCbWideSelected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_select_wide, "field 'mRelBtnSelectWide' and method 'onViewClicked'");
    target.mRelBtnSelectWide = Utils.castView(view, R.id.rel_btn_select_wide, "field 'mRelBtnSelectWide'", RelativeLayout.class);
    relBtnSelectWideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lin_bottom_bar element is cast to RelativeLayout, so the layout must declare it as one
    // or the cast throws.
    view = Utils.findRequiredView(source, R.id.lin_bottom_bar, "field 'mRelBottomBar' and method 'onViewClicked'");
    target.mRelBottomBar = Utils.castView(view, R.id.lin_bottom_bar, "field 'mRelBottomBar'", RelativeLayout.class);
    linBottomBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click handler, yet still required: a layout without this id fails here.
    view = Utils.findRequiredView(source, R.id.rel_btn_skip_invite_friends, "method 'onViewClicked'");
    relBtnSkipInviteFriendsView = view;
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
    // Copied to a local because the field is cleared before the fragment's fields are reset.
    ChooseYourFormatFragment target = this.target;
    // A second unbind, for example from two onDestroyView calls without a new bind, ends here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping every view reference lets the destroyed view tree be collected while the fragment
    // lives on.
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mRelBtnHome = null;
    target.mViewSquare = null;
    target.mViewSquareSelected = null;
    target.mCbSquareSelected = null;
    target.mRelBtnSelectSquare = null;
    target.mViewVertical = null;
    target.mViewVerticalSelected = null;
    target.mCbVerticalSelected = null;
    target.mRelBtnSelectVertical = null;
    target.mViewWide = null;
    target.mViewWideSelected = null;
    target.mCbWideSelected = null;
    target.mRelBtnSelectWide = null;
    target.mRelBottomBar = null;

    // Each listener is removed so the views stop pointing back into this binding and through it to
    // the fragment.
    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
    relBtnHomeView.setOnClickListener(null);
    relBtnHomeView = null;
    relBtnSelectSquareView.setOnClickListener(null);
    relBtnSelectSquareView = null;
    relBtnSelectVerticalView.setOnClickListener(null);
    relBtnSelectVerticalView = null;
    relBtnSelectWideView.setOnClickListener(null);
    relBtnSelectWideView = null;
    linBottomBarView.setOnClickListener(null);
    linBottomBarView = null;
    relBtnSkipInviteFriendsView.setOnClickListener(null);
    relBtnSkipInviteFriendsView = null;
  }
}
