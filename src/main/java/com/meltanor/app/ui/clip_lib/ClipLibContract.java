/*
 * Declares the contract between one presenter and the clip library screens: the activity's
 * MainView, the clip grid, the clip detail, the time popup and the video cutter. Presenter has a
 * setView overload for each view type, so a single presenter receives every view along with its
 * click, lifecycle and event callbacks. Callbacks named after event classes carry upload,
 * download, sync, chat and crop notifications into the presenter. The presenter then drives the
 * views through their show, hide and update methods.
 */
package com.meltanor.app.ui.clip_lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.meltanor.app.base.BaseContract;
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
import com.meltanor.app.reminder.ReminderListener;
import com.meltanor.app.ui.clip_lib.fragments.events.EventClickClipHeart;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ClipLibContract {

    interface Presenter extends BaseContract.BasePresenter, ReminderListener {

        /**
         * ClipLibActivity calls this before initMainView. The other setView overloads attach the
         * secondary views to the same presenter.
         */
        void setView(MainView view);

        void onRequestPermissionsResult(
                int requestCode,
                String[] permissions,
                int[] grantResults);

        void initMainView();

        void onResumeMainView();

        void onPauseMainView();

        /**
         * ClipLibActivity forwards every onActivityResult here, including the results of its
         * camera launches made with request code 16.
         */
        @Override
        void onMainViewResult(int requestCode, int resultCode, Intent data);

        /**
         * Receives the back key from ClipLibActivity. The screen stays open unless the presenter
         * calls MainView.performOnBackPressed.
         */
        void onBackPressed();

        void onFinishShowCaseOnClipLib();

        void onBackClipLib();

        void pickImage();

        void pickVideo();

        void photoIsCreated(File file);

        void openCamera(String format);

        void setView(ClipLibView clipLibView);

        void onClickErrorAlertOnClip(String message);

        /* -- Actions with clips -- */

        void clickMediaClip(LocalMediaItem item);

        void clickHeartOnClipItem(EventClickClipHeart event);

        /* -- Clip LIb view actions -- */

        void setView(ClipLibPopupView view);

        void onBackOnPopup();

        void setView(DetailClipView view);

        void onBackClipDetail();

        void clickHomeOnDetailClip();

        void clickKeepOnDetailClip();

        void clickRemoveOnDetailClip(LocalMediaItem item);

        void clickPlayOnDetailClip();

        void clickPauseOnDetailClip();

        void clickTitle();

        void endCropping(EventVideoCropComplete event);

        void setView(CutVideoView cutVideoView);

        void clickCancelOnCutView();

        /**
         * startMs and endMs bound the chosen part of the video. parentFileCreationTimestamp comes
         * back in onVideoCutEnd together with the cut file's path.
         */
        void clickChooseOnCutView(int startMs, int endMs, long parentFileCreationTimestamp);

        void clickHomeClipLibView();

        void clickUploadOnClipLib();

        void onItemUpdatedProgress(OnClipStateUpdatedProgressEvent event);

        void clickEmptyClipOnClipLib();

        void clickInviteFriendsOnClipLib();

        void uploadComplete(OnItemUploadedEvent event);

        /**
         * Two overloads exist: one takes a file and item position, the other the completed-download
         * event.
         */
        void downloadComplete(File tempFile, int position);

        void downloadComplete(OnDownloadCompletedEvent event);

        void onUploadingStatusUpdated(EventUploadingStatus event);

        void clickAutoSaveOnClipLib(boolean isChecked);

        void clickEditEventWithDownloadCheck();

        void clickAcceptStopEvent();

        void clickDeclineStopEvent();

        void clickAcceptDeleteClip();

        void clickDeclineDeleteClip();

        void clickAcceptSeeAutoEdit();

        void clickDeclineSeeAutoEdit();

        void onVideoCutEnd(String filePath, long parentFileCreationTimestamp);

        void onNewChatMessage(OnNewChatMessageEvent event);

        void clickOpenChat();

        void onSyncEnd(OnSyncCompletedEvent event);

        void onDownloadingStatusUpdated(EventDownloadingStatus event);

        void onDownloadClipsEnd(OnFinishDownloadMovieParts event);

        void onMovieReadyToShare(OnMovieDoneEvent event);

        void onUDcStatus(OnUDControllerStatusEvent event);

        void onCelullarUnavailable(EventNoCellular event);

        void clickStopEventOnClipLib();

        void clickStopEventTime();

        void clickOkDateDialog(long selectedTime);

        void clickCancelDateDialog();
    }

    /**
     * ClipLibActivity implements this. Activity.getIntent satisfies getIntent, which lets the
     * presenter read launch extras, and the two Needed checks read the opening-mode extra.
     */
    interface MainView extends BaseContract.BaseMainView {
        boolean isOpenEventNeeded();
        boolean isShowErrorNeeded();
        void showErrorFromIntent();
        Intent getIntent();

        void openCameraPortrait();

        void openCameraWidescreen();

        void openCameraSquare();

        /**
         * Re-enters the activity's onBackPressed and so the presenter again, which means calling
         * it from Presenter.onBackPressed would recurse. performOnBackPressed runs the platform
         * default instead.
         */
        void performOnBack();

        void performOnBackPressed();
    }

    /**
     * Clip grid driven by the presenter. It holds LocalMediaItem entries and reports its current
     * list through getCurrentItems.
     */
    interface ClipLibView {

        List<LocalMediaItem> getCurrentItems();

        void updateItems();

        void showCellularLabel();
        void hideCellularLabel();
        void setCellularText(String text);

        void setAutosave(boolean isEnabled);

        boolean isAutoSaveEnable();

        void hideStatusBar();

        void showStatusBar();

        void setEditIsLock();

        void setEditIsUnlock();

        boolean isViewAttached();

        void setItemsList(List<LocalMediaItem> items, String userUuid);

        void scrollToBottomSmoothly();

        void scrollToBottom();

        /**
         * Index-based overload. updateItem(LocalMediaItem) further down updates by item instead.
         */
        void updateItem(int idx);

        void updateItemProgress(LocalMediaItem item, int p);

        /**
         * Takes adapter positions. onRemovedItems(String[]) further down takes string ids, and
         * onRemovedItemsWithAnim takes uuids plus a message.
         */
        void onRemovedItems(int[] positions);

        void onRemovedItemsWithAnim(String[] uuids, String msg);

        void removeItem(LocalMediaItem lmi);

        View getRecyclerEmptyView();

        void hideAddFriends();

        void showAddFriends();

        void hideEdit();

        void showEdit();

        void hideStopEvent();

        void showStopEvent();

        void setTitle(String title);

        void hidePopup();

        void setUploadingLabelStatus(boolean shouldViewed);
        void setDownloadingLabelStatus(boolean shouldViewed);

        void setUploadingText(String text);
        void setDownloadingText(String text);

        /**
         * Remote items arrive keyed by string, together with the user uuid that setItemsList also
         * receives.
         */
        void updateItemsByParts(String userUuid, Map<String,RemoteMediaItem> remoteItems);

        void updateItem(LocalMediaItem lmi);

        void showSyncProgress();

        void hideSyncProgress();

        void showPopup(String title, String message);

        void showFriendsInvitedPopup();

        void hideFriendsInvitedPopup();

        View getClipLibView();

        void showTips(boolean isCurrentUserGuest, boolean isEventLocked);

        void updateLikes(List<LocalMediaItem> items);

        void updateLikesWhoUpdated(List<LocalMediaItem> items);

        /**
         * The listener is attached to the button labelled btn, and duration is passed as a plain
         * int.
         */
        void showSnackbar(String msg, String btn, int duration, View.OnClickListener listener);

        void onRemovedItems(String[] items);

        /**
         * Removes by uuidMediaFile and uuidEvent strings, unlike removeItem(LocalMediaItem) above.
         */
        void removeItem(String uuidMediaFile, String uuidEvent);

        void startBubbleAnimation(Map<Bitmap, Integer> bubbles);
    }

    /**
     * Single-clip detail view. getItem exposes the shown LocalMediaItem, the same type that
     * clickRemoveOnDetailClip takes.
     */
    interface DetailClipView {

        void showConfirmDeletionPopup();

        void hideDeleteConfirmationPopup();

        void hideKeepLabel();

        void hideDelButton();

        void playVideo();

        void pauseVideo();

        LocalMediaItem getItem();

        void showAutosavePanel();

        void hideAutosavePanel();
    }

    /**
     * Time popup. setTime takes either a duration in milliseconds or a raw time with its
     * preformatted text, and getSelectedTime returns the chosen value as a long.
     */
    interface ClipLibPopupView {

        void setTime(long durationInMls);

        void setTime(long time, String formattedTime);

        long getSelectedTime();
    }

    /**
     * Video cutter view. It exposes only the source file, while the chosen range reaches the
     * presenter through clickChooseOnCutView.
     */
    interface CutVideoView {

        File getVideoFile();
    }
}
