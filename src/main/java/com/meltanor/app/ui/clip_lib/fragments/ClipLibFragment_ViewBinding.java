/*
 * Binds ClipLibFragment's view fields to views in an inflated layout and routes clicks on twelve
 * of them to target.onViewClicked. The constructor finds each id under source, checks its type and
 * stores it on the fragment. It also keeps each clickable view in a private field, so unbind can
 * detach the listeners after the fragment's typed fields are cleared. unbind nulls every bound
 * field and listener and may run only once.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.meltanor.app.ui_features.custom_views.BubblesView;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;

public class ClipLibFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means bindings were cleared and is the state
   * unbind checks.
   */
  private ClipLibFragment target;

  /**
   * Kept as a plain View so its listener can still be removed after the typed fragment field is
   * nulled; the eleven fields below serve the same role for their ids.
   */
  private View relBtnBackView;

  private View relBtnHomeView;

  private View fsAutoSaveView;

  private View relBtnAutoSaveView;

  private View relBtnAddFriendsView;

  private View relBtnEditView;

  private View relBtnStopEventView;

  private View relBtnUploadView;

  private View tvTitleView;

  private View relBottomPopupView;

  private View dummyBottomPopupView;

  private View ivBtnChatView;

  @UiThread
  public ClipLibFragment_ViewBinding(final ClipLibFragment target, View source) {
    this.target = target;

    // A failed lookup stops binding partway: fields bound earlier stay set and later ones stay
    // null, and no click listeners are attached past that point.
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // Reused for each clickable id: find it as a View, cast it into the typed field, remember it
    // privately, then attach a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    // ButterKnife's debouncing listener drops further clicks until a re-enable posted to the main
    // thread runs. Rapid taps on any of these views therefore reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // One method serves all twelve clickable views; the clicked view is the only argument that
        // tells which one fired.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    relBtnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    // The switch gets its own listener, separate from its container bound next. A tap caught by
    // either reaches onViewClicked with a different view.
    view = Utils.findRequiredView(source, R.id.fs_auto_save, "field 'mFsAutoSave' and method 'onViewClicked'");
    target.mFsAutoSave = Utils.castView(view, R.id.fs_auto_save, "field 'mFsAutoSave'", FlockSwitcher.class);
    fsAutoSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_auto_save, "field 'mRelBtnAutoSave' and method 'onViewClicked'");
    target.mRelBtnAutoSave = Utils.castView(view, R.id.rel_btn_auto_save, "field 'mRelBtnAutoSave'", RelativeLayout.class);
    relBtnAutoSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvAddFriends = Utils.findRequiredViewAsType(source, R.id.iv_add_friends, "field 'mIvAddFriends'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_add_friends, "field 'mRelBtnAddFriends' and method 'onViewClicked'");
    target.mRelBtnAddFriends = Utils.castView(view, R.id.rel_btn_add_friends, "field 'mRelBtnAddFriends'", RelativeLayout.class);
    relBtnAddFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_edit, "field 'mRelBtnEdit' and method 'onViewClicked'");
    target.mRelBtnEdit = Utils.castView(view, R.id.rel_btn_edit, "field 'mRelBtnEdit'", RelativeLayout.class);
    relBtnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvStopEvent = Utils.findRequiredViewAsType(source, R.id.iv_stop_event, "field 'mIvStopEvent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_stop_event, "field 'mRelBtnStopEvent' and method 'onViewClicked'");
    target.mRelBtnStopEvent = Utils.castView(view, R.id.rel_btn_stop_event, "field 'mRelBtnStopEvent'", RelativeLayout.class);
    relBtnStopEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'mIvUpload'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_upload, "field 'mRelBtnUpload' and method 'onViewClicked'");
    target.mRelBtnUpload = Utils.castView(view, R.id.rel_btn_upload, "field 'mRelBtnUpload'", RelativeLayout.class);
    relBtnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLinBottomBar = Utils.findRequiredViewAsType(source, R.id.lin_bottom_bar, "field 'mLinBottomBar'", LinearLayout.class);
    // Field names do not always mirror ids, as rv_library feeds mRvLibList here. Renaming an id in
    // the layout must be matched in the R.id reference, not in the field name.
    target.mRvLibList = Utils.findRequiredViewAsType(source, R.id.rv_library, "field 'mRvLibList'", RecyclerView.class);
    target.mTvFiBody = Utils.findRequiredViewAsType(source, R.id.tv_fi_body, "field 'mTvFiBody'", TextView.class);
    target.mRelFriendsInvitedPopup = Utils.findRequiredViewAsType(source, R.id.rel_friends_invited_popup, "field 'mRelFriendsInvitedPopup'", RelativeLayout.class);
    target.mRelHideAddFriends = Utils.findRequiredViewAsType(source, R.id.rel_hide_add_friends, "field 'mRelHideAddFriends'", RelativeLayout.class);
    target.mRelHideStopEvent = Utils.findRequiredViewAsType(source, R.id.rel_hide_stop_event, "field 'mRelHideStopEvent'", RelativeLayout.class);
    target.mLinBirdCloud = Utils.findRequiredViewAsType(source, R.id.lin_bird_cloud, "field 'mLinBirdCloud'", LinearLayout.class);
    target.mRelHideEdit = Utils.findRequiredViewAsType(source, R.id.rel_hide_edit, "field 'mRelHideEdit'", RelativeLayout.class);
    // The title view is clickable, while mTvTitleText, bound next, only receives a reference.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mTvPopupTextBody = Utils.findRequiredViewAsType(source, R.id.tv_popup_text_body, "field 'mTvPopupTextBody'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup' and method 'onViewClicked'");
    target.mRelBottomPopup = Utils.castView(view, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    relBottomPopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLinMainPopupContainer = Utils.findRequiredViewAsType(source, R.id.lin_main_popup_container, "field 'mLinMainPopupContainer'", LinearLayout.class);
    target.mTvDownloadingLabel = Utils.findRequiredViewAsType(source, R.id.tv_downloading_label, "field 'mTvDownloadingLabel'", TextView.class);
    target.mTvUploadingLabel = Utils.findRequiredViewAsType(source, R.id.tv_uploading_label, "field 'mTvUploadingLabel'", TextView.class);
    target.mTvWaitingWifiLabel = Utils.findRequiredViewAsType(source, R.id.tv_waiting_wifi_label, "field 'mTvWaitingWifiLabel'", TextView.class);
    target.mRelStatusBar = Utils.findRequiredViewAsType(source, R.id.rel_status_bar, "field 'mRelStatusBar'", RelativeLayout.class);
    // Stored without a cast, so any View type at this id is accepted; the field name is used as it
    // stands.
    view = Utils.findRequiredView(source, R.id.dummy_bottom_popup, "field 'mDummyBottomPopupl' and method 'onViewClicked'");
    target.mDummyBottomPopupl = view;
    dummyBottomPopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    target.mRelItems = Utils.findRequiredViewAsType(source, R.id.rel_items, "field 'mRelItems'", RelativeLayout.class);
    // Despite its rel_ prefix, the view at rel_status_bar_inner must be a LinearLayout, or this
    // cast fails.
    target.mLinStatusBarInner = Utils.findRequiredViewAsType(source, R.id.rel_status_bar_inner, "field 'mLinStatusBarInner'", LinearLayout.class);
    target.pbHorizontalSync = Utils.findRequiredViewAsType(source, R.id.pb_horizontal_sync, "field 'pbHorizontalSync'", ProgressBar.class);
    target.relBottomProgressSync = Utils.findRequiredViewAsType(source, R.id.rel_bottom_progress_sync, "field 'relBottomProgressSync'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_chat, "field 'mIvBtnChat' and method 'onViewClicked'");
    target.mIvBtnChat = Utils.castView(view, R.id.iv_btn_chat, "field 'mIvBtnChat'", ImageView.class);
    ivBtnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last lookup: the constructor returns only after all 39 fragment fields and 12 listeners are
    // set.
    target.mBubblesView = Utils.findRequiredViewAsType(source, R.id.bubbles_view, "field 'mBubblesView'", BubblesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still reach the
    // fragment.
    ClipLibFragment target = this.target;
    // A second call throws instead of doing nothing, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every bound view, so none is held through the fragment
    // once bindings are cleared.
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mRelBtnHome = null;
    target.mRelToolbar = null;
    target.mFsAutoSave = null;
    target.mRelBtnAutoSave = null;
    target.mIvAddFriends = null;
    target.mRelBtnAddFriends = null;
    target.mIvEdit = null;
    target.mRelBtnEdit = null;
    target.mIvStopEvent = null;
    target.mRelBtnStopEvent = null;
    target.mIvUpload = null;
    target.mRelBtnUpload = null;
    target.mLinBottomBar = null;
    target.mRvLibList = null;
    target.mTvFiBody = null;
    target.mRelFriendsInvitedPopup = null;
    target.mRelHideAddFriends = null;
    target.mRelHideStopEvent = null;
    target.mLinBirdCloud = null;
    target.mRelHideEdit = null;
    target.mTvTitle = null;
    target.mTvTitleText = null;
    target.mTvPopupTextBody = null;
    target.mRelBottomPopup = null;
    target.mLinMainPopupContainer = null;
    target.mTvDownloadingLabel = null;
    target.mTvUploadingLabel = null;
    target.mTvWaitingWifiLabel = null;
    target.mRelStatusBar = null;
    target.mDummyBottomPopupl = null;
    target.mLinTitle = null;
    target.mRelItems = null;
    target.mLinStatusBarInner = null;
    target.pbHorizontalSync = null;
    target.relBottomProgressSync = null;
    target.mIvBtnChat = null;
    target.mBubblesView = null;

    // Listeners are removed through the private fields because the typed ones were just nulled.
    // Each anonymous listener captures target, so clearing it cuts the link from view back to
    // fragment.
    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
    relBtnHomeView.setOnClickListener(null);
    relBtnHomeView = null;
    fsAutoSaveView.setOnClickListener(null);
    fsAutoSaveView = null;
    relBtnAutoSaveView.setOnClickListener(null);
    relBtnAutoSaveView = null;
    relBtnAddFriendsView.setOnClickListener(null);
    relBtnAddFriendsView = null;
    relBtnEditView.setOnClickListener(null);
    relBtnEditView = null;
    relBtnStopEventView.setOnClickListener(null);
    relBtnStopEventView = null;
    relBtnUploadView.setOnClickListener(null);
    relBtnUploadView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    relBottomPopupView.setOnClickListener(null);
    relBottomPopupView = null;
    dummyBottomPopupView.setOnClickListener(null);
    dummyBottomPopupView = null;
    ivBtnChatView.setOnClickListener(null);
    // After this, both the binding and the fragment hold no view references from this layout, and
    // target stays null.
    ivBtnChatView = null;
  }
}
