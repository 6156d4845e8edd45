/*
 * Connects a ChatFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it and stores it in the fragment's fields. It also attaches debounced click listeners
 * to the back and send views, which call onViewClicked. It keeps those two clickable views so
 * unbind() can clear the fragment's fields and detach the listeners; after that, a second unbind()
 * throws.
 */
package com.meltanor.app.ui.chat.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the binding as already released.
   */
  private ChatFragment target;

  /**
   * Kept only so unbind() can remove the click listener set on it.
   */
  private View relBtnBackView;

  /**
   * Kept only so unbind() can remove the click listener set on it.
   */
  private View sendView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    View view;
    // findRequiredView throws when the id is missing from the layout, and this string names the
    // field and method in the error message.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on back or send
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onViewClicked'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRelBottomBar = Utils.findRequiredViewAsType(source, R.id.rel_bottom_bar, "field 'mRelBottomBar'", RelativeLayout.class);
    target.mRvChatMessages = Utils.findRequiredViewAsType(source, R.id.rv_chat_messages, "field 'mRvChatMessages'", RecyclerView.class);
    target.pbHorizontalSync = Utils.findRequiredViewAsType(source, R.id.pb_horizontal_sync, "field 'pbHorizontalSync'", ProgressBar.class);
    target.relBottomProgressSync = Utils.findRequiredViewAsType(source, R.id.rel_bottom_progress_sync, "field 'relBottomProgressSync'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind() hits the guard above.
    this.target = null;

    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvTitle = null;
    target.mRelToolbar = null;
    target.mTvSend = null;
    target.mRelBottomBar = null;
    target.mRvChatMessages = null;
    target.pbHorizontalSync = null;
    target.relBottomProgressSync = null;

    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
