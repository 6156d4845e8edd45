/*
 * Shows an event's clip library as a three-column grid and serves as the passive view for a
 * presenter obtained through getComponent().inject. onCreateView binds views with ButterKnife,
 * injects the presenter, registers on the default EventBus and then hands itself to the presenter
 * with setView; onDestroyView undoes the registration and the binding. Main-thread EventBus
 * subscribers and button clicks forward straight to presenter methods. The presenter calls back
 * into the view methods to update status labels, popups, the status bar, the clip list and the
 * chained tip tour. List changes go through a ClipLibRvAdapter, some with DiffUtil results.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.base.events.OnFinishShowCaseEvent;
import com.meltanor.app.db.events.OnDownloadCompletedEvent;
import com.meltanor.app.db.events.OnSyncCompletedEvent;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.db.ud.OnUDControllerStatusEvent;
import com.meltanor.app.firebase.RemoteMediaItem;
import com.meltanor.app.firebase.events.EventDownloadingStatus;
import com.meltanor.app.firebase.events.EventNoCellular;
import com.meltanor.app.firebase.events.EventUploadingStatus;
import com.meltanor.app.firebase.events.OnClipStateUpdatedProgressEvent;
import com.meltanor.app.firebase.events.OnFinishDownloadMovieParts;
import com.meltanor.app.firebase.events.OnItemUploadedEvent;
import com.meltanor.app.firebase.events.OnMovieDoneEvent;
import com.meltanor.app.firebase.events.OnNewChatMessageEvent;
import com.meltanor.app.media.media_events.EventVideoCropComplete;
import com.meltanor.app.ui.clip_lib.ClipLibContract;
import com.meltanor.app.ui.clip_lib.fragments.events.EventClickClipHeart;
import com.meltanor.app.ui.clip_lib.fragments.events.EventClickEmptyClip;
import com.meltanor.app.ui.clip_lib.fragments.events.OnClickClipErrorAlertEvent;
import com.meltanor.app.ui.clip_lib.fragments.parts.ClipDiffUtilNew;
import com.meltanor.app.ui.clip_lib.fragments.parts.ClipLibRvAdapter;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickMediaClip;
import com.meltanor.app.ui_features.custom_views.BubblesView;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipLibFragment extends BaseClipLibFragment implements ClipLibContract.ClipLibView {

    @BindView(R.id.rv_library)
    RecyclerView mRvLibList;

    @BindView(R.id.tv_fi_body)
    TextView mTvFiBody;

    @BindView(R.id.tv_title_text)
    TextView mTvTitleText;

    @BindView(R.id.tv_popup_text_body)
    TextView mTvPopupTextBody;

    @BindView(R.id.dummy_bottom_popup)
    View mDummyBottomPopupl;

    @BindView(R.id.rel_toolbar)
    RelativeLayout mRelToolbar;

    @BindView(R.id.rel_bottom_popup)
    RelativeLayout mRelBottomPopup;

    @BindView(R.id.tv_downloading_label)
    TextView mTvDownloadingLabel;

    @BindView(R.id.tv_uploading_label)
    TextView mTvUploadingLabel;

    @BindView(R.id.tv_waiting_wifi_label)
    TextView mTvWaitingWifiLabel;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.fs_auto_save)
    FlockSwitcher mFsAutoSave;

    @BindView(R.id.rel_hide_edit)
    RelativeLayout mRelHideEdit;

    @BindView(R.id.rel_hide_add_friends)
    RelativeLayout mRelHideAddFriends;

    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;

    @BindView(R.id.rel_bottom_progress_sync)
    RelativeLayout relBottomProgressSync;

    @BindView(R.id.rel_hide_stop_event)
    RelativeLayout mRelHideStopEvent;

    @BindView(R.id.iv_stop_event)
    ImageView mIvStopEvent;

    /**
     * Inner layer of the status bar; it slides while mRelStatusBar is the outer container, and
     * showStatusBar and hideStatusBar keep the two in step.
     */
    @BindView(R.id.rel_status_bar_inner)
    LinearLayout mLinStatusBarInner;

    @BindView(R.id.rel_status_bar)
    RelativeLayout mRelStatusBar;

    @BindView(R.id.rel_friends_invited_popup)
    RelativeLayout mRelFriendsInvitedPopup;

    @BindView(R.id.iv_btn_chat)
    ImageView mIvBtnChat;

    @BindView(R.id.pb_horizontal_sync)
    ProgressBar pbHorizontalSync;

    @BindView(R.id.rel_btn_stop_event)
    RelativeLayout mRelBtnStopEvent;

    @BindView(R.id.lin_bottom_bar)
    LinearLayout mLinBottomBar;

    @BindView(R.id.iv_edit)
    ImageView mIvEdit;

    @BindView(R.id.rel_btn_edit)
    RelativeLayout mRelBtnEdit;

    @BindView(R.id.rel_btn_auto_save)
    RelativeLayout mRelBtnAutoSave;

    @BindView(R.id.rel_btn_add_friends)
    RelativeLayout mRelBtnAddFriends;

    @BindView(R.id.rel_btn_upload)
    RelativeLayout mRelBtnUpload;

    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;

    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;

    @BindView(R.id.iv_add_friends)
    ImageView mIvAddFriends;

    @BindView(R.id.iv_upload)
    ImageView mIvUpload;

    @BindView(R.id.rel_items)
    RelativeLayout mRelItems;

    @BindView(R.id.lin_main_popup_container)
    LinearLayout mLinMainPopupContainer;

    @BindView(R.id.lin_bird_cloud)
    LinearLayout mLinBirdCloud;

    @BindView(R.id.lin_title)
    LinearLayout mLinTitle;

    @BindView(R.id.bubbles_view)
    BubblesView mBubblesView;

    /**
     * Null until the first setItemsList call. Most readers check for null, but both removeItem
     * overloads, onRemovedItemsWithAnim and both onRemovedItems overloads must only run after a
     * list has been set.
     */
    private ClipLibRvAdapter mAdapter;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Inject
    ClipLibContract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_lib_clip, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Both status bar layers start hidden, so the guard in showStatusBar, which returns if
        // either layer is visible, lets the first call through.
        mLinStatusBarInner.setVisibility(View.GONE);
        mRelStatusBar.setVisibility(View.GONE);

        // Injection must come before EventBus registration and setView, because every subscriber
        // and every click handler dereferences mPresenter.
        getComponent().inject(this);
        EventBus.getDefault().register(this);
        // The grid layout manager is set before the presenter gets the view, so any list it pushes
        // from setView onwards lands in a configured RecyclerView.
        initViews();
        mPresenter.setView(this);

        // A back press first closes an open popup; only when the popup is already hidden does it
        // reach the presenter.
        addOnBackListener(view, () -> {
            if (mLinMainPopupContainer.getVisibility() == View.VISIBLE) {
                hidePopup();
            } else {
                mPresenter.onBackClipLib();
            }
        });

        return view;
    }

    public static ClipLibFragment newInstance() {
        return new ClipLibFragment();
    }

    /**
     * class.toString() yields "class " followed by the fully qualified name, which is stable for
     * fragment transactions.
     */
    public static String getFragmentTag() {
        return ClipLibFragment.class.toString();
    }

    @Override
    public void showTips(boolean isCurrentUserGuest, boolean isEventLocked) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity == null) return;
        // The tour starts with autosave. With both flags set it goes on to upload. With only
        // isCurrentUserGuest it goes to edit, then upload. In all other cases, including
        // isEventLocked alone, it goes invite, edit, stop event, upload. Every path ends in
        // showCaseOtherFlow.
        baseActivity.startShowCase(new GraphicUtils.AnimListener() {

            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {
                if (baseActivity == null) return;
                // Each lambda passed to generateShowCase starts the next step of the tour, so the
                // tips appear one after another instead of all at once.
                baseActivity.generateShowCase(mRelBtnAutoSave, getString(R.string.str_tips_clip_lib_autosave), view -> {
                    if (isCurrentUserGuest && isEventLocked) {
                        showCaseUpload(baseActivity);
                    } else if (isCurrentUserGuest) {
                        showCaseEdit(baseActivity, isCurrentUserGuest, isEventLocked);
                    } else {
                        showCaseInviteFriends(baseActivity, isCurrentUserGuest, isEventLocked);
                    }
                });
            }
        });
    }

    /**
     * Reached only from the else branch of showTips. It passes both flags on, and since
     * isCurrentUserGuest is false here, showCaseEdit continues to the stop event step.
     */
    final void showCaseInviteFriends(BaseActivity baseActivity, boolean isCurrentUserGuest, boolean isEventLocked) {
        baseActivity.resetTips();

        baseActivity.generateShowCase(mRelBtnAddFriends, getString(R.string.str_tips_clip_lib_invite), view -> {
            showCaseEdit(baseActivity, isCurrentUserGuest, isEventLocked);
        });
    }

    /**
     * Guests skip the stop event tip and go straight to upload. Non-guests see stop event first
     * and then upload.
     */
    final void showCaseEdit(BaseActivity baseActivity, boolean isCurrentUserGuest, boolean isEventLocked) {
        baseActivity.resetTips();

        baseActivity.generateShowCase(mRelBtnEdit, getString(R.string.str_tips_clip_lib_edit), view -> {
            if (isCurrentUserGuest) {
                showCaseUpload(baseActivity);
            } else {
                showCaseStopEvent(baseActivity);
            }
        });
    }

    /**
     * Only non-guests reach this step, from showCaseEdit.
     */
    private void showCaseStopEvent(BaseActivity baseActivity) {
        baseActivity.resetTips();

        baseActivity.generateShowCase(mRelBtnStopEvent, getString(R.string.str_tips_clip_lib_stop_event), view -> {
            showCaseUpload(baseActivity);
        });
    }

    /**
     * Reached from showTips, showCaseEdit and showCaseStopEvent; every path continues into
     * showCaseOtherFlow.
     */
    final void showCaseUpload(BaseActivity baseActivity) {
        baseActivity.resetTips();

        baseActivity.generateShowCase(mRelBtnUpload, getString(R.string.str_tips_clip_lib_import), view -> {
            showCaseOtherFlow(baseActivity);
        });
    }

    /**
     * The fixed tail of the tour, the same for every user: the main window (centred, no arrow, 8
     * dp), then back, chat and home (under the target, 0 dp), then the last grid cell's thumbnail
     * (8 dp), and then finishShowCase.
     */
    private void showCaseOtherFlow(BaseActivity baseActivity) {
        baseActivity.resetTips();

        ClipLibFragment fragment = this;
        baseActivity.generateShowCase(mRelItems, getString(R.string.str_tips_clip_lib_main_window), LgiUtils.dpToPx(baseActivity, 8.0F), BaseContract.BaseMainView.BubblePosition.CENTER_WITHOUT_ARROW, view -> {
            baseActivity.resetTips();
            baseActivity.generateShowCase(fragment.mRelBtnBack, fragment.getString(R.string.str_tips_clip_lib_back), LgiUtils.dpToPx(baseActivity, 0.0F), BaseContract.BaseMainView.BubblePosition.UNDER, view2 -> {
                baseActivity.resetTips();
                baseActivity.generateShowCase(fragment.mIvBtnChat, fragment.getString(R.string.str_tips_clip_lib_chat), LgiUtils.dpToPx(baseActivity, 0.0F), BaseContract.BaseMainView.BubblePosition.UNDER, view3 -> {
                    baseActivity.resetTips();
                    baseActivity.generateShowCase(fragment.mRelBtnHome, fragment.getString(R.string.str_tips_clip_lib_home), LgiUtils.dpToPx(baseActivity, 0.0F), BaseContract.BaseMainView.BubblePosition.UNDER, view4 -> {
                        baseActivity.resetTips();
                        // getRecyclerEmptyView returns the thumbnail of the last attached
                        // RecyclerView child. It returns null before any adapter is set.
                        baseActivity.generateShowCase(fragment.getRecyclerEmptyView(), fragment.getString(R.string.str_tips_clip_lib_plus), LgiUtils.dpToPx(baseActivity, 8.0F), BaseContract.BaseMainView.BubblePosition.UNDER, view5 -> {
                            baseActivity.finishShowCase();
                        });
                    });
                });
            });
        });
    }

    @Override
    public void startBubbleAnimation(Map<Bitmap, Integer> bitmapMap) {
        mBubblesView.setVisibility(View.VISIBLE);
        Lgi.err();
        mBubblesView.start(bitmapMap, new BubblesView.BubbleListener() {
            @Override
            public void onAnimStart() {
                Lgi.p();
            }

            @Override
            public void onAnimFinish() {
                Lgi.p();
                mBubblesView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showSnackbar(String msg, String btn, int duration, View.OnClickListener listener) {
        if (getView() == null) {
            return;
        }
        // setDuration overrides the LENGTH_LONG given to make, so the caller's duration wins.
        // Snackbar accepts either its LENGTH_ constants or a time in milliseconds.
        Snackbar snackbar = Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG)
                .setDuration(duration)
                .setAction(btn, listener);
        snackbar.show();
    }

    @Override
    public void showPopup(String title, String body) {
        // The container is made visible before the slide-up so the sheet can be seen while it
        // animates. hidePopup reverses this and hides the container only in onAnimEnd, so the
        // slide-down stays visible.
        mLinMainPopupContainer.setVisibility(View.VISIBLE);
        mTvTitleText.setText(title);
        mTvPopupTextBody.setText(body);
        GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
    }

    @Override
    public void hidePopup() {
        GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {
                mLinMainPopupContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showStatusBar() {

        // Returns if either layer is already visible, so repeated calls do not restart the
        // animation. The outer layer appears at once and the inner one slides up 512 ms later.
        if (mRelStatusBar.getVisibility() == View.VISIBLE || mLinStatusBarInner.getVisibility() == View.VISIBLE) {
            return;
        }
        mRelStatusBar.setVisibility(View.VISIBLE);

        ClipLibFragment fragment = this;
        new Handler().postDelayed(() -> {
            // The fragment can be detached, or lose its view, during the 512 ms delay, so the
            // runnable checks again before it animates.
            if (!fragment.isViewAttached() || fragment.mLinStatusBarInner == null) {
                return;
            }

            GraphicUtils.showUpViewSlow(fragment.mLinStatusBarInner, fragment.getActivity(), null);
        }, 512);

    }

    @Override
    public void hideStatusBar() {

        // Acts only when both layers are visible; in any other state the call is ignored.
        if (mLinStatusBarInner.getVisibility() != View.VISIBLE || mRelStatusBar.getVisibility() != View.VISIBLE) {
            return;
        }

        ClipLibFragment fragment = this;
        new Handler().postDelayed(() -> {
            // Same re-check as in showStatusBar, for the same 512 ms window.
            if (!fragment.isViewAttached() || fragment.mLinStatusBarInner == null) {
                return;
            }

            GraphicUtils.hideDownViewSlow(fragment.mLinStatusBarInner, fragment.getActivity(), new GraphicUtils.AnimListener() {
                @Override
                public void onAnimStart() {

                }

                @Override
                public void onAnimEnd() {
                    // The outer layer is hidden only after the inner slide-down ends, so the
                    // container is not cut away mid-animation.
                    fragment.mRelStatusBar.setVisibility(View.GONE);
                }
            });

        }, 512);
    }

    @Override
    public void setDownloadingLabelStatus(boolean active) {
        // Active sets solid blue with the str_status_dummy text, which setDownloadingText later
        // replaces. Inactive sets the transparent blue colour and the nothing-downloading text.
        if (active) {
            mTvDownloadingLabel.setTextColor(getResources().getColor(R.color.colorFlockBlue));
            mTvDownloadingLabel.setText(R.string.str_status_dummy);
        } else {
            mTvDownloadingLabel.setTextColor(getResources().getColor(R.color.colorFlockBlueTransp));
            mTvDownloadingLabel.setText(R.string.str_downloading_nothing);
        }
    }

    @Override
    public void setDownloadingText(String text) {
        Lgi.p("<><> " + text);
        mTvDownloadingLabel.setText(text);
    }

    @Override
    public void setUploadingLabelStatus(boolean active) {
        // Mirrors setDownloadingLabelStatus for the upload label.
        if (active) {
            mTvUploadingLabel.setTextColor(getResources().getColor(R.color.colorFlockBlue));
            mTvUploadingLabel.setText(R.string.str_status_dummy);
        } else {
            mTvUploadingLabel.setTextColor(getResources().getColor(R.color.colorFlockBlueTransp));
            mTvUploadingLabel.setText(R.string.str_uploading_nothing);
        }
    }

    @Override
    public void setUploadingText(String text) {
        mTvUploadingLabel.setText(text);
    }

    @Override
    public void showCellularLabel() {
        // Swaps both progress labels for the waiting label. hideCellularLabel restores exactly the
        // reverse visibility.
        mTvDownloadingLabel.setVisibility(View.GONE);
        mTvUploadingLabel.setVisibility(View.GONE);
        mTvWaitingWifiLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCellularLabel() {
        mTvDownloadingLabel.setVisibility(View.VISIBLE);
        mTvUploadingLabel.setVisibility(View.VISIBLE);
        mTvWaitingWifiLabel.setVisibility(View.GONE);
    }

    @Override
    public void setCellularText(String text) {
        mTvWaitingWifiLabel.setText(text);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setAutosave(boolean enable) {
        mFsAutoSave.setChecked(enable);
    }

    @Override
    public void hideEdit() {
        // Visibility is inverted for the rel_hide_ layouts: showing the layout hides the matching
        // control. So each hide method sets VISIBLE and each show method sets GONE, for edit,
        // add-friends and stop-event alike.
        mRelHideEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEdit() {
        mRelHideEdit.setVisibility(View.GONE);
    }

    @Override
    public void hideAddFriends() {
        mRelHideAddFriends.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStopEvent() {
        mRelHideStopEvent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddFriends() {
        mRelHideAddFriends.setVisibility(View.GONE);
    }

    @Override
    public void showStopEvent() {
        mRelHideStopEvent.setVisibility(View.GONE);
    }

    @Override
    public void setEditIsLock() {
        mIvEdit.setImageDrawable(getResources().getDrawable(R.drawable.cl_edit));
    }

    @Override
    public void setEditIsUnlock() {
        mIvEdit.setImageDrawable(getResources().getDrawable(R.drawable.cl_edit_unlocked));
    }

    /**
     * Every subscriber below runs on the main thread (ThreadMode.MAIN), so the presenter can touch
     * views directly. Each one forwards its event, or one field of it, to the presenter without
     * filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemStateUpdatedProgress(OnClipStateUpdatedProgressEvent event) {
        mPresenter.onItemUpdatedProgress(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishShowCase(OnFinishShowCaseEvent event) {
        mPresenter.onFinishShowCaseOnClipLib();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickHeartOnClip(EventClickClipHeart event) {
        mPresenter.clickHeartOnClipItem(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickErrorAlert(OnClickClipErrorAlertEvent event) {
        // Only the event's message reaches the presenter, not the event itself.
        mPresenter.onClickErrorAlertOnClip(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadingStatusUpdated(EventDownloadingStatus event) {
        mPresenter.onDownloadingStatusUpdated(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadingStatusUpdated(EventUploadingStatus event) {
        mPresenter.onUploadingStatusUpdated(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUDCStatusUpdated(OnUDControllerStatusEvent event) {
        mPresenter.onUDcStatus(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoCellular(EventNoCellular event) {
        mPresenter.onCelullarUnavailable(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClipDownloadComplete(OnDownloadCompletedEvent event) {
        mPresenter.downloadComplete(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCropCompleted(EventVideoCropComplete event) {
        mPresenter.endCropping(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClipUploadComplete(OnItemUploadedEvent event) {
        mPresenter.uploadComplete(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEmptyClip(EventClickEmptyClip event) {
        mPresenter.clickEmptyClipOnClipLib();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickMediaClip(EventClickMediaClip event) {
        // Only the local media item is extracted and forwarded.
        mPresenter.clickMediaClip(event.getLocalMediaItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieReadyToShare(OnMovieDoneEvent event) {
        mPresenter.onMovieReadyToShare(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewChatMessage(OnNewChatMessageEvent event) {
        mPresenter.onNewChatMessage(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishDownload(OnFinishDownloadMovieParts event) {
        mPresenter.onDownloadClipsEnd(event);
    }

    @Override
    public List<LocalMediaItem> getCurrentItems() {
        // Before any list has been set, a new empty list is returned, so callers never receive
        // null.
        if (mAdapter != null) {
            return mAdapter.getItems();
        }
        return new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEnd(OnSyncCompletedEvent event) {
        mPresenter.onSyncEnd(event);
    }

    @Override
    public void showSyncProgress() {
        // Unlike the status bar, there is no visibility guard here; each call runs the slow slide
        // animation again.
        GraphicUtils.showUpViewSlow(relBottomProgressSync, getActivity(), null);
    }

    @Override
    public void hideSyncProgress() {
        GraphicUtils.hideDownViewSlow(relBottomProgressSync, getActivity(), null);
    }

    @Override
    public void updateItemProgress(LocalMediaItem localMediaItem, int progress) {
        // Progress updates that arrive before the adapter exists are dropped.
        if (mAdapter != null) {
            mAdapter.updateItemProgress(localMediaItem, progress);
        }
    }

    @Override
    public View getRecyclerEmptyView() {
        if (mRvLibList == null || mAdapter == null) return null;

        // getChildAt uses attached children only, so this is the last visible cell on screen, not
        // necessarily the last item of the list.
        return mRvLibList.getChildAt(mRvLibList.getChildCount() - 1).findViewById(R.id.iv_thumbnail);
    }

    @Override
    public void setItemsList(List<LocalMediaItem> items, String userUuid) {
        // The first call builds the adapter from the items, the user uuid and the screen width.
        // Later calls swap the list and redraw everything without per-item animation.
        if (mAdapter == null) {
            mAdapter = new ClipLibRvAdapter(items, userUuid, LgiUtils.screenWidth(getActivity()));
            mRvLibList.setAdapter(mAdapter);

        } else {
            mAdapter.setItems(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToBottom() {
        if (mRvLibList != null && mAdapter != null) {
            List<LocalMediaItem> localMediaItems = mAdapter.getItems();
            // Scrolls to the last index of the adapter's list, jumping without animation;
            // scrollToBottomSmoothly animates the same move.
            mRvLibList.scrollToPosition(localMediaItems.size() - 1);
        }
    }

    @Override
    public void scrollToBottomSmoothly() {
        if (mRvLibList != null && mAdapter != null) {
            List<LocalMediaItem> localMediaItems = mAdapter.getItems();
            mRvLibList.smoothScrollToPosition(localMediaItems.size() - 1);
        }
    }

    @Override
    public void removeItem(LocalMediaItem item) {
        // Delegates to the adapter with no null check, so it needs a list to have been set first.
        mAdapter.removeItem(item);
    }

    @Override
    public void removeItem(String uuidMediaFile, String uuidEvent) {
        // Items are matched by media file uuid only. For example, old [A,B,C] with B's uuid gives
        // new [A,C], and the diff reports one removal at position 1.
        List<LocalMediaItem> oldItems = mAdapter.getItems();
        List<LocalMediaItem> newItems = new ArrayList<>();
        for (LocalMediaItem item : oldItems) {
            if (!item.getUuidMediaFile().equals(uuidMediaFile)) {
                newItems.add(item);
            }
        }

        DiffUtil.Callback callback = new ClipDiffUtilNew(oldItems, newItems);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        // The new list must be in the adapter before dispatchUpdatesTo, so rebinding after the
        // removal notices reads the shortened list.
        mAdapter.setItems(newItems);
        result.dispatchUpdatesTo(mAdapter);
    }

    @Override
    public void onRemovedItemsWithAnim(String[] uuidMediaItems, String newCover) {
        // Keeps every item whose uuid is not in uuidMediaItems, checking each item against each
        // id. Old [A,B,C,D] with ids {B,D} becomes [A,C], and the diff dispatches removals at
        // positions 1 and 3.
        List<LocalMediaItem> oldItems = mAdapter.getItems();
        List<LocalMediaItem> newItems = new ArrayList<>();

        for (LocalMediaItem oldItem : oldItems) {
            boolean remove = false;
            for (String mediaId : uuidMediaItems) {
                if (mediaId.equals(oldItem.getUuidMediaFile())) {
                    remove = true;
                    break;
                }
            }
            if (!remove) {
                newItems.add(oldItem);
            }
        }

        DiffUtil.Callback callback = new ClipDiffUtilNew(oldItems, newItems);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        mAdapter.setItems(newItems);
        result.dispatchUpdatesTo(mAdapter);
    }

    @Override
    public void updateItems() {
        // Reads the adapter from the RecyclerView rather than mAdapter, so a call before
        // setItemsList returns quietly.
        RecyclerView.Adapter adapter = mRvLibList.getAdapter();
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateItem(int position) {
        RecyclerView.Adapter adapter = mRvLibList.getAdapter();
        if (adapter == null) return;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateItem(LocalMediaItem item) {
        if (mAdapter != null) {
            mAdapter.updateItem(item);
        }
    }

    @Override
    public void updateLikes(List<LocalMediaItem> items) {
        Lgi.p();
        if (mAdapter != null) {
            mAdapter.setItems(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateLikesWhoUpdated(List<LocalMediaItem> items) {
        if (mAdapter != null) {
            for (LocalMediaItem item : items) {
                mAdapter.updateItem(item);
            }
        }
    }

    @Override
    public void updateItemsByParts(String userUuid, Map<String, RemoteMediaItem> parts) {
        if (mAdapter != null) {
            mAdapter.updateItemsByParts(userUuid, parts);
        }
    }

    @Override
    public void onRemovedItems(int[] positions) {
        RecyclerView.Adapter adapter = mRvLibList.getAdapter();
        if (adapter == null) {
            return;
        }

        // The range refresh below starts at the smallest entry of positions.
        int first = -1;
        // Each position is removed from the live list before the next, so later entries refer to
        // the already shortened list. For example, {3,1} on [A,B,C,D] removes D and then B,
        // leaving [A,C]; positions must therefore come in descending order.
        for (int i = 0; i < positions.length; i++) {
            if (first < 0 || positions[i] < first) {
                first = positions[i];
            }
            mAdapter.getItems().remove(positions[i]);
            adapter.notifyItemRemoved(positions[i]);
        }
        // Rebinds every row from the first removed position to the end so that rows which shifted
        // show their new positions. In the {3,1} example, first is 1 and the size is 2, giving the
        // range (1, 1).
        adapter.notifyItemRangeChanged(first, mAdapter.getItems().size() - first);
    }

    @Override
    public void onRemovedItems(String[] mediaIds) {
        // Issues one adapter removal per id; requires the adapter to exist.
        for (String mediaId : mediaIds) {
            mAdapter.removeItem(mediaId);
        }
    }

    @Override
    public boolean isViewAttached() {
        // The delayed status bar runnables use this check to skip work once the fragment has been
        // detached.
        return isAdded() && getActivity() != null;
    }

    @Override
    public void showFriendsInvitedPopup() {
        // Plain visibility toggle, with no animation, unlike the bottom popup.
        mRelFriendsInvitedPopup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFriendsInvitedPopup() {
        mRelFriendsInvitedPopup.setVisibility(View.GONE);
    }

    @OnClick({R.id.dummy_bottom_popup, R.id.rel_btn_back, R.id.rel_btn_edit
            , R.id.rel_btn_home, R.id.iv_btn_chat, R.id.rel_btn_upload, R.id.tv_title
            , R.id.rel_btn_stop_event, R.id.rel_btn_auto_save, R.id.rel_bottom_popup
            , R.id.fs_auto_save, R.id.rel_btn_add_friends})
    public void onViewClicked(View view) {
        // The dim area and the popup itself both close the popup. The auto-save row and its switch
        // both toggle the switch. Back and home both call clickHomeClipLibView, while the hardware
        // back key in onCreateView calls onBackClipLib instead.
        switch (view.getId()) {
            case R.id.dummy_bottom_popup:
            case R.id.rel_bottom_popup:
                hidePopup();
                break;

            case R.id.rel_btn_auto_save:
                // Toggling before reading means the presenter gets the new state: an unchecked
                // switch becomes checked, and true is passed.
                mFsAutoSave.toggle();
                mPresenter.clickAutoSaveOnClipLib(mFsAutoSave.isChecked());
                break;

            case R.id.fs_auto_save:
                mFsAutoSave.toggle();
                mPresenter.clickAutoSaveOnClipLib(mFsAutoSave.isChecked());
                break;

            case R.id.tv_title:
                mPresenter.clickTitle();
                break;
            case R.id.rel_btn_back:
                mPresenter.clickHomeClipLibView();
                break;
            case R.id.rel_btn_edit:
                mPresenter.clickEditEventWithDownloadCheck();
                break;

            case R.id.rel_btn_home:
                mPresenter.clickHomeClipLibView();
                break;
            case R.id.iv_btn_chat:
                mPresenter.clickOpenChat();
                break;
            case R.id.rel_btn_upload:
                mPresenter.clickUploadOnClipLib();
                break;
            case R.id.rel_btn_stop_event:
                mPresenter.clickStopEventOnClipLib();
                break;

            case R.id.rel_btn_add_friends:
                mPresenter.clickInviteFriendsOnClipLib();
                break;
        }
    }

    @Override
    public View getClipLibView() {
        return getView();
    }

    @Override
    public boolean isAutoSaveEnable() {
        // Reads the switch itself, so it reflects both user toggles and setAutosave calls from the
        // presenter.
        return mFsAutoSave.isChecked();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means no event can reach a bound field after unbind, which runs
        // last.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initViews() {
        mTvFiBody.setVisibility(View.GONE);

        // Three columns. Change animations are turned off so notifyItemChanged, used for progress
        // updates, rebinds a cell in place instead of cross-fading it. The cast relies on the
        // default item animator being a SimpleItemAnimator.
        mRvLibList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ((SimpleItemAnimator) mRvLibList.getItemAnimator()).setSupportsChangeAnimations(false);
    }
}
