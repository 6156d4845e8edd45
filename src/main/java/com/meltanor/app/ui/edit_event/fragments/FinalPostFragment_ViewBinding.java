/*
 * Wires the final post screen's layout into FinalPostFragment. Each required view is looked up in
 * the root view passed in, cast to its expected widget type and stored in a fragment field. The
 * four tap targets also get a debounced listener that calls the fragment's onViewClicked with the
 * tapped view. Those four views are kept here, and unbind first marks the binding cleared, then
 * nulls every fragment field and removes those listeners.
 */
package com.meltanor.app.ui.edit_event.fragments;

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

/**
 * Binds the final screen's views and sends taps on back, home, share and edit to onViewClicked.
 */
public class FinalPostFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as its already-cleared flag.
   */
  private FinalPostFragment target;

  /**
   * Kept only for listener removal, because the fragment's own fields are nulled before these are
   * used.
   */
  private View view_rel_btn_back;

  private View view_lin_btn_home;

  private View view_rel_btn_edit;

  private View view_rel_btn_share;

  @UiThread
  public FinalPostFragment_ViewBinding(final FinalPostFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for each tap target, so each listener is set right after its
    // lookup, before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class, with the
    // quoted text naming the field in the message.
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    view_rel_btn_back = view;
    // All four taps reach the same onViewClicked, which gets the tapped view so it can tell them
    // apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_btn_home, "field 'mLinBtnHome' and method 'onViewClicked'");
    target.mLinBtnHome = Utils.castView(view, R.id.lin_btn_home, "field 'mLinBtnHome'", LinearLayout.class);
    view_lin_btn_home = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRelMediaContainer = Utils.findRequiredViewAsType(source, R.id.rel_media_container, "field 'mRelMediaContainer'", RelativeLayout.class);
    target.mRelMixMediaIcoContainer = Utils.findRequiredViewAsType(source, R.id.rel_mix_media_ico_container, "field 'mRelMixMediaIcoContainer'", RelativeLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mIvIconMedia = Utils.findRequiredViewAsType(source, R.id.iv_icon_media, "field 'mIvIconMedia'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_edit, "field 'mRelBtnEdit' and method 'onViewClicked'");
    target.mRelBtnEdit = Utils.castView(view, R.id.rel_btn_edit, "field 'mRelBtnEdit'", RelativeLayout.class);
    view_rel_btn_edit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_share, "field 'mRelBtnShare' and method 'onViewClicked'");
    target.mRelBtnShare = Utils.castView(view, R.id.rel_btn_share, "field 'mRelBtnShare'", RelativeLayout.class);
    view_rel_btn_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text views and the mix-media container are bound for display only and get no listener.
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mRelBtnMixMedia = Utils.findRequiredViewAsType(source, R.id.rel_btn_mix_media, "field 'mRelBtnMixMedia'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalPostFragment target = this.target;
    // Unbinding twice throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelToolbar = null;
    target.mRelBtnBack = null;
    target.mIvArrowBack = null;
    target.mTvToolbarTitle = null;
    target.mLinBtnHome = null;
    target.mRelMediaContainer = null;
    target.mRelMixMediaIcoContainer = null;
    target.mIvImage = null;
    target.mIvIconMedia = null;
    target.mVideoView = null;
    target.mRelBtnEdit = null;
    target.mRelBtnShare = null;
    target.mTvEdit = null;
    target.mTvShare = null;
    target.mRelBtnMixMedia = null;

    // The kept views still hold anonymous listeners that refer to the fragment; removing them
    // means a view that outlives the binding no longer keeps the fragment reachable.
    view_rel_btn_back.setOnClickListener(null);
    view_rel_btn_back = null;
    view_lin_btn_home.setOnClickListener(null);
    view_lin_btn_home = null;
    view_rel_btn_edit.setOnClickListener(null);
    view_rel_btn_edit = null;
    view_rel_btn_share.setOnClickListener(null);
    view_rel_btn_share = null;
  }
}
