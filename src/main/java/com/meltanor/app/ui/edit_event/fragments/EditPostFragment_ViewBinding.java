/*
 * Binds the views of one inflated layout to fields of an EditPostFragment and sends clicks on 29
 * of those views to the fragment's single onViewClicked handler. The constructor looks up each
 * view by resource id under the given root and casts it to the field's declared type. It then
 * stores the view on the fragment; views that also take clicks are kept in this binder's own
 * fields and get a debouncing listener. unbind undoes this: it nulls every fragment field, then
 * detaches each listener and drops the views it held. A binder serves one binding only, so create
 * it once the layout exists and call unbind once; a second call throws.
 */
package com.meltanor.app.ui.edit_event.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltanor.app.R;
import com.meltanor.app.ui_features.custom_views.FlockHorizontalScrollView;
import com.meltanor.app.ui_features.custom_views.MovieWrapperView;
import com.meltanor.app.ui_features.custom_views.PlayButtonProgressBar;

/**
 * Implements Unbinder so the owning fragment can release every view reference and click listener
 * set up here with one unbind call.
 */
public class EditPostFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind's null check on this field is what makes
   * a second unbind fail instead of running twice.
   */
  private EditPostFragment target;

  /**
   * One field per view that received a click listener, kept so unbind can detach that listener
   * later. Views bound only to fragment fields need no entry here, since nulling the fragment
   * field is all the cleanup they need.
   */
  private View relBtnVideoSoundView;
  private View relBtnBackView;
  private View tvToolbarTitleView;
  private View relBtnHomeView;
  private View relBtnMusicView;
  private View relBtnDurationView;
  private View relBtnFilterView;
  private View relBtnOrderView;
  private View relBtnShareView;
  private View relBtnDeclineDurationView;
  private View relBtnAcceptDurationView;
  private View relBtnDeclineView;
  private View relBtnAcceptView;
  private View relBtnPrevTrackView;
  private View relBtnNextTrackView;
  private View relBtnDeclineMusicView;
  private View relBtnAcceptMusicView;
  private View relBtnRoyaltyFreeView;
  private View relBtnMusicLibraryView;
  private View relBtnMusicDupView;
  private View relBtnDurationDupView;
  private View relBtnFilterDupView;
  private View relBtnPrevTrackBigView;
  private View relBtnNextTrackBigView;
  private View relAutoReplaceView;
  private View relDelView;
  private View relBtnMaxDurationView;
  /**
   * Held only for its listener: no fragment field receives this view, so this reference is
   * unbind's sole handle on it.
   */
  private View balloonsDummyView;
  private View ivBtnChatView;

  /**
   * Must run on the main thread because it reads the view tree and installs listeners; source is
   * the root whose descendants are searched by id.
   */
  @UiThread
  public EditPostFragment_ViewBinding(final EditPostFragment target, View source) {
    // Stored for unbind. The listeners below capture the final parameter rather than this field,
    // so each keeps the fragment reachable until unbind removes it.
    this.target = target;

    // Scratch variable reused by every click-bound lookup: each view is found into it, cast for
    // the fragment field, and saved in its own binder field before the next lookup overwrites it.
    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is not
    // found under source. A layout missing any id bound here therefore fails during binding, not
    // with a later null dereference.
    view = Utils.findRequiredView(source, R.id.rel_btn_video_sound_switcher, "field 'mRelBtnVideoSound' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws, quoting the field
    // description, if the layout declares an unrelated class. Changing a widget's class in XML
    // means changing the fragment field's type too.
    target.mRelBtnVideoSound = Utils.castView(view, R.id.rel_btn_video_sound_switcher, "field 'mRelBtnVideoSound'", RelativeLayout.class);
    relBtnVideoSoundView = view;
    // DebouncingOnClickListener ignores clicks that come before its re-enable, posted to the main
    // thread, has run, so a fast double tap gives one onViewClicked call. The suppression flag is
    // shared by all its instances, so a tap on one button can also swallow an immediate tap on
    // another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the view that was clicked, not a stored field. Every binding calls this same
        // method, so onViewClicked can only tell them apart by inspecting that view, typically its
        // id.
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and cast in one step. It is used for views that need
    // a field but no listener, so such views get no binder field and no listener cleanup.
    target.mIvArrowBack = Utils.findRequiredViewAsType(source, R.id.iv_arrow_back, "field 'mIvArrowBack'", ImageView.class);
    // Same sequence as above: required lookup, typed cast onto the fragment, binder field for
    // unbind, then the shared click listener.
    view = Utils.findRequiredView(source, R.id.rel_btn_back, "field 'mRelBtnBack' and method 'onViewClicked'");
    target.mRelBtnBack = Utils.castView(view, R.id.rel_btn_back, "field 'mRelBtnBack'", RelativeLayout.class);
    relBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // A TextView rather than a layout takes clicks here, and the cast still demands a TextView (or
    // subclass) at this id.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle' and method 'onViewClicked'");
    target.mTvToolbarTitle = Utils.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    tvToolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Like every click-bound view, this one is stored on the fragment before its listener is
    // attached, so the field is already set when the first click arrives.
    view = Utils.findRequiredView(source, R.id.rel_btn_home, "field 'mRelBtnHome' and method 'onViewClicked'");
    target.mRelBtnHome = Utils.castView(view, R.id.rel_btn_home, "field 'mRelBtnHome'", RelativeLayout.class);
    relBtnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These five are bound without listeners, so taps on them reach onViewClicked only if some
    // other click-bound view receives them.
    target.mRelToolbar = Utils.findRequiredViewAsType(source, R.id.rel_toolbar, "field 'mRelToolbar'", RelativeLayout.class);
    target.mIvVideoSound = Utils.findRequiredViewAsType(source, R.id.iv_video_sound, "field 'mIvVideoSound'", ImageView.class);
    target.mIvNoMusicLabel = Utils.findRequiredViewAsType(source, R.id.iv_no_music_label, "field 'mIvNoMusicLabel'", ImageView.class);
    target.mRelNoMusic = Utils.findRequiredViewAsType(source, R.id.rel_no_music, "field 'mRelNoMusic'", RelativeLayout.class);
    target.mRelMediaContainer = Utils.findRequiredViewAsType(source, R.id.rel_media_container, "field 'mRelMediaContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_music, "field 'mRelBtnMusic' and method 'onViewClicked'");
    target.mRelBtnMusic = Utils.castView(view, R.id.rel_btn_music, "field 'mRelBtnMusic'", RelativeLayout.class);
    relBtnMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field is a plain View, so findRequiredView alone suffices and no class check happens;
    // any widget class at this id satisfies it.
    target.mViewHideMusic = Utils.findRequiredView(source, R.id.view_hide_music, "field 'mViewHideMusic'");
    view = Utils.findRequiredView(source, R.id.rel_btn_duration, "field 'mRelBtnDuration' and method 'onViewClicked'");
    target.mRelBtnDuration = Utils.castView(view, R.id.rel_btn_duration, "field 'mRelBtnDuration'", RelativeLayout.class);
    relBtnDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mViewHideDuration = Utils.findRequiredView(source, R.id.view_hide_duration, "field 'mViewHideDuration'");
    view = Utils.findRequiredView(source, R.id.rel_btn_filter, "field 'mRelBtnFilter' and method 'onViewClicked'");
    target.mRelBtnFilter = Utils.castView(view, R.id.rel_btn_filter, "field 'mRelBtnFilter'", RelativeLayout.class);
    relBtnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mViewHideFilter = Utils.findRequiredView(source, R.id.view_hide_filter, "field 'mViewHideFilter'");
    target.mLinControlButtonsBar = Utils.findRequiredViewAsType(source, R.id.lin_control_buttons_bar, "field 'mLinControlButtonsBar'", LinearLayout.class);
    target.mRvEditPostMedia = Utils.findRequiredViewAsType(source, R.id.rv_edit_post_media, "field 'mRvEditPostMedia'", RecyclerView.class);
    // The class checked here is RelativeLayout, so the view at lin_rv_container must be a
    // RelativeLayout or subclass, whatever the field's name.
    target.mLinRvContainer = Utils.findRequiredViewAsType(source, R.id.lin_rv_container, "field 'mLinRvContainer'", RelativeLayout.class);
    target.mIvInTime = Utils.findRequiredViewAsType(source, R.id.iv_in_time, "field 'mIvInTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_order, "field 'mRelBtnOrder' and method 'onViewClicked'");
    target.mRelBtnOrder = Utils.castView(view, R.id.rel_btn_order, "field 'mRelBtnOrder'", RelativeLayout.class);
    relBtnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mIvIconMedia = Utils.findRequiredViewAsType(source, R.id.iv_icon_media, "field 'mIvIconMedia'", ImageView.class);
    target.mRelMixMediaIcoContainer = Utils.findRequiredViewAsType(source, R.id.rel_mix_media_ico_container, "field 'mRelMixMediaIcoContainer'", RelativeLayout.class);
    // Bound without a click listener, unlike the rel_btn bindings around it, so taps on it do not
    // reach onViewClicked through this binder.
    target.mRelBtnMixMedia = Utils.findRequiredViewAsType(source, R.id.rel_btn_mix_media, "field 'mRelBtnMixMedia'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_share, "field 'mRelBtnShare' and method 'onViewClicked'");
    target.mRelBtnShare = Utils.castView(view, R.id.rel_btn_share, "field 'mRelBtnShare'", RelativeLayout.class);
    relBtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    // Panels and frame containers are bound only so the fragment can reach them; they have no
    // listener and appear only in unbind's field-clearing block.
    target.mLinStartStopPanel = Utils.findRequiredViewAsType(source, R.id.lin_start_stop_panel, "field 'mLinStartStopPanel'", LinearLayout.class);
    target.mFrameContainerStartStop = Utils.findRequiredViewAsType(source, R.id.frame_container_start_stop, "field 'mFrameContainerStartStop'", FrameLayout.class);
    // Another untyped View field; the lookup is still required, so removing view_dummy from the
    // layout breaks binding.
    target.mViewDummy = Utils.findRequiredView(source, R.id.view_dummy, "field 'mViewDummy'");
    // SeekBar fields get no listener here; any change listener on them has to be attached by the
    // fragment after binding.
    target.mSeekBarDuration = Utils.findRequiredViewAsType(source, R.id.seek_bar_duration, "field 'mSeekBarDuration'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_decline_duration, "field 'mRelBtnDeclineDuration' and method 'onViewClicked'");
    target.mRelBtnDeclineDuration = Utils.castView(view, R.id.rel_btn_decline_duration, "field 'mRelBtnDeclineDuration'", RelativeLayout.class);
    relBtnDeclineDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvTimeDuration = Utils.findRequiredViewAsType(source, R.id.tv_time_duration, "field 'mTvTimeDuration'", TextView.class);
    // Accept and decline for the duration panel are separate bindings with separate listeners,
    // both sent to the same handler.
    view = Utils.findRequiredView(source, R.id.rel_btn_accept_duration, "field 'mRelBtnAcceptDuration' and method 'onViewClicked'");
    target.mRelBtnAcceptDuration = Utils.castView(view, R.id.rel_btn_accept_duration, "field 'mRelBtnAcceptDuration'", RelativeLayout.class);
    relBtnAcceptDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelDurationPanel = Utils.findRequiredViewAsType(source, R.id.rel_duration_panel, "field 'mRelDurationPanel'", RelativeLayout.class);
    target.mFrameContainerDuration = Utils.findRequiredViewAsType(source, R.id.frame_container_duration, "field 'mFrameContainerDuration'", FrameLayout.class);
    target.mRvFilters = Utils.findRequiredViewAsType(source, R.id.rv_filters, "field 'mRvFilters'", RecyclerView.class);
    // LinearLayout is required here while most neighbouring panels bind as RelativeLayout;
    // swapping the class at rel_filter_panel in XML breaks this cast.
    target.mRelFilterPanel = Utils.findRequiredViewAsType(source, R.id.rel_filter_panel, "field 'mRelFilterPanel'", LinearLayout.class);
    target.mFrameContainerFilters = Utils.findRequiredViewAsType(source, R.id.frame_container_filters, "field 'mFrameContainerFilters'", FrameLayout.class);
    target.mDummyTermsView = Utils.findRequiredView(source, R.id.dummy_terms_view, "field 'mDummyTermsView'");
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_decline, "field 'mRelBtnDecline' and method 'onViewClicked'");
    target.mRelBtnDecline = Utils.castView(view, R.id.rel_btn_decline, "field 'mRelBtnDecline'", RelativeLayout.class);
    relBtnDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Accept and decline go through the same debounced path, so with the shared flag a quick tap
    // on one right after the other can be dropped.
    view = Utils.findRequiredView(source, R.id.rel_btn_accept, "field 'mRelBtnAccept' and method 'onViewClicked'");
    target.mRelBtnAccept = Utils.castView(view, R.id.rel_btn_accept, "field 'mRelBtnAccept'", RelativeLayout.class);
    relBtnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLinDecAccPanel = Utils.findRequiredViewAsType(source, R.id.lin_dec_acc_panel, "field 'mLinDecAccPanel'", LinearLayout.class);
    target.mRelBottomPopup = Utils.findRequiredViewAsType(source, R.id.rel_bottom_popup, "field 'mRelBottomPopup'", RelativeLayout.class);
    target.mLinEndEvent = Utils.findRequiredViewAsType(source, R.id.lin_end_event, "field 'mLinEndEvent'", LinearLayout.class);
    // A second SeekBar, again bound without a listener; the track label and time label beside it
    // are plain TextViews with no click handling.
    target.mSeekBarMusicTrack = Utils.findRequiredViewAsType(source, R.id.seek_bar_music_track, "field 'mSeekBarMusicTrack'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_prev_track, "field 'mRelBtnPrevTrack' and method 'onViewClicked'");
    target.mRelBtnPrevTrack = Utils.castView(view, R.id.rel_btn_prev_track, "field 'mRelBtnPrevTrack'", RelativeLayout.class);
    relBtnPrevTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvMusicTrackLabel = Utils.findRequiredViewAsType(source, R.id.tv_music_track_label, "field 'mTvMusicTrackLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_next_track, "field 'mRelBtnNextTrack' and method 'onViewClicked'");
    target.mRelBtnNextTrack = Utils.castView(view, R.id.rel_btn_next_track, "field 'mRelBtnNextTrack'", RelativeLayout.class);
    relBtnNextTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_decline_music, "field 'mRelBtnDeclineMusic' and method 'onViewClicked'");
    target.mRelBtnDeclineMusic = Utils.castView(view, R.id.rel_btn_decline_music, "field 'mRelBtnDeclineMusic'", RelativeLayout.class);
    relBtnDeclineMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvTimeMusicLabel = Utils.findRequiredViewAsType(source, R.id.tv_time_music_label, "field 'mTvTimeMusicLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_accept_music, "field 'mRelBtnAcceptMusic' and method 'onViewClicked'");
    target.mRelBtnAcceptMusic = Utils.castView(view, R.id.rel_btn_accept_music, "field 'mRelBtnAcceptMusic'", RelativeLayout.class);
    relBtnAcceptMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelMusicPlayPanel = Utils.findRequiredViewAsType(source, R.id.rel_music_play_panel, "field 'mRelMusicPlayPanel'", RelativeLayout.class);
    target.mTvRoyaltyLabel = Utils.findRequiredViewAsType(source, R.id.tv_royalty_label, "field 'mTvRoyaltyLabel'", TextView.class);
    // The royalty-free and music-library bindings are separate click targets; their labels next to
    // them are bound without listeners.
    view = Utils.findRequiredView(source, R.id.rel_btn_royalty_free, "field 'mRelBtnRoyaltyFree' and method 'onViewClicked'");
    target.mRelBtnRoyaltyFree = Utils.castView(view, R.id.rel_btn_royalty_free, "field 'mRelBtnRoyaltyFree'", RelativeLayout.class);
    relBtnRoyaltyFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvMusicLibLabel = Utils.findRequiredViewAsType(source, R.id.tv_music_lib_label, "field 'mTvMusicLibLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_music_library, "field 'mRelBtnMusicLibrary' and method 'onViewClicked'");
    target.mRelBtnMusicLibrary = Utils.castView(view, R.id.rel_btn_music_library, "field 'mRelBtnMusicLibrary'", RelativeLayout.class);
    relBtnMusicLibraryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLinMusicSelectTypeMusic = Utils.findRequiredViewAsType(source, R.id.lin_music_select_type_music, "field 'mLinMusicSelectTypeMusic'", LinearLayout.class);
    target.mRelMusicPanel = Utils.findRequiredViewAsType(source, R.id.rel_music_panel, "field 'mRelMusicPanel'", RelativeLayout.class);
    target.mFrameContainerMusic = Utils.findRequiredViewAsType(source, R.id.frame_container_music, "field 'mFrameContainerMusic'", FrameLayout.class);
    // These three bindings and the music, duration and filter bindings above each get their own
    // listener and binder field. The handler receives a different view for each, so any behaviour
    // they share has to be arranged in onViewClicked itself.
    view = Utils.findRequiredView(source, R.id.rel_btn_music_dup, "field 'mRelBtnMusicDup' and method 'onViewClicked'");
    target.mRelBtnMusicDup = Utils.castView(view, R.id.rel_btn_music_dup, "field 'mRelBtnMusicDup'", RelativeLayout.class);
    relBtnMusicDupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_duration_dup, "field 'mRelBtnDurationDup' and method 'onViewClicked'");
    target.mRelBtnDurationDup = Utils.castView(view, R.id.rel_btn_duration_dup, "field 'mRelBtnDurationDup'", RelativeLayout.class);
    relBtnDurationDupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_filter_dup, "field 'mRelBtnFilterDup' and method 'onViewClicked'");
    target.mRelBtnFilterDup = Utils.castView(view, R.id.rel_btn_filter_dup, "field 'mRelBtnFilterDup'", RelativeLayout.class);
    relBtnFilterDupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The container of the three bindings above is bound without a listener, so only those three
    // views forward clicks.
    target.mRelDuplicatesPanel = Utils.findRequiredViewAsType(source, R.id.rel_duplicates_panel, "field 'mRelDuplicatesPanel'", RelativeLayout.class);
    // The larger previous and next controls are bound apart from rel_btn_prev_track and
    // rel_btn_next_track, so both pairs can forward clicks independently.
    view = Utils.findRequiredView(source, R.id.rel_btn_prev_track_big, "field 'mRelBtnPrevTrackBig' and method 'onViewClicked'");
    target.mRelBtnPrevTrackBig = Utils.castView(view, R.id.rel_btn_prev_track_big, "field 'mRelBtnPrevTrackBig'", RelativeLayout.class);
    relBtnPrevTrackBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_btn_next_track_big, "field 'mRelBtnNextTrackBig' and method 'onViewClicked'");
    target.mRelBtnNextTrackBig = Utils.castView(view, R.id.rel_btn_next_track_big, "field 'mRelBtnNextTrackBig'", RelativeLayout.class);
    relBtnNextTrackBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Custom view classes are checked the same way as platform widgets: the view at scroll_view
    // must be a FlockHorizontalScrollView or a subclass.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", FlockHorizontalScrollView.class);
    target.mViewOffsetLeft = Utils.findRequiredView(source, R.id.view_offset_left, "field 'mViewOffsetLeft'");
    target.mViewOffsetRight = Utils.findRequiredView(source, R.id.view_offset_right, "field 'mViewOffsetRight'");
    view = Utils.findRequiredView(source, R.id.rel_auto_replace, "field 'mRelAutoReplace' and method 'onViewClicked'");
    target.mRelAutoReplace = Utils.castView(view, R.id.rel_auto_replace, "field 'mRelAutoReplace'", RelativeLayout.class);
    relAutoReplaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The parent containers of auto-replace and delete are bound without listeners; only the views
    // at rel_auto_replace and rel_del take clicks.
    target.mRelAutoReplaceParent = Utils.findRequiredViewAsType(source, R.id.rel_auto_replace_parent, "field 'mRelAutoReplaceParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_del, "field 'mRelDel' and method 'onViewClicked'");
    target.mRelDel = Utils.castView(view, R.id.rel_del, "field 'mRelDel'", RelativeLayout.class);
    relDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelDelParent = Utils.findRequiredViewAsType(source, R.id.rel_del_parent, "field 'mRelDelParent'", RelativeLayout.class);
    // Both custom views are cast-checked here, so renaming or moving either class requires the
    // layout to declare the new class at the same id.
    target.mMovieWrapperView = Utils.findRequiredViewAsType(source, R.id.movie_wrapper_view, "field 'mMovieWrapperView'", MovieWrapperView.class);
    target.pbProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress_bar, "field 'pbProgressBar'", PlayButtonProgressBar.class);
    // Field names without the m prefix bind the same way; the description string only echoes the
    // name for error messages.
    target.viewHideSeekbarDur = Utils.findRequiredView(source, R.id.view_hide_seekbar_dur, "field 'viewHideSeekbarDur'");
    target.viewHideOkDur = Utils.findRequiredView(source, R.id.view_hide_ok_dur, "field 'viewHideOkDur'");
    target.mRelBalloons = Utils.findRequiredViewAsType(source, R.id.rel_balloons, "field 'mRelBalloons'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_btn_max_duration, "field 'mRelBtnMaxDuration' and method 'onViewClicked'");
    target.mRelBtnMaxDuration = Utils.castView(view, R.id.rel_btn_max_duration, "field 'mRelBtnMaxDuration'", RelativeLayout.class);
    relBtnMaxDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The description names only the method because no fragment field receives this view. It is
    // bound just for its listener, so no castView call is needed.
    view = Utils.findRequiredView(source, R.id.view_balloons_dummy, "method 'onViewClicked'");
    balloonsDummyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same listener-only binding as the view above; a layout without iv_btn_chat still throws,
    // because the lookup is required.
    view = Utils.findRequiredView(source, R.id.iv_btn_chat, "method 'onViewClicked'");
    ivBtnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the method can still null the fragment's fields after this binder
    // has dropped its own reference.
    EditPostFragment target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of silently
    // doing nothing or clearing a newer binding's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so if a later step throws, this binder no longer holds the
    // fragment and a retry reports that bindings were already cleared.
    this.target = null;

    // Nulls each fragment field the constructor assigned, listener-bearing or not, so the fragment
    // keeps no view from this layout; its code must not read these fields again until a new binder
    // is built.
    target.mRelBtnVideoSound = null;
    target.mIvArrowBack = null;
    target.mRelBtnBack = null;
    target.mTvToolbarTitle = null;
    target.mRelBtnHome = null;
    target.mRelToolbar = null;
    target.mIvVideoSound = null;
    target.mIvNoMusicLabel = null;
    target.mRelNoMusic = null;
    target.mRelMediaContainer = null;
    target.mRelBtnMusic = null;
    target.mViewHideMusic = null;
    target.mRelBtnDuration = null;
    target.mViewHideDuration = null;
    target.mRelBtnFilter = null;
    target.mViewHideFilter = null;
    target.mLinControlButtonsBar = null;
    target.mRvEditPostMedia = null;
    target.mLinRvContainer = null;
    target.mIvInTime = null;
    target.mRelBtnOrder = null;
    target.mIvIconMedia = null;
    target.mRelMixMediaIcoContainer = null;
    target.mRelBtnMixMedia = null;
    target.mRelBtnShare = null;
    target.mIvShare = null;
    target.mLinStartStopPanel = null;
    target.mFrameContainerStartStop = null;
    target.mViewDummy = null;
    target.mSeekBarDuration = null;
    target.mRelBtnDeclineDuration = null;
    target.mTvTimeDuration = null;
    target.mRelBtnAcceptDuration = null;
    target.mRelDurationPanel = null;
    target.mFrameContainerDuration = null;
    target.mRvFilters = null;
    target.mRelFilterPanel = null;
    target.mFrameContainerFilters = null;
    target.mDummyTermsView = null;
    target.mTvTitleText = null;
    target.mLinTitle = null;
    target.mRelBtnDecline = null;
    target.mRelBtnAccept = null;
    target.mLinDecAccPanel = null;
    target.mRelBottomPopup = null;
    target.mLinEndEvent = null;
    target.mSeekBarMusicTrack = null;
    target.mRelBtnPrevTrack = null;
    target.mTvMusicTrackLabel = null;
    target.mRelBtnNextTrack = null;
    target.mRelBtnDeclineMusic = null;
    target.mTvTimeMusicLabel = null;
    target.mRelBtnAcceptMusic = null;
    target.mRelMusicPlayPanel = null;
    target.mTvRoyaltyLabel = null;
    target.mRelBtnRoyaltyFree = null;
    target.mTvMusicLibLabel = null;
    target.mRelBtnMusicLibrary = null;
    target.mLinMusicSelectTypeMusic = null;
    target.mRelMusicPanel = null;
    target.mFrameContainerMusic = null;
    target.mRelBtnMusicDup = null;
    target.mRelBtnDurationDup = null;
    target.mRelBtnFilterDup = null;
    target.mRelDuplicatesPanel = null;
    target.mRelBtnPrevTrackBig = null;
    target.mRelBtnNextTrackBig = null;
    target.mScrollView = null;
    target.mViewOffsetLeft = null;
    target.mViewOffsetRight = null;
    target.mRelAutoReplace = null;
    target.mRelAutoReplaceParent = null;
    target.mRelDel = null;
    target.mRelDelParent = null;
    target.mMovieWrapperView = null;
    target.pbProgressBar = null;
    target.viewHideSeekbarDur = null;
    target.viewHideOkDur = null;
    target.mRelBalloons = null;
    target.mRelBtnMaxDuration = null;

    // Removing each listener releases the anonymous DebouncingOnClickListener, which captures the
    // fragment; otherwise the views would keep the fragment reachable. Each binder field is nulled
    // right after, so the binder holds no view either.
    relBtnVideoSoundView.setOnClickListener(null);
    relBtnVideoSoundView = null;
    relBtnBackView.setOnClickListener(null);
    relBtnBackView = null;
    tvToolbarTitleView.setOnClickListener(null);
    tvToolbarTitleView = null;
    relBtnHomeView.setOnClickListener(null);
    relBtnHomeView = null;
    relBtnMusicView.setOnClickListener(null);
    relBtnMusicView = null;
    relBtnDurationView.setOnClickListener(null);
    relBtnDurationView = null;
    relBtnFilterView.setOnClickListener(null);
    relBtnFilterView = null;
    relBtnOrderView.setOnClickListener(null);
    relBtnOrderView = null;
    relBtnShareView.setOnClickListener(null);
    relBtnShareView = null;
    relBtnDeclineDurationView.setOnClickListener(null);
    relBtnDeclineDurationView = null;
    relBtnAcceptDurationView.setOnClickListener(null);
    relBtnAcceptDurationView = null;
    relBtnDeclineView.setOnClickListener(null);
    relBtnDeclineView = null;
    relBtnAcceptView.setOnClickListener(null);
    relBtnAcceptView = null;
    relBtnPrevTrackView.setOnClickListener(null);
    relBtnPrevTrackView = null;
    relBtnNextTrackView.setOnClickListener(null);
    relBtnNextTrackView = null;
    relBtnDeclineMusicView.setOnClickListener(null);
    relBtnDeclineMusicView = null;
    relBtnAcceptMusicView.setOnClickListener(null);
    relBtnAcceptMusicView = null;
    relBtnRoyaltyFreeView.setOnClickListener(null);
    relBtnRoyaltyFreeView = null;
    relBtnMusicLibraryView.setOnClickListener(null);
    relBtnMusicLibraryView = null;
    relBtnMusicDupView.setOnClickListener(null);
    relBtnMusicDupView = null;
    relBtnDurationDupView.setOnClickListener(null);
    relBtnDurationDupView = null;
    relBtnFilterDupView.setOnClickListener(null);
    relBtnFilterDupView = null;
    relBtnPrevTrackBigView.setOnClickListener(null);
    relBtnPrevTrackBigView = null;
    relBtnNextTrackBigView.setOnClickListener(null);
    relBtnNextTrackBigView = null;
    relAutoReplaceView.setOnClickListener(null);
    relAutoReplaceView = null;
    relDelView.setOnClickListener(null);
    relDelView = null;
    relBtnMaxDurationView.setOnClickListener(null);
    relBtnMaxDurationView = null;
    // The two listener-only views are cleared here too; having no fragment field, this is their
    // only cleanup.
    balloonsDummyView.setOnClickListener(null);
    balloonsDummyView = null;
    ivBtnChatView.setOnClickListener(null);
    ivBtnChatView = null;
  }
}
