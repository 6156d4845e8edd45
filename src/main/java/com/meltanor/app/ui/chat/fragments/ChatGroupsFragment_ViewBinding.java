/*
 * Looks up ChatGroupsFragment's views in the inflated layout and stores them in its fields. Taps
 * on the add-group and back buttons go to the fragment's one onViewClicked, which tells them apart
 * by the view passed in. unbind reverses all of this and may run only once; after it, the
 * fragment's view fields are null.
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

/**
 * Holds the fragment until unbind. The two click-target views are kept so their listeners can be
 * detached later.
 */
public class ChatGroupsFragment_ViewBinding implements Unbinder {
  private ChatGroupsFragment target;

  private View relBtnAddGroupView;

  private View relBtnBackView;

  @UiThread
  public ChatGroupsFragment_ViewBinding(final ChatGroupsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names this field and method when the layout lacks
    // the id; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.rel_btn_add_group, "field 'mRelBtnAddGroup' and method 'onViewClicked'");
    target.mRelBtnAddGroup = Utils.castView(view, R.id.rel_btn_add_group, "field 'mRelBtnAddGroup'", RelativeLayout.class);
    relBtnAddGroupView = view;
    // The debouncing listener drops taps that follow a handled tap too closely, so onViewClicked
    // runs once per quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // No listener is needed for this view, so it is found and cast in one step and no reference is
    // kept.
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRvChatGroups = Utils.findRequiredViewAsType(source, R.id.rv_chat_groups, "field 'mRvChatGroups'", RecyclerView.class);
    target.mPbLoadingEvents = Utils.findRequiredViewAsType(source, R.id.pb_loading_events, "field 'mPbLoadingEvents'", ProgressBar.class);
    target.mRelProgressBar = Utils.findRequiredViewAsType(source, R.id.rel_progress_bar, "field 'mRelProgressBar'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupsFragment target = this.target;
    // A second unbind throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later call fail the check above.
    this.target = null;

    target.mRelBtnAddGroup = null;
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mRvChatGroups = null;
    target.mPbLoadingEvents = null;
    target.mRelProgressBar = null;
    target.mTvTitle = null;

    // Both views are non-null here, because the constructor always sets them and only this method
    // clears them.
    relBtnAddGroupView.setOnClickListener(null);
    relBtnAddGroupView = null;
    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
  }
}
