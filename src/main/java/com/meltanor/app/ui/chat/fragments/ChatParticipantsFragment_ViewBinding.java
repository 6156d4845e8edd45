/*
 * Looks up the participants screen's back button, create-group button and participant list in the
 * given root view and stores them in the fragment's fields. Both buttons send their taps to the
 * fragment's onViewClicked, and unbind undoes all of it once.
 */
package com.meltanor.app.ui.chat.fragments;

import android.view.View;
import android.widget.RelativeLayout;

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
public class ChatParticipantsFragment_ViewBinding implements Unbinder {
  private ChatParticipantsFragment target;

  private View relBtnBackView;

  private View relBtnCreateGroupView;

  @UiThread
  public ChatParticipantsFragment_ViewBinding(final ChatParticipantsFragment target, View source) {
    this.target = target;

    View view;
    // A missing required id fails here with an exception whose text names the field and method, so
    // the layout and this binding must keep the same ids.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    // The debouncing listener drops a second tap that arrives right after a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_create_group, "field 'mRelBtnCreateGroup' and method 'onViewClicked'");
    target.mRelBtnCreateGroup = Utils.castView(view, R.id.rel_btn_create_group, "field 'mRelBtnCreateGroup'", RelativeLayout.class);
    relBtnCreateGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRvChatParticipants = Utils.findRequiredViewAsType(source, R.id.rv_chat_participants, "field 'mRvChatParticipants'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatParticipantsFragment target = this.target;
    // A second call throws rather than touching views that were already released; the target is
    // cleared before any other step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelBtnBack = null;
    target.mRelBtnCreateGroup = null;
    target.mRvChatParticipants = null;

    // The listeners are removed through the kept views, since the fragment's fields were nulled
    // above; this drops the anonymous listeners' hold on the fragment.
    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
    relBtnCreateGroupView.setOnClickListener(null);
    relBtnCreateGroupView = null;
  }
}
