/*
 * Runs a clip-montage editing screen. An ExoPlayer plays the ordered clip list as one
 * concatenated, clipped source inside an EPlayerView that can apply a GL filter, while a separate
 * MediaPlayer plays looping background music. A horizontal strip of clips inside a scroll view
 * acts as a timeline: scrolling it while paused seeks both the video and the music, and
 * updateRecyclerPosition moves the strip to match playback. Clicks, touches and EventBus events go
 * to the injected presenter, which calls back to switch between the music, duration and filter
 * panels, refresh items and drive both players. Shared state is the playlist, the per-percent
 * scales built by computePlaybackVariables, and the captured positions of three duplicate buttons.
 * The lifecycle decides the order of calls: views are bound in onCreateView, the presenter gets
 * this view in onViewCreated, onPause removes the GL view and onDestroyView releases both players.
 */
package com.meltanor.app.ui.edit_event.fragments;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daasuu.epf.EPlayerView;
import com.daasuu.epf.PlayerScaleType;
import com.daasuu.epf.filter.GlFilter;
import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.firebase.events.OnMovieDoneEvent;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickItemEditPost;
import com.meltanor.app.ui.edit_event.EditEventContract;
import com.meltanor.app.ui.edit_event.fragments.parts.EventFilterItemClick;
import com.meltanor.app.ui.edit_event.fragments.parts.FilterItem;
import com.meltanor.app.ui.edit_event.fragments.parts.RvAdapterEditPost;
import com.meltanor.app.ui.edit_event.fragments.parts.RvFiltersAdapter;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnAutoReplaceItemEvent;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnDelItemEvent;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnItemDroppedEvent;
import com.meltanor.app.ui.edit_event.fragments.parts.helper.ClipTouchHelperCallback;
import com.meltanor.app.ui_features.custom_views.FlockHorizontalScrollView;
import com.meltanor.app.ui_features.custom_views.MovieWrapperView;
import com.meltanor.app.ui_features.custom_views.PlayButtonProgressBar;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditPostFragment extends BaseEditEventFragment implements EditEventContract.EditPostView {
    private SimpleExoPlayer mExoPlayer;
    private EPlayerView mEPlayerView;
    private RvFiltersAdapter mFiltersAdapter;
    private RvAdapterEditPost mAdapter;
    private File mVideoFile;
    private File mMusicFile;
    /**
     * True from playVideoNew until pauseVideo, a reload or the end of playback; it picks the
     * branch in toggleVideo and blocks scroll-driven seeking while playing.
     */
    private boolean mIsPlaying = false;
    /**
     * Set by the first play and kept through pauses; cleared only by reloadPlaylist(boolean) and
     * by the player reaching its end.
     */
    private boolean mIsVideoStarted = false;
    private LinearLayoutManager mLayoutManager;
    private List<ClipPart> mPlayList;
    /**
     * Pixels of strip per clip: the strip's scroll range divided by the adapter's item count.
     */
    private double mStepClipPart;
    /**
     * Sum of every clip's algorithmic duration in ms, rebuilt on each computePlaybackVariables
     * pass.
     */
    private int mMovieDuration;
    /**
     * Pixels of strip per one percent of the strip, so 1500 px of scroll range gives 15.
     */
    private double mOnePersPlaylist;
    /**
     * Milliseconds of movie per one percent, so a 6000 ms movie gives 60; getWindowIndex and
     * seekMusic scale percentages by it.
     */
    private double mMovieDurationOnePers;
    private long mLastFullVidLength;
    private long mLastOnPers;
    /**
     * Horizontal scroll range of the clip strip in px, read 125 ms after layout changes so the
     * recycler has measured its items.
     */
    private long mRvMovieScrollLength;
    /**
     * Window coordinates of the three duplicate buttons, filled once each by the layout listeners
     * in onViewCreated; only the x value is used, to find each button's centre.
     */
    private int[] musicLoc = new int[2];
    private int[] durLoc = new int[2];
    private int[] filterLoc = new int[2];
    /**
     * Set by the three layout listeners; the scroll listener is installed only when all three are
     * true.
     */
    private boolean mIsMusicPosObtained = false;
    private boolean mIsDurPosObtained = false;
    private boolean mIsFilterPosObtained = false;
    private String mMp3AssetPath;
    private MediaPlayer mMusicMediaPlayer;
    /**
     * Filled with one value per clip, i times that clip's own duration, so three 2000 ms clips
     * give 0, 2000 and 4000.
     */
    private List<Integer> mPlayListStartPositions = new ArrayList<>();
    /**
     * Movie length picked on the duration seekbar, in ms, mapped into the range from 30000 up to
     * the seekbar max.
     */
    private int mDurationMs;
    /**
     * Raw seekbar progress behind mDurationMs, stored before any mapping.
     */
    private int mDurationSeekRawValueMs;
    /**
     * Time of the first play, set once and used only to log how long playback ran.
     */
    private long mTime = 0;
    private int mBalloonWidth;
    private int mRoundButtonWidth;
    private int mDuplicatesWidth;
    /**
     * Left and right edges of the balloon in window pixels, -1 until checkDupVis first measures
     * them.
     */
    private int mItemLeftX = -1;
    private int mItemRightX = -1;
    /**
     * True while the user holds the scroll view, so updateRecyclerPosition does not pull the strip
     * away from the finger.
     */
    private boolean mIsSeeking = false;
    private long mPartLength;
    /**
     * Half the screen width in px; both spacer views at the ends of the strip get this width.
     */
    private int mOffset;
    private int mItemWidth;

    @Inject
    EditEventContract.Presenter mPresenter;

    @BindView(R.id.frame_container_music) FrameLayout mFrameContainerMusic;
    @BindView(R.id.frame_container_duration) FrameLayout mFrameContainerDuration;
    @BindView(R.id.frame_container_filters) FrameLayout mFrameContainerFilters;
    @BindView(R.id.frame_container_start_stop) FrameLayout mFrameContainerStartStop;
    @BindView(R.id.movie_wrapper_view) MovieWrapperView mMovieWrapperView;
    @BindView(R.id.rv_edit_post_media) RecyclerView mRvEditPostMedia;
    @BindView(R.id.rv_filters) RecyclerView mRvFilters;
    @BindView(R.id.lin_dec_acc_panel) LinearLayout mLinDecAccPanel;
    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
    @BindView(R.id.pb_progress_bar) PlayButtonProgressBar pbProgressBar;

    @BindView(R.id.rel_toolbar) RelativeLayout mRelToolbar;
    @BindView(R.id.iv_in_time) ImageView mIvInTime;
    @BindView(R.id.rel_btn_share) RelativeLayout mRelBtnShare;
    @BindView(R.id.rel_btn_home) RelativeLayout mRelBtnHome;

    @BindView(R.id.lin_title) LinearLayout mLinTitle;
    @BindView(R.id.iv_arrow_back) ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_back) RelativeLayout mRelBtnBack;
    @BindView(R.id.tv_title_text) TextView mTvTitleText;

    @BindView(R.id.lin_start_stop_panel) LinearLayout mLinStartStopPanel;
    @BindView(R.id.rel_btn_order) RelativeLayout mRelBtnOrder;
    @BindView(R.id.rel_duration_panel) RelativeLayout mRelDurationPanel;

    @BindView(R.id.scroll_view) FlockHorizontalScrollView mScrollView;

    @BindView(R.id.lin_rv_container) RelativeLayout mLinRvContainer;
    @BindView(R.id.rel_duplicates_panel) RelativeLayout mRelDuplicatesPanel;
    @BindView(R.id.rel_mix_media_ico_container) RelativeLayout mRelMixMediaIcoContainer;

    @BindView(R.id.rel_bottom_popup) RelativeLayout mRelBottomPopup;

    @BindView(R.id.rel_music_panel) RelativeLayout mRelMusicPanel;
    @BindView(R.id.rel_music_play_panel) RelativeLayout mRelMusicPlayPanel;
    @BindView(R.id.rel_btn_duration_dup) RelativeLayout mRelBtnDurationDup;
    @BindView(R.id.rel_btn_filter_dup) RelativeLayout mRelBtnFilterDup;
    @BindView(R.id.rel_btn_video_sound_switcher) RelativeLayout mRelBtnVideoSound;

    @BindView(R.id.lin_music_select_type_music) LinearLayout mLinMusicSelectTypeMusic;

    @BindView(R.id.rel_filter_panel) LinearLayout mRelFilterPanel;
    @BindView(R.id.rel_btn_music) RelativeLayout mRelBtnMusic;
    @BindView(R.id.rel_btn_duration) RelativeLayout mRelBtnDuration;
    @BindView(R.id.rel_btn_filter) RelativeLayout mRelBtnFilter;
    @BindView(R.id.rel_btn_music_dup) RelativeLayout mRelBtnMusicDup;

    @BindView(R.id.iv_no_music_label) ImageView mIvNoMusicLabel;
    @BindView(R.id.rel_media_container) RelativeLayout mRelMediaContainer;
    @BindView(R.id.rel_no_music) RelativeLayout mRelNoMusic;

    @BindView(R.id.iv_video_sound) ImageView mIvVideoSound;
    @BindView(R.id.iv_icon_media) ImageView mIvIconMedia;
    @BindView(R.id.view_dummy) View mViewDummy;

    @BindView(R.id.tv_time_duration) TextView mTvTimeDuration;
    @BindView(R.id.seek_bar_duration) SeekBar mSeekBarDuration;

    @BindView(R.id.view_hide_ok_dur) View viewHideOkDur;
    @BindView(R.id.view_hide_seekbar_dur) View viewHideSeekbarDur;
    @BindView(R.id.view_offset_left) View mViewOffsetLeft;
    @BindView(R.id.view_offset_right) View mViewOffsetRight;

    @BindView(R.id.seek_bar_music_track) SeekBar mSeekBarMusicTrack;

    @BindView(R.id.tv_music_track_label) TextView mTvMusicTrackLabel;
    @BindView(R.id.tv_time_music_label) TextView mTvTimeMusicLabel;
    @BindView(R.id.rel_btn_prev_track) RelativeLayout mRelBtnPrevTrack;
    @BindView(R.id.rel_btn_next_track) RelativeLayout mRelBtnNextTrack;
    @BindView(R.id.rel_btn_prev_track_big) RelativeLayout mRelBtnPrevTrackBig;
    @BindView(R.id.rel_btn_next_track_big) RelativeLayout mRelBtnNextTrackBig;
    @BindView(R.id.view_hide_duration) View mViewHideDuration;
    @BindView(R.id.view_hide_filter) View mViewHideFilter;
    @BindView(R.id.view_hide_music) View mViewHideMusic;

    @BindView(R.id.rel_btn_music_library) RelativeLayout mRelBtnMusicLibrary;
    @BindView(R.id.rel_btn_royalty_free) RelativeLayout mRelBtnRoyaltyFree;
    @BindView(R.id.iv_share) ImageView mIvShare;
    @BindView(R.id.lin_end_event) LinearLayout mLinEndEvent;
    @BindView(R.id.lin_control_buttons_bar) LinearLayout mLinControlButtonsBar;
    @BindView(R.id.tv_royalty_label) TextView mTvRoyaltyLabel;
    @BindView(R.id.tv_music_lib_label) TextView mTvMusicLibLabel;

    @BindView(R.id.rel_btn_mix_media) RelativeLayout mRelBtnMixMedia;

    @BindView(R.id.rel_btn_decline) RelativeLayout mRelBtnDecline;
    @BindView(R.id.rel_btn_accept) RelativeLayout mRelBtnAccept;

    @BindView(R.id.rel_btn_decline_duration) RelativeLayout mRelBtnDeclineDuration;
    @BindView(R.id.rel_btn_accept_duration) RelativeLayout mRelBtnAcceptDuration;
    @BindView(R.id.rel_auto_replace) RelativeLayout mRelAutoReplace;
    @BindView(R.id.rel_auto_replace_parent) RelativeLayout mRelAutoReplaceParent;
    @BindView(R.id.rel_del) RelativeLayout mRelDel;
    @BindView(R.id.rel_del_parent) RelativeLayout mRelDelParent;
    @BindView(R.id.rel_balloons) RelativeLayout mRelBalloons;

    @BindView(R.id.rel_btn_max_duration) RelativeLayout mRelBtnMaxDuration;

    @BindView(R.id.rel_btn_decline_music) RelativeLayout mRelBtnDeclineMusic;
    @BindView(R.id.rel_btn_accept_music) RelativeLayout mRelBtnAcceptMusic;

    @BindView(R.id.dummy_terms_view) View mDummyTermsView;

    /**
     * Bundle keys are prefixed with the class name so they cannot clash with other keys in the
     * same arguments.
     */
    private static final String ARG_OPEN_OPTION = EditPostFragment.class.getName() + ".ARG_OPEN_OPTION";
    private static final String ARG_ORDER = EditPostFragment.class.getName() + ".ARG_ORDER";
    /**
     * Only ARG_OPEN_OPTION equal to 1 makes onViewCreated open the filter panel.
     */
    private static final int OPTION_FILTER = 1;
    private static final int ORDER_IN_TIME = 1;
    private static final int ORDER_SHUFFLE_BY_ALGO = 2;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Empty arguments leave ARG_OPEN_OPTION unset; getInt then returns 0, which opens no panel.
     */
    public static EditPostFragment newInstance() {

        Bundle args = new Bundle();
        EditPostFragment fragment = new EditPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores order code 1 (in time) under ARG_ORDER.
     */
    public static EditPostFragment newInstanceInTime() {

        Bundle args = new Bundle();
        args.putInt(ARG_ORDER, ORDER_IN_TIME);
        EditPostFragment fragment = new EditPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores order code 2 (shuffle by algorithm) under ARG_ORDER.
     */
    public static EditPostFragment newInstanceShuffle() {

        Bundle args = new Bundle();
        args.putInt(ARG_ORDER, ORDER_SHUFFLE_BY_ALGO);
        EditPostFragment fragment = new EditPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;

    /**
     * Class.toString gives "class " followed by the full class name, which serves as a stable tag.
     */
    public static String getFragmentTag() {
        return EditPostFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_post, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Registration here pairs with the unregister in onDestroyView, so the @Subscribe handlers
        // below only receive events while the view exists.
        EventBus.getDefault().register(this);
        // Injection fills mPresenter, which the back listener and onViewCreated need.
        getComponent().inject(this);

        // A horizontal manager is kept in a field because onItemClickEditPost asks it for the
        // clicked item's view.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvEditPostMedia.setHasFixedSize(true);
        mRvEditPostMedia.setLayoutManager(mLayoutManager);

        // Back closes the topmost layer first: the bottom popup, then the duration panel, then
        // filters (the presenter is told they closed), then the music player sub-panel through the
        // presenter, then the music panel, and only then leaves the screen through onBackEditPost.
        addOnBackListener(view, () -> {
            if (mRelBottomPopup.getVisibility() == View.VISIBLE) {
                Lgi.p("device button back_1");
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), null);
            } else if (mFrameContainerDuration.getVisibility() == View.VISIBLE) {
                Lgi.p("device button back_2");
                showMainPanel();
            } else if (mFrameContainerFilters.getVisibility() == View.VISIBLE) {
                Lgi.p("device button back_3");
                mPresenter.onCloseFiltersPanel();
                showMainPanel();
            } else if (mFrameContainerMusic.getVisibility() == View.VISIBLE && mRelMusicPlayPanel.getVisibility() == View.VISIBLE) {
                Lgi.p("device button back_4");
                mPresenter.clickDeclineOnMusicPlayer();
            } else if (mFrameContainerMusic.getVisibility() == View.VISIBLE) {
                Lgi.p("device button back_5");
                showMainPanel();
            } else {
                Lgi.p("device button back_6");
                mPresenter.onBackEditPost();
            }
        });
        return view;
    }

    @Override
    public void showTips() {
        // A cast failure aside, a missing activity means there is nothing to show tips on, so the
        // whole tour is skipped.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return;

        activity.startShowCase(new GraphicUtils.AnimListener() {
            @Override public void onAnimStart() {

            }

            @Override public void onAnimEnd() {
                // Each bubble's callback runs after user input, possibly after the view is gone,
                // so every step checks isViewAttached before touching views; the tour goes mix
                // button, order icon, no-music label, control bar, share, then finishShowCase.
                if (activity == null || !isViewAttached()) return;
                activity.generateShowCase(mRelMixMediaIcoContainer, getString(R.string.str_tips_edit_play), LgiUtils.dpToPx(activity, 40), BaseContract.BaseMainView.BubblePosition.ABOVE, v -> {
                    if (!isViewAttached()) return;
                    activity.resetTips();
                    activity.generateShowCase(mIvInTime, getString(R.string.str_tips_edit_shuffle), LgiUtils.dpToPx(activity, 16), BaseContract.BaseMainView.BubblePosition.ABOVE, v1 -> {
                        if (!isViewAttached()) return;
                        activity.resetTips();
                        activity.generateShowCase(mRelNoMusic, getString(R.string.str_tips_edit_no_clip_audio), LgiUtils.dpToPx(activity, 16), BaseContract.BaseMainView.BubblePosition.UNDER, v2 -> {
                            if (!isViewAttached()) return;
                            activity.resetTips();
                            activity.generateShowCase(mLinControlButtonsBar, getString(R.string.str_tips_edit_no_clip_options), LgiUtils.dpToPx(activity, 4), BaseContract.BaseMainView.BubblePosition.ABOVE, v3 -> {
                                if (!isViewAttached()) return;
                                activity.resetTips();
                                activity.generateShowCase(mIvShare, getString(R.string.str_tips_edit_no_clip_share), LgiUtils.dpToPx(activity, 20), BaseContract.BaseMainView.BubblePosition.ABOVE, v4 -> {
                                    if (!isViewAttached()) return;
                                    activity.finishShowCase();
                                });
                            });
                        });
                    });
                });
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Gives the presenter this view; everything the presenter calls back on needs the views
        // bound in onCreateView.
        mPresenter.setView(this);

        mRvEditPostMedia.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRvEditPostMedia.getItemAnimator()).setSupportsChangeAnimations(false);

        int screenWidth;
        int screenHeight;

        if (getActivity() != null) {
            screenWidth = LgiUtils.screenWidth(getActivity());
            screenHeight = LgiUtils.screenHeight(getActivity());
            // On a 1080 px wide screen both spacer views become 540 px wide.
            mOffset = screenWidth / 2;
            Lgi.p("Screen width: " + screenWidth + ", screen height: " + screenHeight);
            RelativeLayout.LayoutParams offsetParams = (RelativeLayout.LayoutParams) mViewOffsetLeft.getLayoutParams();
            offsetParams.width = mOffset;
            mViewOffsetLeft.setLayoutParams(offsetParams);
            mViewOffsetLeft.requestLayout();

            mRelBalloons.requestLayout();
            mRelAutoReplaceParent.requestLayout();

            offsetParams = (RelativeLayout.LayoutParams) mViewOffsetRight.getLayoutParams();
            offsetParams.width = mOffset;
            mViewOffsetRight.setLayoutParams(offsetParams);
            mViewOffsetRight.requestLayout();

            // Height over width picks the side margins: 2160/1080 = 2.0 and 1920/1080 ≈ 1.78 both
            // reach 1.74 and get 16 dp, while 1280/800 = 1.6 gets 40 dp.
            double ratio = screenHeight * 1.0 / (screenWidth * 1.0);

            if (ratio >= 1.74) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                params.leftMargin = LgiUtils.dpToPx(getActivity(), 16);
                params.rightMargin = LgiUtils.dpToPx(getActivity(), 16);
                mRelMediaContainer.setLayoutParams(params);
                mRelMediaContainer.requestLayout();

                params = (LinearLayout.LayoutParams) mLinControlButtonsBar.getLayoutParams();
                params.leftMargin = LgiUtils.dpToPx(getActivity(), 16);
                params.rightMargin = LgiUtils.dpToPx(getActivity(), 16);
                mLinControlButtonsBar.setLayoutParams(params);
                mLinControlButtonsBar.requestLayout();

                RelativeLayout.LayoutParams dupParams = (RelativeLayout.LayoutParams) mRelDuplicatesPanel.getLayoutParams();
                dupParams.leftMargin = LgiUtils.dpToPx(getActivity(), 16);
                dupParams.rightMargin = LgiUtils.dpToPx(getActivity(), 16);
                mRelDuplicatesPanel.setLayoutParams(dupParams);
                mRelDuplicatesPanel.requestLayout();

            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                params.leftMargin = LgiUtils.dpToPx(getActivity(), 40);
                params.rightMargin = LgiUtils.dpToPx(getActivity(), 40);
                mRelMediaContainer.setLayoutParams(params);
                mRelMediaContainer.requestLayout();

                params = (LinearLayout.LayoutParams) mLinControlButtonsBar.getLayoutParams();
                params.leftMargin = LgiUtils.dpToPx(getActivity(), 40);
                params.rightMargin = LgiUtils.dpToPx(getActivity(), 40);
                mLinControlButtonsBar.setLayoutParams(params);
                mLinControlButtonsBar.requestLayout();

                RelativeLayout.LayoutParams dupParams = (RelativeLayout.LayoutParams) mRelDuplicatesPanel.getLayoutParams();
                dupParams.leftMargin = LgiUtils.dpToPx(getActivity(), 40);
                dupParams.rightMargin = LgiUtils.dpToPx(getActivity(), 40);
                mRelDuplicatesPanel.setLayoutParams(dupParams);
                mRelDuplicatesPanel.requestLayout();
            }

            // The duration bar keeps mDurationMs and its label in step with every progress change,
            // whether from the user or from setProgress.
            mSeekBarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // 30000 is the lower bound of the mapped duration in ms; see
                    // updateSeekProgress for the mapping.
                    updateSeekProgress(progress, 30000, mSeekBarDuration.getMax());
                }

                @Override public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            mSeekBarMusicTrack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Seeking the music is done only on release and only while it plays, so dragging
                // does not seek on every step; seekbar progress is in ms because its max is the
                // track duration.
                @Override public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mMusicMediaPlayer != null && mMusicMediaPlayer.isPlaying()) {
                        mMusicMediaPlayer.seekTo(mSeekBarMusicTrack.getProgress());
                    }
                }
            });
        }
        // Once the container has a real width its height is set to the same value, making the
        // video area square; the listener then removes itself so this runs once.
        mRelMediaContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                               @Override
                                                                               public void onGlobalLayout() {
                                                                                   if (mRelMediaContainer != null) {
                                                                                       if (mRelMediaContainer.getWidth() > 0) {
                                                                                           LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                                                                                           params.height = mRelMediaContainer.getWidth();
                                                                                           mRelMediaContainer.setLayoutParams(params);
                                                                                           mRelMediaContainer.requestLayout();
                                                                                           mRelMediaContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                       }
                                                                                   }
                                                                               }
                                                                           }
        );

        // Press and release of the mix button go to the presenter separately; returning true
        // consumes ACTION_DOWN, which Android requires for the later ACTION_UP to arrive, and all
        // other actions are ignored.
        mRelMixMediaIcoContainer.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Lgi.p("Action dowfn");
                    mPresenter.mediaButtonDown();
                    break;
                case MotionEvent.ACTION_UP:
                    Lgi.p("Action up");
                    mPresenter.mediaButtonUp();
                    break;
            }
            return true;
        });

        Bundle args = getArguments();
        // Without arguments option stays -1; with arguments but no key, getInt yields 0; both skip
        // the filter panel.
        int option = -1;
        if (args != null) {
            option = args.getInt(ARG_OPEN_OPTION);
        }
        if (option >= 0) {
            if (option == OPTION_FILTER) {
                mPresenter.clickFilter();
            }
        }

        ViewTreeObserver.OnGlobalLayoutListener layoutListenerDup = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] coordPos = new int[2];
                if (mRelBtnMusicDup == null) return;
                mRelBtnMusicDup.getLocationInWindow(coordPos);
                // An x of 0 means the button has not been placed yet, so the listener stays for
                // the next layout pass; the first positive reading is stored, flagged and the
                // listener removed.
                if (coordPos[0] > 0) {
                    mRelBtnMusicDup.getLocationInWindow(musicLoc);
                    mIsMusicPosObtained = true;
                    checkIfAllPositionObtained();
                    mRelBtnMusicDup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        mRelBtnMusicDup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListenerDup);
        ViewTreeObserver.OnGlobalLayoutListener layoutListenerDur = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] coordPos = new int[2];
                if (mRelBtnDurationDup == null) return;
                mRelBtnDurationDup.getLocationInWindow(coordPos);
                if (coordPos[0] > 0) {
                    mRelBtnDurationDup.getLocationInWindow(durLoc);
                    mIsDurPosObtained = true;
                    checkIfAllPositionObtained();
                    mRelBtnDurationDup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        mRelBtnDurationDup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListenerDur);
        ViewTreeObserver.OnGlobalLayoutListener layoutListenerFilter = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] coordPos = new int[2];
                if (mRelBtnFilterDup == null) return;
                mRelBtnFilterDup.getLocationInWindow(coordPos);
                if (coordPos[0] > 0) {
                    mRelBtnFilterDup.getLocationInWindow(filterLoc);
                    mIsFilterPosObtained = true;
                    checkIfAllPositionObtained();
                    mRelBtnFilterDup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        mRelBtnFilterDup.getViewTreeObserver().addOnGlobalLayoutListener(layoutListenerFilter);
    }

    /**
     * The scroll listener needs all three button centres, so whichever listener finishes last
     * installs it.
     */
    private void checkIfAllPositionObtained() {
        if (mIsMusicPosObtained && mIsDurPosObtained && mIsFilterPosObtained) setupScrollListener(musicLoc, durLoc, filterLoc);
    }

    @Override
    public void setDurationLengthLabel(long ms) {
        // DateFormat treats ms as a time, so 75000 shows as 1:15.
        mTvTimeDuration.setText(DateFormat.format("m:ss", ms));
    }

    @Override
    public void setDurationSeekbarMaxDurationInMs(int ms) {
        mSeekBarDuration.setMax(ms);
    }

    @Override
    public void setSeekbarDurationCurrentProperty(int ms) {
        mSeekBarDuration.setProgress(ms);
    }

    /**
     * Disabling also shows the cover views; onViewClicked accepts a new duration only while
     * viewHideOkDur is hidden, so an inactive bar also blocks accept.
     */
    @Override
    public void setDurationRunnerActive(boolean isActive) {
        mSeekBarDuration.setEnabled(isActive);
        if (isActive) {
            viewHideOkDur.setVisibility(View.GONE);
            viewHideSeekbarDur.setVisibility(View.GONE);
        } else {
            viewHideOkDur.setVisibility(View.VISIBLE);
            viewHideSeekbarDur.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateDurationBarByRawMs(int ms) {
        // Stores the raw value first, then updateSeekProgress rewrites the stored raw value and
        // mDurationMs from the same number.
        mDurationSeekRawValueMs = ms;
        mSeekBarDuration.setProgress(mDurationSeekRawValueMs);
        updateSeekProgress(mDurationSeekRawValueMs, 30000, mSeekBarDuration.getMax());
    }

    @Override
    public void updateDurationBarMs(int ms) {
        int max = mSeekBarDuration.getMax();
        // Scales ms by the seekbar's span above 30000: with max 90000 and ms 60000, 60000 / 900 ×
        // 600 gives progress 40000, which then goes through updateSeekProgress.
        float newMsDurration = ms * 1.0f / (max * 1.0f / 100f) * ((max - 30000) * 1.0f / 100f);
        mSeekBarDuration.setProgress(Math.round(newMsDurration));
        updateSeekProgress(Math.round(newMsDurration), 30000, mSeekBarDuration.getMax());
    }

    @Override
    public void showPlayButtonProgress() {
        pbProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayButtonProgress() {
        pbProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setPlayButtonProgress(int progress) {
        pbProgressBar.setProgress(progress);
    }

    @Override
    public void setFilter(List<FilterItem> filterItems) {
        // A fresh adapter and layout manager are set on each call, replacing any earlier filter
        // list.
        mFiltersAdapter = new RvFiltersAdapter(filterItems);
        mRvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvFilters.setAdapter(mFiltersAdapter);
    }

    @Override
    public void showNoMusic() {
        // The no-music label and the video-sound switch are shown as alternatives, never both at
        // once here.
        mRelNoMusic.setVisibility(View.VISIBLE);
        mRelBtnVideoSound.setVisibility(View.GONE);
    }

    @Override
    public void hideNoMusic() {
        mRelNoMusic.setVisibility(View.GONE);
        mRelBtnVideoSound.setVisibility(View.VISIBLE);
    }

    @Override
    public int getDurationMs() {
        return mDurationMs;
    }

    @Override
    public int getSeekbarRawDurationMs() {
        return mDurationSeekRawValueMs;
    }

    @Override
    public int getSeekbarDurationProperties() {
        // The seekbar shows the whole movie length (mDurationMs); the difference to the playlist's
        // length, in whole seconds, is what the presenter adds to it.
        return Math.round((mDurationMs - mMovieDuration) / 1000f);
    }

    @Override
    public void toggleVideo() {
        // Hiding the no-music label before playVideoNew matters because checkMediaButtonState
        // reads that label's visibility.
        if (!mIsPlaying) {

            mRelNoMusic.setVisibility(View.GONE);
            playVideoNew();
            mPresenter.onVideoPlaying();

        } else {

            pauseVideo();
            mPresenter.onVideoPaused();
        }
    }

    @Override
    public void toggleVideo(boolean isPlaying) {
        // Sets the flag and then toggles it, so passing true pauses and passing false plays.
        mIsPlaying = isPlaying;
        toggleVideo();
    }

    @Override
    public int getCurrentMusicPosition() {
        if (mMusicMediaPlayer != null) {
            return mMusicMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public ClipPart getPlayingPart() {
        // The player's current window index is used as an index into mPlayList, which setClipList
        // must already have set.
        if (mExoPlayer != null) {
            return mPlayList.get(mExoPlayer.getCurrentWindowIndex());
        } else {
            return null;
        }
    }

    @Override
    public void setMusicVolume(float volume) {
        if (mMusicMediaPlayer != null) {
            // Negative volumes are raised to 0; the same value goes to both channels.
            if (volume < 0) volume = 0;
            mMusicMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isVideoStarted() {
        return mIsVideoStarted;
    }

    @Override
    public void showMusicPopup() {
        GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClickEditPost(EventClickItemEditPost event) {
        // The item's screen position is added only when its view is laid out; otherwise the event
        // goes to the presenter with the coordinates it already had.
        View v = mLayoutManager.findViewByPosition(event.getAdapterPosition());
        if (v != null) {
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            event.setXPos(location[0]);
            event.setYPos(location[1]);
        }

        mPresenter.onClickItemOnEditPost(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieReadyToShare(OnMovieDoneEvent event) {
        mPresenter.onMovieReadyToShare(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoReplaceItem(OnAutoReplaceItemEvent event) {
        mPresenter.onClickAutoReplace(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelItem(OnDelItemEvent event) {
        mPresenter.onItemDel(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterClickEditPost(EventFilterItemClick event) {
        mPresenter.onFilterSelectedNew(event.getFilterType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemDropped(OnItemDroppedEvent event) {
        mPresenter.onItemDropped();
    }

    @Override
    public void showAutoreplaceAndDeletePane(boolean isAutoreplaceAllowed, boolean isDeletionAllowed, boolean isAdjustDurationAllowed, int itemWidth, int itemX, int
            itemY) {
        mRelBalloons.setVisibility(View.VISIBLE);
        // Widths are converted from dp to px on each call because the offsets below are in px.
        mBalloonWidth = LgiUtils.dpToPx(getActivity(), 112);
        mRoundButtonWidth = LgiUtils.dpToPx(getActivity(), 40);
        int offsetWidthViewOnScroll = LgiUtils.dpToPx(getActivity(), 100);
        Lgi.p("x= " + itemX + ", balloonWidth= " + mBalloonWidth + ", offsetWidthViewOnScroll= " + offsetWidthViewOnScroll);

        // The current scroll offset is added to itemX before positioning.
        int x = mScrollView.getScrollX() + itemX;
        // Both views are centred on x plus half of itemWidth. With a 112 px balloon, a 40 px
        // button, x 500 and itemWidth 100, the balloon starts at 494 and the round button at 530.
        int leftX = x - Math.round((float) mBalloonWidth * 1.0f / 2.0f) + Math.round((float) itemWidth * 1.0f / 2.0f);
        int rightX = x - Math.round((float) mRoundButtonWidth * 1.0f / 2.0f) + Math.round((float) itemWidth * 1.0f / 2.0f);
        // The duration button is shown only when allowed; a stale position from an earlier call
        // does not matter while it is hidden.
        if (isAdjustDurationAllowed) {
            mRelBtnMaxDuration.setX(rightX);
            mRelBtnMaxDuration.setVisibility(View.VISIBLE);
        } else {
            mRelBtnMaxDuration.setVisibility(View.GONE);
        }
        // Each balloon's parent is moved to the centred x before the animation starts; when the
        // animation ends updateDupVis recomputes which duplicate button the balloon covers.
        if (isAutoreplaceAllowed) {
            mRelAutoReplaceParent.setX(leftX);
            GraphicUtils.showUpView(mRelAutoReplace, mRelAutoReplace.getContext(), new GraphicUtils.AnimListener() {
                @Override
                public void onAnimStart() {

                }

                @Override
                public void onAnimEnd() {
                    updateDupVis();
                }
            });
        }

        // Delete uses the same left x as auto-replace but a different show animation.
        if (isDeletionAllowed) {
            mRelDelParent.setX(leftX);
            GraphicUtils.showUpViceVersaView(mRelDel, mRelDel.getContext(), new GraphicUtils.AnimListener() {
                @Override
                public void onAnimStart() {

                }

                @Override
                public void onAnimEnd() {
                    updateDupVis();
                }
            });
        }
    }

    @Override
    public void hideAutoreplaceAndDeletePane() {
        // Everything goes GONE without animation, then updateDupVis runs after its 125 ms delay.
        mRelAutoReplace.setVisibility(View.GONE);
        mRelDel.setVisibility(View.GONE);
        mRelBalloons.setVisibility(View.GONE);
        mRelBtnMaxDuration.setVisibility(View.GONE);
        updateDupVis();
    }

    @Override
    public void updateItems() {
        // Assumes setClipList has already created the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateItems(List<ClipPart> clipPartsNeedToUpdate) {
        if (mAdapter != null) {
            for (ClipPart clipPart : clipPartsNeedToUpdate) {
                mAdapter.updateItem(clipPart);
            }
        }
    }

    @Override
    public void updateItemsSelectFlow(List<ClipPart> clipPartsNeedToUpdate) {
        if (mAdapter != null) {
            for (ClipPart clipPart : clipPartsNeedToUpdate) {
                mAdapter.updateItem(clipPart);
            }
        }
    }

    @Override
    public void removedItem(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemRemoved(position);
            // The relayout is posted 125 ms later on the calling thread's looper, after the
            // removal has been handled.
            Handler handler = new Handler();
            handler.postDelayed(() -> mRvEditPostMedia.requestLayout(), 125);
        }
    }

    @Override
    public void afterAutoreplaceDeleteFlow(int position, boolean isReplaced) {
        if (mAdapter != null) {
            // A replaced clip is redrawn in place; otherwise its row is removed.
            if (isReplaced) {
                mAdapter.notifyItemChanged(position);
            } else {
                mAdapter.notifyItemRemoved(position);
            }
            // A new clip may have another length, so the strip's scroll-to-time values follow it.
            computePlaybackVariables();
        }
    }

    @Override
    public void updateItem(ClipPart clipPart) {
        if (mAdapter != null) {
            mAdapter.updateItem(clipPart);
        }
    }

    @Override
    public void setClipList(List<ClipPart> pClipList, boolean needComputePlaybackVariables) {
        mPlayList = pClipList;
        // With recompute requested, reloadPlaylist(List) also resets play state and rewinds the
        // music before loading ExoPlayer; otherwise only ExoPlayer's sources are rebuilt.
        if (needComputePlaybackVariables) {
            reloadPlaylist(mPlayList);
        } else {
            loadClipsToExo(mPlayList);
        }
        if (mAdapter == null) {
            // The drag callback uses mItemTouchHelper, which is assigned a few lines later, before
            // any drag can start.
            mAdapter = new RvAdapterEditPost(mPlayList, LgiUtils.screenWidth(getActivity()), holder -> {
                mItemTouchHelper.startDrag(holder);
            });
            mRvEditPostMedia.setAdapter(mAdapter);
            ClipTouchHelperCallback clipTouchHelperCallback = new ClipTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(clipTouchHelperCallback);
            mItemTouchHelper.attachToRecyclerView(mRvEditPostMedia);
        } else {
            mAdapter.setItems(mPlayList);
            mAdapter.notifyDataSetChanged();
            updateDupVis();
        }
        // Both branches end with the scales recomputed and the presenter told that playback is
        // paused.
        computePlaybackVariables();
        mPresenter.onVideoPaused();
    }

    @Override
    public void computePlaybackVariables() {
        //Handler to post to avoid wrong recycler view length value
        Handler handler = new Handler();
        // The delayed task checks attachment because the fragment's view may be gone after 125 ms.
        handler.postDelayed(() -> {
            if (!isViewAttached()) return;
            mRvMovieScrollLength = mRvEditPostMedia.computeHorizontalScrollRange();
            Lgi.p("mRvMovieScrollLength: " + mRvMovieScrollLength);

            // With a 1500 px range and 3 items this gives 500 px per clip and 15 px per percent.
            mStepClipPart = mRvMovieScrollLength * 1.0 / (mAdapter.getItemCount() * 1.0);
            mOnePersPlaylist = mRvMovieScrollLength * 1.0 / 100;
            mMovieDuration = 0;
            mPlayListStartPositions.clear();
            mPartLength = 0;

            // mPartLength takes the first clip's duration; mMovieDuration sums all durations, so
            // three 2000 ms clips give 6000.
            for (int i = 0; i < mPlayList.size(); i++) {
                ClipPart item = mPlayList.get(i);
                if (mPartLength == 0) {
                    mPartLength = item.getDurationByAlgoMs();
                }
                mMovieDuration += (int) item.getDurationByAlgoMs();
                mPlayListStartPositions.add((int) (i * item.getDurationByAlgoMs()));
            }
            // 6000 ms gives 60 ms per percent, the scale that getWindowIndex and seekMusic use.
            mMovieDurationOnePers = mMovieDuration * 1.0 / 100;
        }, 125);
    }

    /**
     * Maps a scroll offset in px to {clip index, ms into that clip}: px becomes a percent of the
     * range, the percent becomes movie ms through mMovieDurationOnePers, and the clip durations
     * are then walked until their running sum passes that ms.
     */
    private int[] getWindowIndex(long totalMovieLengthMs, long pixForwarded) {
        long movieDurationFromTimeXMls = 0;
        // Offsets past the range are clamped to range - 1 and negative offsets to 1.
        if (pixForwarded > totalMovieLengthMs) {
            pixForwarded = totalMovieLengthMs - 1;
        } else if (pixForwarded < 0) {
            pixForwarded = 1;
        }
        double onePers = totalMovieLengthMs * 1.0 / 100;
        double percFromVid = pixForwarded * 1.0 / onePers;
        // With a 1000 px range, 450 px is 45 percent; at 60 ms per percent that is 2700 ms of
        // movie.
        movieDurationFromTimeXMls = Math.round(mMovieDurationOnePers * percFromVid);

        int windowIndex = 0;
        //Compute windowIndex
        long calculatedLengthCurrent = 0;
        long calculatedDiff = 0;
        // With 2000 ms clips, 2000 does not pass 2700 so the index becomes 1; 4000 passes, giving
        // an offset of 2700 - 2000 = 700, so the result is {1, 700}.
        for (ClipPart item : mPlayList) {
            calculatedLengthCurrent += item.getDurationByAlgoMs();
            if (calculatedLengthCurrent > movieDurationFromTimeXMls) {
                calculatedDiff = (int) (movieDurationFromTimeXMls - (calculatedLengthCurrent - item.getDurationByAlgoMs()));
                break;
            } else {
                windowIndex++;
            }
        }
        // If no running sum passes the target, the index ends at the last clip with offset 0.
        if (windowIndex >= mPlayList.size()) {
            windowIndex = mPlayList.size() - 1;
        }
        if (windowIndex < 0) windowIndex = 0;

        return new int[]{windowIndex, (int) calculatedDiff};
    }

    @Override
    public void reloadPlaylist(boolean isClear) {
        // Both flags are cleared so the next toggleVideo plays, and the button icon is reset to
        // match.
        mIsPlaying = false;
        mIsVideoStarted = false;
        if (isClear) seekMusicToStart();

        checkMediaButtonState();

        loadClipsToExo(mPlayList);
        mPresenter.onVideoPaused();
    }

    @Override
    public void reloadPlaylist(List<ClipPart> newPlaylist) {
        // The new list replaces the field before the adapter and ExoPlayer are refreshed from it.
        mPlayList = newPlaylist;
        if (mAdapter != null) {
            mAdapter.setItems(mPlayList);
            mAdapter.notifyDataSetChanged();
            updateDupVis();
        }
        reloadPlaylist(true);
    }

    @Override
    public void updateItem(int position) {
        if (mRvEditPostMedia.getAdapter() != null) {
            mRvEditPostMedia.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResumeEditPost();
    }

    @Override
    public void onPause() {
        // The GL view is removed on every pause; initExoPlayer adds a new one, so playback
        // surfaces exist only between those calls.
        releaseEPlayerView();
        mPresenter.onPauseEditPost();
        super.onPause();
    }

    private void initEPlayerView() {
        // A new EPlayerView wraps the current player and fills the movie wrapper; onResume starts
        // its rendering.
        mEPlayerView = new EPlayerView(getActivity());
        mEPlayerView.setSimpleExoPlayer(mExoPlayer);
        mEPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMovieWrapperView.addView(mEPlayerView);
        mEPlayerView.onResume();
    }

    private void releaseEPlayerView() {
        // Assumes initEPlayerView ran since the last release, since mEPlayerView is used without a
        // check.
        mEPlayerView.onPause();
        mMovieWrapperView.removeAllViews();
        mEPlayerView = null;
    }

    @Override
    public void releaseExoPlayer() {
        if (mExoPlayer != null) {
            // stop then release frees the player; the field goes null so initExoPlayer builds a
            // new one next time.
            mExoPlayer.stop();
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {

        // The player is released and the bus unregistered before the presenter hears of the
        // destroy; the music player is cleared last, after the views are unbound.
        releaseExoPlayer();

        EventBus.getDefault().unregister(this);

        mPresenter.onEditPostDestroyed();

        super.onDestroyView();

        unbinder.unbind();

        clearMediaPlayer();
    }

    @Override
    public void setInTime() {
        // In-time order shows the shuffle-off icon and shuffled order shows the shuffle-on icon.
        mIvInTime.setImageDrawable(getResources().getDrawable(R.drawable.es_shuffle_off));
    }

    @Override
    public void setNotInTime() {
        mIvInTime.setImageDrawable(getResources().getDrawable(R.drawable.es_shuffle_on));
    }

    @Override
    public void showDurationPanel() {
        // Each panel method shows one of the three containers and covers the buttons of the other
        // two with hide views.
        mViewHideMusic.setVisibility(View.VISIBLE);
        mViewHideFilter.setVisibility(View.VISIBLE);
        mViewHideDuration.setVisibility(View.GONE);
        // The filters check runs before the container is hidden, since afterwards it could never
        // be visible.
        if(mFrameContainerFilters.getVisibility() == View.VISIBLE) mPresenter.onCloseFiltersPanel();
        mFrameContainerStartStop.setVisibility(View.GONE);
        mLinRvContainer.setVisibility(View.GONE);
        mFrameContainerFilters.setVisibility(View.GONE);
        mFrameContainerDuration.setVisibility(View.VISIBLE);
        mFrameContainerMusic.setVisibility(View.GONE);
    }

    @Override
    public void showMainPanel() {

        // The main layout shows the play controls and the clip strip again, with no panel open and
        // no button covered.
        mViewHideMusic.setVisibility(View.GONE);
        mViewHideFilter.setVisibility(View.GONE);
        mViewHideDuration.setVisibility(View.GONE);
        mFrameContainerStartStop.setVisibility(View.VISIBLE);
        mLinRvContainer.setVisibility(View.VISIBLE);
        mFrameContainerFilters.setVisibility(View.GONE);
        mFrameContainerDuration.setVisibility(View.GONE);
        mFrameContainerMusic.setVisibility(View.GONE);
    }

    @Override
    public void showFilterPanel() {
        mViewHideMusic.setVisibility(View.VISIBLE);
        mViewHideFilter.setVisibility(View.GONE);
        mViewHideDuration.setVisibility(View.VISIBLE);
        mFrameContainerStartStop.setVisibility(View.GONE);
        mLinRvContainer.setVisibility(View.GONE);
        mFrameContainerFilters.setVisibility(View.VISIBLE);
        mFrameContainerDuration.setVisibility(View.GONE);
        mFrameContainerMusic.setVisibility(View.GONE);
    }

    @Override public void showMusicPanel() {
        mViewHideMusic.setVisibility(View.GONE);
        mViewHideFilter.setVisibility(View.VISIBLE);
        mViewHideDuration.setVisibility(View.VISIBLE);
        if(mFrameContainerFilters.getVisibility() == View.VISIBLE) mPresenter.onCloseFiltersPanel();
        mFrameContainerStartStop.setVisibility(View.GONE);
        mLinRvContainer.setVisibility(View.GONE);
        mFrameContainerFilters.setVisibility(View.GONE);
        mFrameContainerDuration.setVisibility(View.GONE);
        mFrameContainerMusic.setVisibility(View.VISIBLE);
    }

    @Override public void showMusicPanelMain() {
        // The music panel has two states: choosing a music type or the player for a chosen track.
        mLinMusicSelectTypeMusic.setVisibility(View.VISIBLE);
        mRelMusicPlayPanel.setVisibility(View.GONE);
    }

    @Override public void showMusicPanelPlayer() {
        mLinMusicSelectTypeMusic.setVisibility(View.GONE);
        mRelMusicPlayPanel.setVisibility(View.VISIBLE);
    }

    @Override public void setTrackTitle(String trackTitle) {
        mTvMusicTrackLabel.setText(trackTitle);
        // Selecting the label lets a marquee TextView scroll long titles.
        mTvMusicTrackLabel.setSelected(true);
    }

    @Override public void hideNextPrevTrack() {
        mRelBtnNextTrack.setVisibility(View.GONE);
        mRelBtnPrevTrack.setVisibility(View.GONE);
    }

    @Override public void showNextPrevTrack() {
        mRelBtnNextTrack.setVisibility(View.VISIBLE);
        mRelBtnPrevTrack.setVisibility(View.VISIBLE);
    }

    @Override public void setMusicAsset(String fileName, AssetFileDescriptor afd) {
        mMp3AssetPath = fileName;
        Lgi.p("Music asset: " + mMp3AssetPath);
        // A new player is built only when both the name and the descriptor are given; a null name
        // still clears nothing and leaves the old player.
        if (mMp3AssetPath != null) {
            if (afd != null) {
                try {
                    clearMediaPlayer();
                    mMusicMediaPlayer = new MediaPlayer();
                    // The descriptor's offset and length select the track inside the asset;
                    // MediaPlayer allows the descriptor to be closed once setDataSource returns.
                    mMusicMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mMusicMediaPlayer.prepare();
                    // prepare is synchronous, so getDuration below already reports the track
                    // length in ms for the seekbar max.
                    mMusicMediaPlayer.setLooping(true);
                    mSeekBarMusicTrack.setMax(mMusicMediaPlayer.getDuration());
                    mSeekBarMusicTrack.setProgress(0);
                } catch (Exception e) {
                    Lgi.err();
                    Lgi.err(e.getMessage(), e);
                }
            }
        }
    }

    @Override public void setMusicFile(File musicFile) {
        mMusicFile = musicFile;
        if (mMusicMediaPlayer != null) {
            clearMediaPlayer();
        }
        if (mMusicFile != null) {
            // MediaPlayer.create returns a prepared player or null on failure; on null the music
            // stays off.
            mMusicMediaPlayer = MediaPlayer.create(getActivity(), Uri.fromFile(mMusicFile));
            if (mMusicMediaPlayer == null || getActivity() == null) return;
            mMusicMediaPlayer.setLooping(true);
            mSeekBarMusicTrack.setMax(mMusicMediaPlayer.getDuration());
            mSeekBarMusicTrack.setProgress(0);
        } else {
            clearMediaPlayer();
        }
    }

    private void clearMediaPlayer() {
        if (mMusicMediaPlayer != null) {
            // stop only applies to a playing player; release then frees it and the field is
            // cleared.
            if (mMusicMediaPlayer.isPlaying()) {
                mMusicMediaPlayer.stop();
            }
            mMusicMediaPlayer.release();
            mMusicMediaPlayer = null;
        }
    }

    @Override public void playMusic() {
        // Music starts only when a file or asset name is recorded and a player exists.
        if (mMusicFile != null || mMp3AssetPath != null) {
            if (mMusicMediaPlayer != null) {
                mMusicMediaPlayer.start();
            }
        }
    }

    @Override public void pauseMusic() {
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.pause();
        }
    }

    @Override
    public void stopMusic() {
        if (mMusicMediaPlayer != null) {
            // Pauses and rewinds to 0; seekMusicToStart below does the same steps.
            mMusicMediaPlayer.pause();
            mMusicMediaPlayer.seekTo(0);
        }
    }

    @Override
    public void seekMusicToStart() {
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.pause();
            mMusicMediaPlayer.seekTo(0);
        }
    }

    @Override public View getEditScreenView() {
        return getView();
    }

    @Override public void syncMusicSeekBar() {
        if (mMusicMediaPlayer != null && isViewAttached()) {
            int position = mMusicMediaPlayer.getCurrentPosition();
            int duration = mMusicMediaPlayer.getDuration();
            // The label uses mm:ss, so 75000 ms shows as 01:15; seekbar progress is the position
            // in ms.
            mTvTimeMusicLabel.setText(DateFormat.format("mm:ss", position).toString());
            mSeekBarMusicTrack.setProgress(position);
        }
    }

    @OnClick({R.id.iv_btn_chat, R.id.rel_auto_replace, R.id.rel_btn_accept, R.id.rel_btn_duration, R.id.rel_btn_filter, R.id.rel_btn_back,
            R.id.rel_btn_home, R.id.rel_btn_order, R.id.tv_toolbar_title,
            R.id.rel_btn_music, R.id.rel_btn_music_dup, R.id.rel_btn_duration_dup, R.id.rel_btn_filter_dup,
            R.id.rel_btn_music_library, R.id.rel_btn_share, R.id.rel_btn_video_sound_switcher,
            R.id.rel_btn_royalty_free, R.id.rel_btn_prev_track_big, R.id.rel_btn_next_track_big,
            R.id.rel_btn_prev_track, R.id.rel_btn_next_track, R.id.rel_btn_decline_duration,
            R.id.rel_btn_decline_music, R.id.rel_btn_accept_duration,R.id.rel_btn_accept_music, R.id.rel_btn_decline,
            R.id.rel_del, R.id.rel_btn_max_duration, R.id.view_balloons_dummy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_chat:
                mPresenter.clickOpenChat();
                break;
            case R.id.rel_btn_home:
                mPresenter.clickHomeEditPost();
                break;
            case R.id.rel_auto_replace:
                // Auto-replace, delete and the max-duration button wrap the adapter's selected
                // item in the same event types that the EventBus handlers forward.
                mPresenter.onClickAutoReplace(new OnAutoReplaceItemEvent(mAdapter.getSelectedItem()));
                break;
            case R.id.rel_del:
                mPresenter.onItemDel(new OnDelItemEvent(mAdapter.getSelectedItem()));
                break;
            case R.id.rel_btn_share:
                mPresenter.clickShareOnEditPost();
                break;
            case R.id.rel_btn_back:
                mPresenter.onBackEditPost();
                break;
            case R.id.rel_btn_max_duration:
                mPresenter.onClickRoundButtonOnClip(new OnAutoReplaceItemEvent(mAdapter.getSelectedItem()));
                break;
            case R.id.rel_btn_order:
                mPresenter.clickShuffle();
                break;
            case R.id.rel_btn_duration:
            case R.id.rel_btn_duration_dup:
                mPresenter.clickDuration();
                break;
            case R.id.rel_btn_music:
            case R.id.rel_btn_music_dup:
                mPresenter.clickAddMusicFileEditPost();
                break;
            case R.id.rel_btn_filter:
            case R.id.rel_btn_filter_dup:
                mPresenter.clickFilter();
                break;
            case R.id.tv_toolbar_title:
                mPresenter.clickOnTitle();
                break;
            case R.id.rel_btn_next_track:
                mPresenter.clickNextTrack();
                break;
            case R.id.rel_btn_next_track_big:
                mPresenter.clickNextTrack();
                break;
            case R.id.rel_btn_prev_track_big:
                mPresenter.clickPrevTrack();
                break;
            case R.id.rel_btn_prev_track:
                mPresenter.clickPrevTrack();
                break;
            case R.id.rel_btn_accept:
                mPresenter.clickAddMusicFileEditPost();
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), null);
                break;
            case R.id.rel_btn_decline:
                // The presenter hears of the decline only after the popup finishes hiding.
                GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        mPresenter.clickDeclineOnAddMusic();
                    }
                });
                break;
            case R.id.rel_btn_decline_duration:
                showMainPanel();
                break;
            case R.id.rel_btn_decline_music:
                mPresenter.clickDeclineOnMusicPlayer();
                break;
            case R.id.rel_btn_accept_duration:
                // Accept works only while the duration bar is active, that is while its cover view
                // is hidden.
                if (viewHideOkDur.getVisibility() != View.VISIBLE) {
                mPresenter.clickAcceptNewDuration();
            }
                break;
            case R.id.rel_btn_accept_music:
                mPresenter.clickAcceptOnMusicPlayer();
                break;
            case R.id.rel_btn_royalty_free:
                mPresenter.clickRoyalMusic();
                break;
            case R.id.rel_btn_music_library:
                mPresenter.clickMusicLibrary();
                break;
            case R.id.rel_btn_video_sound_switcher:
                mPresenter.clickVideoSoundSwitcher();
                break;
            case R.id.view_balloons_dummy:
                mPresenter.clickBalloonPanel();
                break;
        }
    }

    @Override public void showVideoSoundEnable() {
        mIvVideoSound.setImageDrawable(getResources().getDrawable(R.drawable.ep_video_sounds_is_on));
    }

    @Override public void showVideoSoundDisable() {
        mIvVideoSound.setImageDrawable(getResources().getDrawable(R.drawable.ep_video_sounds_is_off));
    }

    private void updateSeekProgress(int progress, int minDuration, int maxDuration) {
        mDurationSeekRawValueMs = progress;
        // Maps progress 0..max onto 30000..max: with max 90000 and progress 45000, the percent is
        // 50 and 600 × 50 + 30000 gives 60000 ms.
        float currentPercProg = (progress * 1.0f) / ((maxDuration * 1.0f) / 100f);
        mDurationMs = Math.round((maxDuration - minDuration) * 1.0f / (100f) * currentPercProg + minDuration * 1.0f);
        mTvTimeDuration.setText(DateFormat.format("m:ss", mDurationMs));
    }

    //-------------------------------------------NEW VIDEO MECHANICS------------

    private Player.EventListener eventListener = new Player.EventListener() {

        // Shared by the callbacks below to measure time between player events.
        long startTime = 0;

        @Override public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            long diff = 0;
            final long time = Lgi.time();
            if (startTime > 0) {
                diff = time - startTime;
            }
            startTime = time;
        }

        @Override public void onLoadingChanged(boolean isLoading) {
            Lgi.p("isLoading: " + isLoading);
        }

        @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Lgi.p("Player buffering");
                    break;
                case Player.STATE_READY:
                    Lgi.p("realDurationMillis: " + mExoPlayer.getDuration() + ", contentDuration: " + mExoPlayer.getContentDuration());
                    break;
                case Player.STATE_ENDED:
                    Lgi.p("Play video duration: " + ((Lgi.time() - mTime) / 1000));
                    // At the end of the playlist the play flags, music, button, presenter and
                    // strip are reset, and playWhenReady is cleared so a later toggle starts from
                    // a paused state.
                    mIsPlaying = false;
                    mIsVideoStarted = false;
                    seekMusicToStart();
                    checkMediaButtonState();
                    mPresenter.onVideoStop();
                    mScrollView.scrollTo(0, 0);
                    mExoPlayer.setPlayWhenReady(false);
                    break;
            }
            long diff = 0;
            final long dateLong = Lgi.time();
            if (startTime > 0) {
                diff = dateLong - startTime;
            }
            startTime = dateLong;
            Lgi.p("diff: " + diff);
        }

        @Override public void onRepeatModeChanged(int repeatMode) {
        }

        @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override public void onPlayerError(ExoPlaybackException error) {
            Lgi.err(error.getMessage(), error);
        }

        @Override public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
            final long dateLong = Lgi.time();
            if (startTime > 0) {
                long diff = dateLong - startTime;
            }
            startTime = dateLong;
        }

        @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override public void onSeekProcessed() {

        }
    };

    private void playVideoNew() {
        // mTime is set on the first play only.
        if (mTime == 0) mTime = Lgi.time();
        mIsPlaying = true;
        mIsVideoStarted = true;
        // Assumes the player exists; video and music start together, then the button icon follows
        // mIsPlaying.
        mExoPlayer.setPlayWhenReady(true);
        playMusic();
        checkMediaButtonState();
    }

    private void pauseVideo() {
        mIsPlaying = false;
        mExoPlayer.setPlayWhenReady(false);
        checkMediaButtonState();
        pauseMusic();
    }

    private void checkMediaButtonState() {
        // While playing the sound switch is hidden; when stopped it returns only if the no-music
        // label is not shown.
        if (mIsPlaying) {
            mIvIconMedia.setImageDrawable(getResources().getDrawable(R.drawable.ep_mix_button_stop));
            mRelBtnVideoSound.setVisibility(View.GONE);
        } else {
            mIvIconMedia.setImageDrawable(getResources().getDrawable(R.drawable.ep_mix_button));
            if (mRelNoMusic.getVisibility() != View.VISIBLE) {
                mRelBtnVideoSound.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadClipsToExo(final List<ClipPart> clipPartList) {
        Lgi.p("playlist size: " + clipPartList.size());
        // Each clip gets its own extractor source from its file, built from the same data-source
        // factory.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Flock"));
        final MediaSource[] mediaSources = new MediaSource[clipPartList.size()];
        for (int i = 0; i < clipPartList.size(); i++) {
            ClipPart clipPart = clipPartList.get(i);
            // ClippingMediaSource takes microseconds: start is 1000 µs and a 3000 ms clip ends at
            // 1000 + 3,000,000 µs.
            long startPosition = 1000;
            long endPosition = startPosition + (clipPart.getDurationByAlgoMs() * 1000);
            Lgi.p("startPosition: " + startPosition + ", endPosition: " + endPosition + ", file name: " + clipPart.getClipFile().getName());
            MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(clipPart.getClipFile()));
            mediaSources[i] = new ClippingMediaSource(mediaSource, startPosition, endPosition, false);
        }
        // true makes the concatenation atomic, so repeat and shuffle treat it as one item; each
        // clip is still its own window, matching the playlist index.
        ConcatenatingMediaSource concatenatedSource = new ConcatenatingMediaSource(true, mediaSources);
        // Without a player the sources are dropped and nothing is prepared.
        if (mExoPlayer == null) return;
        mExoPlayer.prepare(concatenatedSource);
        mExoPlayer.setPlayWhenReady(false);
    }

    private void setupScrollListener(int[] musicCoordinates, int[] durationCoordinates, int[] filterCoordinates) {
        // Item and duplicate widths are converted from dp here because checkDupVis and
        // scrollToCurrentSelection use them in px.
        mItemWidth = LgiUtils.dpToPx(getActivity(), 112);
        mDuplicatesWidth = LgiUtils.dpToPx(getActivity(), 64);

        // Button centres are left x plus half of the 64 dp button width, fixed for the listener's
        // lifetime.
        int musicCenterX = musicCoordinates[0] + mDuplicatesWidth / 2;
        int durationCenterX = durationCoordinates[0] + mDuplicatesWidth / 2;
        int filterCenterX = filterCoordinates[0] + mDuplicatesWidth / 2;
        mScrollView.setOnScrollListener(new FlockHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                checkDupVis(musicCenterX, durationCenterX, filterCenterX);

                // While paused, the scroll offset l is turned into a clip index and offset for
                // ExoPlayer and a percent for the music.
                if (!mIsPlaying) {
                    int[] movementParams = getWindowIndex(mRvMovieScrollLength, l);
                    mExoPlayer.seekTo(movementParams[0], movementParams[1]);

                    //Set music

                    float dur = mRvMovieScrollLength * 1.0f / 100.0f;
                    float prog = l * 1.0f / dur;
                    seekMusic(prog);
                }
            }

            @Override
            public void onCaptured() {
                Lgi.p();
                // Captured and released mark when the user's finger holds the strip.
                mIsSeeking = true;
            }

            @Override
            public void onReleased() {
                Lgi.p();
                mIsSeeking = false;
            }
        });
    }

    @Override
    public void scrollToCurrentSelection() {
        // Same mapping as the scroll listener but for the current offset, and it runs even while
        // playing.
        checkDupVis(musicLoc[0] + mDuplicatesWidth / 2, durLoc[0] + mDuplicatesWidth / 2, filterLoc[0] + mDuplicatesWidth / 2);
        int[] movementParams = getWindowIndex(mRvMovieScrollLength, mScrollView.getScrollX());
        mExoPlayer.seekTo(movementParams[0], movementParams[1]);

        float dur = mRvMovieScrollLength * 1.0f / 100.0f;
        float prog = mScrollView.getScrollX() * 1.0f / dur;
        seekMusic(prog);
    }

    private void seekMusic(float progress) {
        // Percent times ms per percent gives the music position, so 45 percent of a 6000 ms movie
        // seeks to 2700 ms.
        long positionMs = Math.round(mMovieDurationOnePers * progress);//Set music position
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void updateRecyclerPosition(long lastFullVidLength, long lastOnPers) {
        // Assumes the adapter exists, and the adapter list is indexed by the player's current
        // window.
        mLastFullVidLength = lastFullVidLength;
        mLastOnPers = lastOnPers;
        if (mExoPlayer == null) return;
        int pos = mExoPlayer.getCurrentWindowIndex();

        final List<ClipPart> items = mAdapter.getItems();

        ClipPart currentClip = items.get(pos);

        // Video sound follows the playing clip: volume 1 when it has sound available, 0 otherwise.
        if (currentClip.isVideoSoundAvailable()) {
            mExoPlayer.setVolume(1);
        } else {
            mExoPlayer.setVolume(0);
        }

        long diff = mExoPlayer.getCurrentPosition();
        Lgi.p();

        // Movie time is the sum of the durations of the clips before the current one plus the
        // position inside it: with 2000 ms clips, index 1 at 500 ms gives 2500.
        long summ = 0;
        if (pos > 0) {
            for (int i = 0; i < pos; i++) {
                ClipPart clip = items.get(i);
                summ = summ + clip.getDurationByAlgoMs();
            }
        } else {
            summ = 0;
        }
        summ = summ + diff;

        // ms over ms per percent gives a percent, times px per percent gives px: 2500 / 60 × 10
        // rounds to 417.
        int summPosition = (int) Math.round(summ * 1.0 / (lastOnPers * 1.0) * mOnePersPlaylist);

        // The strip is moved only while the user is not holding it.
        if (!mIsSeeking) mScrollView.scrollTo(summPosition, 0);
    }

    @Override
    public void initExoPlayer(int firstElementToPlay) {
        // A player is built only when none exists and the view is attached; the start window is
        // set and the position is left unset.
        if (mExoPlayer == null && isViewAttached()) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
            mExoPlayer.addListener(eventListener);
            mExoPlayer.seekTo(firstElementToPlay, C.TIME_UNSET);
        }

        // The GL view is added on every call, after an onPause removed the previous one.
        initEPlayerView();
    }

    @Override
    public void setFormatVertical() {
        // Vertical format fits height and the others fit width; each needs initEPlayerView to have
        // run.
        mEPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_HEIGHT);
        mMovieWrapperView.setTypeVertical();
    }

    @Override
    public void setFormatWide() {
        mEPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
        mMovieWrapperView.setTypeWide();
    }

    @Override
    public void setFormatSquare() {
        mEPlayerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH);
        mMovieWrapperView.setTypeSquare();
    }

    @Override
    public void setFilterGL(GlFilter filter) {
        mEPlayerView.setGlFilter(filter);
    }

    @Override
    public int getCurrentPlaylistPosition() {
        if (mExoPlayer != null) {
            return mExoPlayer.getCurrentWindowIndex();
        } else {
            return 0;
        }
    }

    @Override
    public long getCurrentPlaybackPosition() {
        if (mExoPlayer != null) {
            return mExoPlayer.getCurrentPosition();
        } else {
            // With no player, C.TIME_UNSET signals that no position is known.
            return C.TIME_UNSET;
        }
    }

    @Override
    public int getMusicPosition() {
        if (mMusicMediaPlayer != null) {
            return mMusicMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void seekMusicToPosition(int seekTime) {
        if (mMusicMediaPlayer != null) {
            mMusicMediaPlayer.seekTo(seekTime);

        }
    }

    @Override
    public void seekToPosition(int currentPlaylistWindowIndex, long positionMs) {
        // Assumes the player exists.
        mExoPlayer.seekTo(currentPlaylistWindowIndex, positionMs);
    }

    @Override
    public void setUploadButtonAvailable(boolean available) {
        mRelBtnShare.setEnabled(available);
        if (available) {
            mIvShare.clearColorFilter();
        } else {
            // A disabled share icon gets a white overlay at alpha 200.
            mIvShare.setColorFilter(Color.argb(200, 255, 255, 255));
        }
    }

    @Override public void resetVideo() {

    }

    private void updateDupVis() {
        Handler handler = new Handler();
        // The 125 ms delay lets balloon animations and layout settle before positions are read.
        handler.postDelayed(() -> {
            if (!isViewAttached()) return;
            // With nothing selected all three duplicate buttons show; otherwise checkDupVis
            // decides using the captured locations.
            if (!mAdapter.isAnySelected()) {
                mRelBtnMusicDup.setVisibility(View.VISIBLE);
                mRelBtnDurationDup.setVisibility(View.VISIBLE);
                mRelBtnFilterDup.setVisibility(View.VISIBLE);
            } else {
                mItemWidth = LgiUtils.dpToPx(getActivity(), 112);
                mDuplicatesWidth = LgiUtils.dpToPx(getActivity(), 64);

                int musicCenterX = musicLoc[0] + mDuplicatesWidth / 2;
                int durationCenterX = durLoc[0] + mDuplicatesWidth / 2;
                int filterCenterX = filterLoc[0] + mDuplicatesWidth / 2;
                checkDupVis(musicCenterX, durationCenterX, filterCenterX);
            }
        }, 125);
    }

    private void checkDupVis(int musicCenterX, int durationCenterX, int filterCenterX) {
        // Hidden balloons mean nothing can cover a button, and visibility is left as it was.
        if (mRelBalloons.getVisibility() != View.VISIBLE) return;

        int[] coordinates = new int[2];
        mRelAutoReplaceParent.getLocationInWindow(coordinates);
        mItemLeftX = coordinates[0];
        // The right edge is the left x plus the balloon width, so a balloon at 494 spans 494 to
        // 606.
        mItemRightX = coordinates[0] + mBalloonWidth;
        Lgi.p("mItemLeftX= " + mItemLeftX + ", mItemRightX= " + mItemRightX + ", durationCenterX= " + durationCenterX);

        // At most one button is hidden, the first whose centre lies strictly inside the balloon,
        // checking music, filter, then duration: a music centre at 540 inside 494–606 hides music
        // and shows the other two.
        if (mItemLeftX < musicCenterX && mItemRightX > musicCenterX) {
            mRelBtnMusicDup.setVisibility(View.GONE);
            mRelBtnDurationDup.setVisibility(View.VISIBLE);
            mRelBtnFilterDup.setVisibility(View.VISIBLE);
        } else if (mItemLeftX < filterCenterX && mItemRightX > filterCenterX) {
            mRelBtnMusicDup.setVisibility(View.VISIBLE);
            mRelBtnDurationDup.setVisibility(View.VISIBLE);
            mRelBtnFilterDup.setVisibility(View.GONE);
        } else if (mItemLeftX < durationCenterX && mItemRightX > durationCenterX) {
            mRelBtnMusicDup.setVisibility(View.VISIBLE);
            mRelBtnDurationDup.setVisibility(View.GONE);
            mRelBtnFilterDup.setVisibility(View.VISIBLE);
        } else {
            mRelBtnMusicDup.setVisibility(View.VISIBLE);
            mRelBtnDurationDup.setVisibility(View.VISIBLE);
            mRelBtnFilterDup.setVisibility(View.VISIBLE);
        }
    }
}
