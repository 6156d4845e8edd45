/*
 * Looks up each required child view of a DetailClipFragment layout by resource id, casts it and
 * stores it in the fragment's fields, and attaches a debounced click listener to nine of them that
 * all call the fragment's single onViewClicked(View). The constructor does all binding at once on
 * the UI thread. unbind() reverses it by nulling the fragment's view fields and detaching every
 * listener. Each clickable view is also held in its own field here, so unbind() can remove its
 * listener even for the two views that have no fragment field. The binding can be cleared only
 * once.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;
import com.meltanor.app.ui_features.custom_views.CircularProgressBar;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;

public class DetailClipFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind() sets it to null and checks it to detect a second
   * call.
   */
  private DetailClipFragment target;

  /**
   * Each view field like this keeps one clickable view so unbind() can clear its listener, whether
   * or not the fragment has a field for it.
   */
  private View view2131362022;

  private View view2131362115;

  private View view2131362092;

  private View view2131362093;

  private View view2131361855;

  private View view2131361867;

  private View view2131362086;

  private View view2131361979;

  private View view2131362001;

  /**
   * A missing id or a view of the wrong class makes the Utils lookups throw, with the quoted field
   * or method text in the message, so the source layout must contain every id listed here.
   */
  @UiThread
  public DetailClipFragment_ViewBinding(final DetailClipFragment target, View source) {
    this.target = target;

    View view;
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // Clickable views are fetched as a plain View first so the same object can be cast into the
    // fragment field, kept for unbind(), and given a listener.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    view2131362022 = view;
    // The debounced listener drops rapid repeat clicks. Every listener here calls the same
    // onViewClicked, so the fragment must tell the buttons apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    view2131362115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    target.mDetailVideoView = Utils.findRequiredViewAsType(source, R.id.detail_video_view, "field 'mDetailVideoView'", VideoView.class);
    target.mRelMediaContainer = Utils.findRequiredViewAsType(source, R.id.rel_media_container, "field 'mRelMediaContainer'", RelativeLayout.class);
    target.mCpbMakeMedia = Utils.findRequiredViewAsType(source, R.id.cpb_make_media, "field 'mCpbMakeMedia'", CircularProgressBar.class);
    // mRelMediaButton is kept in view2131362093 and mRelBtnRemove below in view2131362092;
    // unbind() detaches listeners through these same fields.
    view = Utils.findRequiredView(source, R.id.rel_media_button, "field 'mRelMediaButton' and method 'onViewClicked'");
    target.mRelMediaButton = Utils.castView(view, R.id.rel_media_button, "field 'mRelMediaButton'", RelativeLayout.class);
    view2131362093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_remove, "field 'mRelBtnRemove' and method 'onViewClicked'");
    target.mRelBtnRemove = Utils.castView(view, R.id.rel_btn_remove, "field 'mRelBtnRemove'", RelativeLayout.class);
    view2131362092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_keep, "field 'mRelBtnKeep' and method 'onViewClicked'");
    target.mRelBtnKeep = Utils.castView(view, R.id.rel_btn_keep, "field 'mRelBtnKeep'", RelativeLayout.class);
    view2131362086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinDecAccPanel = Utils.findRequiredViewAsType(source, R.id.lin_dec_acc_panel, "field 'mLinDecAccPanel'", LinearLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    // The id icb_save_to_device fills the mFsSaveToDevice field as a FlockSwitcher, so the view
    // under that id must be that class or a subclass of it.
    view = Utils.findRequiredView(source, R.id.icb_save_to_device, "field 'mFsSaveToDevice' and method 'onViewClicked'");
    target.mFsSaveToDevice = Utils.castView(view, R.id.icb_save_to_device, "field 'mFsSaveToDevice'", FlockSwitcher.class);
    view2131361855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSaveToDevice = Utils.findRequiredViewAsType(source, R.id.tv_save_to_device, "field 'mTvSaveToDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_save_to_device, "field 'mRelBtnSaveToDevice' and method 'onViewClicked'");
    target.mRelBtnSaveToDevice = Utils.castView(view, R.id.rel_btn_save_to_device, "field 'mRelBtnSaveToDevice'", RelativeLayout.class);
    view2131361867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvIconMediaPause = Utils.findRequiredViewAsType(source, R.id.iv_icon_media_pause, "field 'mIvIconMediaPause'", ImageView.class);
    target.mIvIconMediaPlay = Utils.findRequiredViewAsType(source, R.id.iv_icon_media_play, "field 'mIvIconMediaPlay'", ImageView.class);
    target.mLinBottomBar = Utils.findRequiredViewAsType(source, R.id.lin_bottom_bar, "field 'mLinBottomBar'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.mViewHideDel = Utils.findRequiredView(source, R.id.view_hide_del, "field 'mViewHideDel'");
    target.mTvKeep = Utils.findRequiredViewAsType(source, R.id.tv_keep, "field 'mTvKeep'", TextView.class);
    target.mPopupInnerLayout = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mPopupInnerLayout'", RelativeLayout.class);
    target.mPopupLayout = Utils.findRequiredViewAsType(source, R.id.lin_details_popup, "field 'mPopupLayout'", LinearLayout.class);
    // The last two views only get click listeners and the fragment has no field for them, so these
    // view fields are the only references used later to detach them.
    view = Utils.findRequiredView(source, R.id.rel_btn_accept_remove_clip, "method 'onViewClicked'");
    view2131361979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_decline_remove_clip, "method 'onViewClicked'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * target is read and cleared first, so a second call throws IllegalStateException before
   * touching any view. For example, calling unbind() twice fails on the second call.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailClipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops the fragment's references to the views.
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvToolbarTitle = null;
    target.mRelBtnHome = null;
    target.mRelToolbar = null;
    target.mDetailVideoView = null;
    target.mRelMediaContainer = null;
    target.mCpbMakeMedia = null;
    target.mRelMediaButton = null;
    target.mRelBtnRemove = null;
    target.mRelBtnKeep = null;
    target.mLinDecAccPanel = null;
    target.mIvImage = null;
    target.mFsSaveToDevice = null;
    target.mTvSaveToDevice = null;
    target.mRelBtnSaveToDevice = null;
    target.mIvIconMediaPause = null;
    target.mIvIconMediaPlay = null;
    target.mLinBottomBar = null;
    target.mViewHideDel = null;
    target.mTvKeep = null;
    target.mPopupInnerLayout = null;
    target.mPopupLayout = null;

    // Each listener captures the fragment, so removing it stops the view from keeping the fragment
    // reachable; the view field is then cleared too.
    view2131362022.setOnClickListener(null);
    view2131362022 = null;
    view2131362115.setOnClickListener(null);
    view2131362115 = null;
    view2131362093.setOnClickListener(null);
    view2131362093 = null;
    view2131362092.setOnClickListener(null);
    view2131362092 = null;
    view2131362086.setOnClickListener(null);
    view2131362086 = null;
    view2131361855.setOnClickListener(null);
    view2131361855 = null;
    view2131361867.setOnClickListener(null);
    view2131361867 = null;
    view2131361979.setOnClickListener(null);
    view2131361979 = null;
    view2131362001.setOnClickListener(null);
    view2131362001 = null;
  }
}
