/*
 * Connects a CutVideoFragment to its inflated layout. The constructor looks up each required view
 * in source, stores it in the fragment's fields, and routes clicks on the four button containers
 * to the fragment's onViewClicked. unbind undoes this: it clears the fragment's view fields and
 * detaches the click listeners whose views it kept. The constructor runs on the UI thread before
 * the fragment uses those fields, and unbind may succeed only once.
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

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class CutVideoFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared so that a second call
   * can detect it.
   */
  private CutVideoFragment target;

  /**
   * Keeps the view whose listener the constructor set, so unbind can remove it; the other three
   * View fields follow the same pattern.
   */
  private View view7f090091;

  private View view7f0900a8;

  private View view7f0900ac;

  private View view7f0900ae;

  @UiThread
  public CutVideoFragment_ViewBinding(final CutVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.range_seek_bar, "field 'mRangeSeekBar'", RangeSeekBar.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // For clickable views the lookup and the cast are separate steps, so the same View reference
    // is assigned to the field and also kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    view7f0900ac = view;
    // The listener forwards each accepted click through doClick to onViewClicked, passing the
    // clicked view so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    view7f0900ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_cancel, "field 'mRelBtnCancel' and method 'onViewClicked'");
    target.mRelBtnCancel = Utils.castView(view, R.id.rel_btn_cancel, "field 'mRelBtnCancel'", RelativeLayout.class);
    view7f090091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_choose, "field 'mRelBtnChoose' and method 'onViewClicked'");
    target.mRelBtnChoose = Utils.castView(view, R.id.rel_btn_choose, "field 'mRelBtnChoose'", RelativeLayout.class);
    view7f0900a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLinBottomBar = Utils.findRequiredViewAsType(source, R.id.lin_bottom_bar, "field 'mLinBottomBar'", LinearLayout.class);
    target.mRelMediaContainer = Utils.findRequiredViewAsType(source, R.id.rel_media_container, "field 'mRelMediaContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local lets the method clear this.target first and still null the
    // fragment's fields; a second call finds null and throws IllegalStateException.
    CutVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mRangeSeekBar = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvTitle = null;
    target.mRelBtnHome = null;
    target.mRelToolbar = null;
    target.mRelBtnCancel = null;
    target.mRelBtnChoose = null;
    target.mLinBottomBar = null;
    target.mRelMediaContainer = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer hold a reference to the fragment.
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f0900a8.setOnClickListener(null);
    view7f0900a8 = null;
  }
}
