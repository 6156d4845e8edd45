/*
 * Presenter for the clip library screen and the fragments around it: the clip grid, the clip
 * detail, the stop-event popups and the video cut screen. Each view registers through one of the
 * setView overloads. The main view must be set first, because nearly every path, including the
 * isCurrentEventValid redirect, calls into it. User actions and bus events arrive as method calls.
 * The presenter answers them by reading and updating the session's current event, by syncing or
 * saving through the storage controller, and by calling the server through the database client.
 * The edit flow chains several steps: an optional ad, a clip fetch, a check of the event config
 * and its folders, then the background download worker, which hands off to the edit activity.
 * Fragment view references are nulled whenever their fragment is replaced or popped, and the
 * callbacks check for that. A connectivity receiver is registered on resume and unregistered on
 * pause and on destroy.
 */
package com.meltanor.app.ui.clip_lib;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.core.app.ActivityCompat;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.meltanor.app.R;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.base.events.OnLocalNotifiEvent;
import com.meltanor.app.common.FlockErrors;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.common.ParsedPath;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.db.events.OnDownloadCompletedEvent;
import com.meltanor.app.db.events.OnSyncCompletedEvent;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.db.ud.OnUDControllerStatusEvent;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.events.EventDownloadingStatus;
import com.meltanor.app.firebase.events.EventNoCellular;
import com.meltanor.app.firebase.events.EventUploadingStatus;
import com.meltanor.app.firebase.events.OnClipStateUpdatedProgressEvent;
import com.meltanor.app.firebase.events.OnFinishDownloadMovieParts;
import com.meltanor.app.firebase.events.OnItemUploadedEvent;
import com.meltanor.app.firebase.events.OnMovieDoneEvent;
import com.meltanor.app.firebase.events.OnNewChatMessageEvent;
import com.meltanor.app.firebase.jsonpojo.MediaClips;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.media.EditViewDataContainer;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.media.media_events.EventVideoCropComplete;
import com.meltanor.app.network.ESWorker;
import com.meltanor.app.network.TargetItemDownload;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibFragment;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibPopupFragment;
import com.meltanor.app.ui.clip_lib.fragments.CutVideoFragment;
import com.meltanor.app.ui.clip_lib.fragments.DetailClipFragment;
import com.meltanor.app.ui.clip_lib.fragments.events.EventClickClipHeart;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.edit_event.EditEventActivity;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.utils.CommonUtils;
import com.meltanor.app.utils.PermissionUtils;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ClipLibPresenterImpl implements ClipLibContract.Presenter {

    /**
     * Preferences key that mirrors the autosave switch. It is written by initClipLibMisc and
     * clickAutoSaveOnClipLib, and read by setView(DetailClipView) to decide whether the detail
     * screen shows the autosave panel. The value is a plain literal, so any code using the same
     * string shares the flag.
     */
    private static final String ARG_AUTOSAVE_STATE = "com.meltanor.app.ui.create_event.CreateEventPresenterImpl.ARG_AUTOSAVE_STATE";

    /**
     * Storage write permission checked before the gallery picker opens in clickUploadOnClipLib.
     * The request is sent with code 1134, and onRequestPermissionsResult answers it.
     */
    private final String[]                   PERMISSIONS                = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Main view for the hosting activity. It supplies the Activity, navigation, dialogs and
     * progress, so the other setView overloads and the callbacks assume it is already set.
     */
    ClipLibContract.MainView    mMainView;
    FlockSession                mSession;
    MediaUtilsContract          mMediaUtils;
    Context                     mContext;
    StorageController           mStorageController;
    private FirebaseDb                      mFirebaseDb;
    private FlockPreferences                mPrefs;
    /**
     * Fragment views below are set by their setView overload and nulled when their fragment is
     * popped or replaced. Code that runs later therefore checks them for null or isViewAttached
     * before use.
     */
    private ClipLibContract.DetailClipView     mDetailClipView;
    private ClipLibContract.ClipLibView        mClipLibView;
    private ClipLibContract.ClipLibPopupView   mClipLibPopupView;
    private ClipLibContract.CutVideoView       mCutVideoView;
    /**
     * Item waiting for delete confirmation. It is set by clickRemoveOnDetailClip, used and cleared
     * by clickAcceptDeleteClip, and left untouched by clickDeclineDeleteClip.
     */
    private LocalMediaItem clipLibItem;
    /**
     * Guard against launching the camera twice. openCamera(String) sets it, and only the camera
     * result (request code 16) in onMainViewResult clears it.
     */
    private boolean mIsCamStarted = false;

    /**
     * Pending picker launch built by clickUploadOnClipLib. It stays stored while a permission
     * request is in flight so that onRequestPermissionsResult can run it again, and it nulls
     * itself once the picker has started.
     */
    private BaseContract.DelayedAction mUploadDelayedAction;
    /**
     * Interstitial ad created and loaded in setView(MainView). firstShowFullscreenAds shows it
     * before the edit flow.
     */
    private InterstitialAd                  mInterstitialAd;

    /**
     * Stops repeated taps from stacking detail fragments. clickMediaClip sets it, and
     * onBackClipDetail and clickAcceptDeleteClip reset it.
     */
    private boolean isDetailOpened = false;

    /**
     * Continuation run after the ad. firstShowFullscreenAds installs it just before the ad is
     * shown, and the ad's onAdClosed calls it. When no ad is shown it is called directly.
     */
    private MyAdListener mMyAdListener;
    /**
     * True once an ad has loaded, false again after any load failure. firstShowFullscreenAds reads
     * it to decide whether the one-time ads alert is worth showing.
     */
    private boolean         mIsAdReady = false;

    /**
     * Only stores the collaborators. No view exists yet, so nothing that touches a view can run
     * here.
     */
    public ClipLibPresenterImpl(FirebaseDb firebaseDb, FlockPreferences flockPreferences, FlockSession session,
                                MediaUtilsContract mediaUtils,
                                StorageController storageController, Context context) {
        mFirebaseDb = firebaseDb;
        mPrefs = flockPreferences;
        mSession = session;
        mMediaUtils = mediaUtils;
        mContext = context;
        mStorageController = storageController;
    }

    @Override
    public void setView(ClipLibContract.MainView view) {
        mMainView = view;

        if (!isCurrentEventValid()) {
            return;
        }

        mInterstitialAd = new InterstitialAd(mMainView.getActivity());
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.admob_test_fullstreen_prod_cl));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The load and failure callbacks keep mIsAdReady current and report the outcome to the
        // analytics tracker under the same event name, with has_ad_to_show true or false.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (mMyAdListener != null) {
                    mMyAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mIsAdReady = true;

                JSONObject info = new JSONObject();
                // A JSON put failure is swallowed, so the tracking call below still runs, just
                // with fewer fields.
                try {
                    info.put("has_ad_to_show", true);
                } catch (Throwable ex) {

                }
                FlockApp.getApp(mContext).getMixpanelAPI().track("preparingToShowAd", info);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                String err;
                Lgi.err("Failed to load ads, i = " + i);

                JSONObject info = new JSONObject();

                // Maps the ad SDK's numeric failure code to the readable message that is logged
                // and tracked. Codes 0 to 3 have fixed texts and anything else is reported with
                // its number. Every branch clears mIsAdReady, so an earlier successful load no
                // longer counts.
                switch (i){
                    case 0:
                        err = "ERROR_CODE_INTERNAL_ERROR - Something happened internally; for instance, an invalid response was received from the ad server.";
                    mIsAdReady = false;
                        break;
                    case 1:
                        err = "ERROR_CODE_INVALID_REQUEST - The ad request was invalid; for instance, the ad unit ID was incorrect";
                    mIsAdReady = false;
                        break;
                    case 2:
                        err = "ERROR_CODE_NETWORK_ERROR - The ad request was unsuccessful due to network connectivity.";
                    mIsAdReady = false;
                        break;
                    case 3:
                        err = "ERROR_CODE_NO_FILL - The ad request was successful, but no ad was returned due to lack of ad inventory.";
                    mIsAdReady = false;
                        break;
                    default:
                        err = "Unknown error occurred (ad request), code = " + i;
                    mIsAdReady = false;
                        break;
                }

                Lgi.err(err);


                try {
                    info.put("has_ad_to_show", false);
                    info.put("error", err);
                } catch (Throwable ex) {

                }
                FlockApp.getApp(mContext).getMixpanelAPI().track("preparingToShowAd", info);
            }
        });

        // Opening the event library has priority over showing the error passed in the intent. Only
        // one of the two happens.
        if (mMainView.isOpenEventNeeded()) {
            clickHomeClipLibView();
        } else if (mMainView.isShowErrorNeeded()) {
            mMainView.showErrorFromIntent();
        }
    }

    @Override
    public void setView(ClipLibContract.ClipLibView view) {
        mClipLibView = view;

        if (!isCurrentEventValid()) {
            return;
        }

        boolean isGuest = mSession.getCurrentEvent().isCurrentUserGuest(mSession.getUser().getUuid());
        boolean isLocked = mSession.getCurrentEvent().isLock();

        if (isGuest) {
            mClipLibView.hideAddFriends();
            mClipLibView.hideStopEvent();
        } else {
            mClipLibView.showAddFriends();
            mClipLibView.showStopEvent();
        }

        if (isLocked) {
            mClipLibView.setEditIsLock();
        } else {
            mClipLibView.setEditIsUnlock();
        }

        if (isGuest && isLocked) {
            mClipLibView.hideEdit();
        } else {
            mClipLibView.showEdit();
        }

        // The per-user autosave map is keyed by event UUID. A missing entry means autosave is off.
        Boolean autoSave = mSession.getUser().getAutoSaveEvents().get(mSession.getCurrentEvent().getUUID());
        boolean autoSavePrefs = false;

        if (autoSave != null) {
            autoSavePrefs = autoSave;
        }

        mClipLibView.setAutosave(autoSavePrefs);

        // On the first visit to this screen, tips are shown after 256 ms instead of loading the
        // list. The flag is cleared only if the view is still attached then, and lateInitClipLib
        // waits for onFinishShowCaseOnClipLib. Later visits initialise at once.
        if (StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.ClipLib)) {
            new Handler().postDelayed(() -> {
                if (mClipLibView != null && mClipLibView.isViewAttached()) {
                    StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.ClipLib, false);
                    mClipLibView.showTips(isGuest, isLocked);
                }
            }, 256);
        } else {
            lateInitClipLib();
        }
    }

    @Override
    public void onFinishShowCaseOnClipLib() {
        lateInitClipLib();
    }

    /**
     * Second stage of grid setup, in this order: guest welcome popup, list fill, header state,
     * storage sync, then the new-clips bubble animation, then a delayed check for an
     * export-complete intent to share.
     */
    private void lateInitClipLib() {
        final ClipLibPresenterImpl presenter = this;

        showGuestPopupIfNeed();

        List<LocalMediaItem> items = mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID());
        // The list view gets one extra blank LocalMediaItem after the event's items. Every
        // setItemsList call in this presenter appends it the same way.
        items.add(new LocalMediaItem());
        mClipLibView.setItemsList(items, mSession.getUser().getUuid());
        initClipLibMisc();
        initLibList();
        Lgi.err("Current event: " + mSession.getCurrentEvent().getTitle() + ", (" + mSession.getCurrentEvent().getUUID() + ")");
        // Map from participant id to the number of new clips they made. Only these ids are sent
        // for profile images, and an empty or null map skips the animation.
        Map<String, Integer> whoMadeNewPhotos = mSession.getCurrentEvent().getParticipantsWhoMadeNewClips();
        Lgi.err("whoMadeNewPhotos.size() = " + (whoMadeNewPhotos != null ? whoMadeNewPhotos.size() : "null"));
        if (whoMadeNewPhotos != null && whoMadeNewPhotos.size() > 0) {
            List<String> userIds = new ArrayList<>();
            userIds.addAll(whoMadeNewPhotos.keySet());
            Lgi.err();
            mStorageController.getUserProfileImages(
                    userIds,
                    uuidBitmapMap -> {
                        Lgi.err("uuidBitmapMap.size() = " + (uuidBitmapMap != null ? uuidBitmapMap.size() : "null"));
                        if (uuidBitmapMap != null && uuidBitmapMap.size() > 0) {
                            Map<Bitmap, Integer> bitmapIntegerMap = new HashMap<>();
                            for (Map.Entry<String, Bitmap> entry : uuidBitmapMap.entrySet()) {
                                bitmapIntegerMap.put(entry.getValue(),
                                        Objects.requireNonNull(whoMadeNewPhotos.get(entry.getKey())));
                            }
                            presenter.startBubbleAnim(bitmapIntegerMap);
                        }
                    },
                    e -> {
                        Lgi.err(e.getMessage(), e);
                    }
            );
        }

        // After 250 ms, if the activity was started with extra evt equal to "exports/completed",
        // the url extra is offered for sharing. Both views must still be present and the grid
        // attached.
        new Handler().postDelayed(() -> {
            if (mMainView != null && mClipLibView != null && mClipLibView.isViewAttached()) {
                Intent intent = mMainView.getIntent();
                if (intent.getStringExtra("evt") != null) {
                    if (intent.getStringExtra("evt").equals("exports/completed")) {
                        presenter.shareUrl(intent.getStringExtra("url"));
                    }
                }
            }
        }, 250);
    }

    /**
     * The image callback may arrive off the main thread, so the work is posted to the UI thread.
     * After the animation starts, the event's new-clips map and count are reset and the event is
     * saved locally, so the same bubbles do not play on the next open.
     */
    private void startBubbleAnim(Map<Bitmap, Integer> bitmapIntegerMap) {
        final ClipLibPresenterImpl presenter = this;
        if (mMainView != null) {
            mMainView.getActivity().runOnUiThread(() -> {

                // The grid may have been detached between the image request and this callback.
                if ((mClipLibView == null) || !mClipLibView.isViewAttached()) {
                    return;
                }

                mClipLibView.startBubbleAnimation(bitmapIntegerMap);
                presenter.mSession.getCurrentEvent().setParticipantsWhoMadeNewClips(new HashMap<>());
                presenter.mSession.getCurrentEvent().setNewClipsCount(0);
                presenter.mStorageController.saveEventToLocalSilent(presenter.mSession.getCurrentEvent(), presenter.mSession.getUser().getUuid());
            });
        }
    }

    @Override
    public void setView(ClipLibContract.ClipLibPopupView view) {
        mClipLibPopupView = view;

        if (!isCurrentEventValid()) {
            return;
        }
    }

    @Override
    public void setView(ClipLibContract.DetailClipView view) {
        mDetailClipView = view;

        if (!isCurrentEventValid()) {
            return;
        }

        if (!mPrefs.getBoolean(mContext, ARG_AUTOSAVE_STATE, false)) {
            mDetailClipView.showAutosavePanel();
        } else {
            mDetailClipView.hideAutosavePanel();
        }

        if (mSession.getCurrentEvent().isLock() &&
                mSession.getCurrentEvent().isCurrentUserGuest(mSession.getUser().getUuid())) {
            if (!mDetailClipView.getItem().getCreatorUuid().equals(mSession.getUser().getUuid())) {
                mDetailClipView.hideDelButton();
                mDetailClipView.hideKeepLabel();
            }
        }
    }

    @Override
    public void setView(ClipLibContract.CutVideoView view) {
        mCutVideoView = view;

        if (!isCurrentEventValid()) {
            return;
        }

        mMediaUtils.initFFmpeg();
    }

    @Override
    public void initMainView() {
        if (!isCurrentEventValid()) {
            return;
        }
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
        if (!isCurrentEventValid()) {
            return;
        }

        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
            // Only the first selected entry is imported. The extension picks photo (jpg, jpeg,
            // png) or video (mp4), and any other extension imports nothing.
            if (images != null && images.size() > 0) {
                Image image = images.get(0);

                ParsedPath p = KtUtilsKt.parsePath(image.getPath());
                if (p.getExt().equals("jpg") || p.getExt().equals("jpeg") || p.getExt().equals("png")) {
                    // photo selected
                    prepareMediaFile(new File(image.getPath()), false);
                } else if (p.getExt().equals("mp4")) {
                    // video selected
                    prepareMediaFile(new File(image.getPath()), true);
                }

                for (Image img : images) {
                    Lgi.p("Selected image: " + img);
                }
            }
        } else if (requestCode == 1112) {
            if (resultCode == 100) {
                startCreateEventActivity();
            } else if (resultCode == 300) {
                // just open camera screen
                openCamera(mSession.getCurrentEvent().getFormat());
            } else if (resultCode == 400) {
                initClipLibMisc();
                initLibList();
                mClipLibView.scrollToBottom();
            } else if (resultCode == 500) {
                initNewSelectedEvent();
            }
            else {
                initLibList();
            }
        } else if (requestCode == 110) {
            if (resultCode == 100) {
                startCreateEventActivity();
            }
            else if (resultCode == 600) {
                clickHomeClipLibView();
            }
            else if (resultCode == 500) {
                initNewSelectedEvent();
            }
            else {
                initLibList();
                mClipLibView.scrollToBottom();
            }
        } else if (requestCode == 16) {
            mIsCamStarted = false;
            setBehaviourAfterCam(resultCode, data);
        } else if (requestCode == 12) {
            // -1 is Activity.RESULT_OK. Cancelled picks bring no data and are ignored.
            if (resultCode == -1) {
                prepareMediaFile(data.getData(), false);
            }
        } else if (requestCode == 14) {
            if (resultCode == -1) {
                prepareMediaFile(data.getData(), true);
            }
        }
    }

    /**
     * Turns the picker's content Uri into a file-system path through CommonUtils.getPath, then
     * applies the same time-window check as a file picked through the image picker.
     */
    private void prepareMediaFile(Uri uri, boolean isVideo) {
        String trueFile = CommonUtils.getPath(mContext, uri);
        Lgi.p("REAL PATH: " + trueFile);
        prepareMediaFile(new File(trueFile), isVideo);
    }

    private void prepareMediaFile(File outputFile, boolean isVideo) {
        // The file time is turned into whole seconds, because getCreatedAt and getFinishAt are
        // compared in the same unit here. For example, a lastModified of 1600000123456 ms becomes
        // 1600000123. saveToGallery then gets 1600000123000, which drops the sub-second part. Files
        // outside the event window are refused with an error dialog and nothing is imported.
        long seconds = outputFile.lastModified() / 1000;
        long eventStart = mSession.getCurrentEvent().getCreatedAt();
        long eventFinish = mSession.getCurrentEvent().getFinishAt();
        // Both bounds are inclusive, so a file last modified in exactly the event's finish second
        // is still accepted.
        if (seconds >= eventStart && seconds <= eventFinish) {
            saveToGallery(Uri.fromFile(outputFile), isVideo, seconds * 1000);
        } else {
            MessageBox.showSimpleOnlyOk(mMainView.getActivity(),
                    mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_error_photo_date),
                    null);
        }
    }

    /**
     * One-shot welcome for a guest who has just joined through an invite. The preference flag is
     * cleared at once so it never repeats. The popup appears after 500 ms and hides 4500 ms later
     * if the grid is still attached.
     */
    private void showGuestPopupIfNeed() {

        boolean isCurrentUserGuest = mSession.getCurrentEvent().isCurrentUserGuest(mSession.getUser().getUuid());
        boolean shouldShowPopup = mPrefs.isNeedToShowPopupAfterInvite();

        if (isCurrentUserGuest && shouldShowPopup && mClipLibView.isViewAttached()) {
            mPrefs.setNeedToShowPopupAfterInvite(false);

            new Handler().postDelayed(() -> {
                mClipLibView.showPopup(
                        mContext.getString(R.string.str_welcome_to_the_flock),
                        mContext.getString(R.string.str_congratulations_on_joining_the_flock));
                mPrefs.setIsShowedPopupToGuest();
                new Handler().postDelayed(() -> {
                    if (mClipLibView.isViewAttached()) {
                        mClipLibView.hidePopup();
                    }
                }, 4500L);
            }, 500);
        }

    }

    @Override
    public void onReminderEvent(OnLocalNotifiEvent e) {
        if (mSession.getCurrentEvent() == null ||
                mSession.getCurrentEvent().getUUID() == null ||
                !mSession.getCurrentEvent().getUUID().equals(e.getEventUuid())) {

            MessageBox.showYesNoWithTitle(mMainView.getActivity(),
                    mContext.getString(R.string.str_notifi_title),
                    mContext.getString(R.string.str_notifi_text) + "\n(" + e.getEventTitle() + ")",
                    mContext.getString(R.string.str_reminder_open_event),
                    mContext.getString(R.string.str_cancel),
                    new MessageBox.DialogListener() {
                        @Override
                        public void onConfirm() {
                            mMainView.showProgress(R.string.str_loading);
                            mFirebaseDb.getUserEventsSingle(mSession.getUser().getUuid(),
                                    new FirebaseDb.OnActionListener() {
                                        @Override
                                        public void onSuccess() {
                                            boolean isEventFind = false;
                                            for (FlockEvent event : mSession.getUserEvents()) {
                                                // The progress spinner is hidden inside the loop
                                                // only on a match. The no-match branch below hides
                                                // it separately.
                                                if (event.getUUID() != null && event.getUUID().equals(e.mEventUuid)) {

                                                    isEventFind = true;
                                                    mSession.setCurrentEvent(event);

                                                    mMainView.hideProgress();

                                                    initNewSelectedEvent();

                                                    break;
                                                }
                                            }

                                            if (!isEventFind) {
                                                mMainView.hideProgress();
                                                MessageBox.showError(mMainView.getActivity(), "ERR_027: ");
                                            }
                                        }

                                        @Override
                                        public void onFail(Throwable e) {
                                            Lgi.p();
                                            Lgi.err(e.getMessage(), e);
                                            mMainView.hideProgress();
                                            MessageBox.showError(mMainView.getActivity(), "ERR_029: ");
                                        }
                                    });


                        }

                        @Override
                        public void onCancel() {
                            // nothing to do
                        }
                    });
        }
    }

    /**
     * Refreshes the header and list for the event now current and scrolls to the end. If a detail
     * view is registered, its fragment is also removed from the back stack.
     */
    private void initNewSelectedEvent() {
        initClipLibMisc();
        initLibList();
        mClipLibView.scrollToBottom();

        if (mDetailClipView != null) {
            mMainView.removeFromBackStack(DetailClipFragment.getFragmentTag());
        }
    }

    /**
     * Resolves the event's autosave entry, with null meaning false, and writes the result back
     * into the user's map so later lookups find a value. It then copies the view's switch state
     * into ARG_AUTOSAVE_STATE. setAutosave must run before isAutoSaveEnable is read, so that the
     * stored flag matches the new event.
     */
    private void initClipLibMisc() {
        Boolean autoSave = mSession.getUser().getAutoSaveEvents().get(mSession.getCurrentEvent().getUUID());
        boolean autoSavePrefs;

        autoSavePrefs = (autoSave != null) ? autoSave : false;

        mClipLibView.setAutosave(autoSavePrefs);
        mSession.getUser().setAutoSaveEvent(mSession.getCurrentEvent().getUUID(), autoSave != null ? autoSave : false);
        mPrefs.putBoolean(mContext, ARG_AUTOSAVE_STATE, mClipLibView.isAutoSaveEnable());

        mClipLibView.setTitle(mSession.getCurrentEvent().getTitle());

        boolean isCurrentUserGuest = mSession.getCurrentEvent().isCurrentUserGuest(mSession.getUser().getUuid());
        boolean isLocked = mSession.getCurrentEvent().isLock();

        if (isCurrentUserGuest) {
            mClipLibView.hideAddFriends();
            mClipLibView.hideStopEvent();
        } else {
            mClipLibView.showAddFriends();
            mClipLibView.showStopEvent();
        }

        if (isLocked) {
            mClipLibView.setEditIsLock();
        } else {
            mClipLibView.setEditIsUnlock();
        }

        if (isCurrentUserGuest && isLocked) {
            mClipLibView.hideEdit();
        } else {
            mClipLibView.showEdit();
        }
    }

    /**
     * Leaves the clip library entirely: the create-event screen starts and this activity finishes.
     */
    private void startCreateEventActivity() {
        Intent intent = CreateEventActivity.newIntentStartEventName(mContext);
        mMainView.startNextActivity(intent);
        mMainView.getActivity().finish();
    }

    @Override
    public void onResumeMainView() {
        initLibList();
        registerReceivers();
    }

    @Override
    public void onPauseMainView() {
        unregisterReceivers();
    }

    @Override
    public void onMainViewDestroy() {
        unregisterReceivers();
    }

    @Override
    public void onBackClipLib() {
        if (mMainView.isShowcaseActive()) {
            mMainView.finishShowCase();
        } else {
            // Show list of events
            // Clicked the `HOME` button
            clickHomeClipLibView();
        }

    }

    @Override
    public void onBackClipDetail() {
        mDetailClipView = null;
        isDetailOpened = false;
        mMainView.performOnBackPressed();
    }

    @Override
    public void clickHomeClipLibView() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickMediaClip(LocalMediaItem item) {
        if (!isDetailOpened) {
            isDetailOpened = true;
            mMainView.addFragment(DetailClipFragment.newInstance(item), DetailClipFragment.getFragmentTag());
        }
    }

    @Override
    public void clickInviteFriendsOnClipLib() {
        if (!isCurrentEventValid()) {
            return;
        }

        if (mSession.getCurrentEvent().getInvitation() == null ||
                mSession.getCurrentEvent().getInvitation().size() == 0) {
            Lgi.toastShort(mMainView.getActivity(), mContext.getString(R.string.str_error_unexpected));
            Exception e = new Exception("mSession.getCurrentEvent().getInvitation() is empty");
            Lgi.err(e.getMessage(), e);
            return;
        }

        mMainView.shareText(mContext.getString(R.string.str_invite_friends),
                mSession.getCurrentEvent().getInvitation().get("shortUrl"),
                4);

    }

    @Override
    public void clickHeartOnClipItem(EventClickClipHeart event) {
        if (!mPrefs.isShowedLikePopup(mSession.getCurrentEvent().getUUID())) {
            mClipLibView.showPopup(
                    mContext.getString(R.string.str_dialog_title_only_once_like),
                    mContext.getString(R.string.str_dialog_body_only_once_like));
            new Handler().postDelayed(() -> {
                mClipLibView.hidePopup();
            }, 3500L);
            mPrefs.setIsShowedLikePopup(mSession.getCurrentEvent().getUUID());
        }

        // at first reverse isLikedLocal field
        LocalMediaItem item = event.getLocalMediaItem();
        item.setLikedLocal(!item.isLikedLocal());

        List<LocalMediaItem> items = mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID());


        List<LocalMediaItem> filteredItems = new ArrayList<>();

        for (LocalMediaItem currentItem : items) {
            // The toggled state is read from the tapped item and copied onto the matching session
            // entry. Items are matched by media UUID, which works whether or not the two are the
            // same object.
            if (!currentItem.getUuidMediaFile().equals(item.getUuidMediaFile())) {
                if (currentItem.isLikedLocal()) {
                    // add to list for update view
                    filteredItems.add(currentItem);
                }
                currentItem.setLikedLocal(false);
            } else {
                filteredItems.add(currentItem);
                currentItem.setLikedLocal(item.isLikedLocal());
            }
        }

        // The updated list is sorted oldest first and stored back in the session before the view
        // and the server update are told.
        LocalMediaItem.sortOldToNew(items);
        mSession.addLocalItems(items);

        mClipLibView.updateLikesWhoUpdated(filteredItems);

        mStorageController.updateLike(event.getLocalMediaItem());
    }

    @Override
    public void onClickErrorAlertOnClip(String err) {
        MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error_new), err, null);
    }

    @Override
    public void clickEmptyClipOnClipLib() {
        openCamera();
    }

    @Override
    public void clickAutoSaveOnClipLib(boolean newState) {
        mPrefs.putBoolean(mContext, ARG_AUTOSAVE_STATE, newState);
        mSession.getUser().setAutoSaveEvent(mSession.getCurrentEvent().getUUID(), newState);
        mFirebaseDb.updateUserEventAutoSave(
                mSession.getUser().getUuid(),
                mSession.getCurrentEvent().getUUID(),
                newState
        );
    }

    @Override
    public void onMovieReadyToShare(OnMovieDoneEvent e) {
        MessageBox.showWithCustomButtons(mMainView.getActivity(), e.getMessage(),
                mContext.getString(R.string.str_share),
                mContext.getString(R.string.str_cancel),
                true,
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        shareUrl(e.getUrl());
                    }

                    @Override
                    public void onCancel() {
                        // nothing to do
                    }
                });
    }

    @Override
    public void onNewChatMessage(OnNewChatMessageEvent event) {
        mClipLibView.showSnackbar(event.getMessage(),
                mContext.getString(R.string.str_open_chat),
                2000,
                view -> {
                    openChat(event.getEventKey());
                });
    }

    @Override
    public void onDownloadClipsEnd(OnFinishDownloadMovieParts event) {
        Lgi.p("e.getEventTitle(): " + event.getEventTitle());
        String eventTitle = "";
        if (event.getEventTitle() != null && event.getEventTitle().length() > 0) {
            eventTitle = "" + mContext.getString(R.string.str_event) + " \"" + event.getEventTitle() + "\"";
        }

        String text;

        if (eventTitle.length() > 0) {
            text = eventTitle + "\n" + mContext.getString(R.string.str_download_complete);
        } else {
            text = mContext.getString(R.string.str_download_complete);
        }

        Lgi.p("main part: " + text);

        mClipLibView.showSnackbar(text,
                mContext.getString(R.string.str_open_edit),
                4000,
                view -> {
                    FlockEvent targetEvent = mSession.getEventByUuid(event.getEventUuid());
                    if (targetEvent != null) {
                        mSession.setCurrentEvent(targetEvent);
                        List<LocalMediaItem> items = mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID());
                        items.add(new LocalMediaItem());
                        mClipLibView.setItemsList(items, mSession.getUser().getUuid());
                        initClipLibMisc();
                        initLibList();

                        // send statistics
                        JSONObject info = new JSONObject();
                        try {
                            info.put("push_type", "ready_to_edit");
                        } catch (Throwable th) {

                        }
                        FlockApp.getApp(mContext).getMixpanelAPI().track("openedFromPush", info);

                        fetchClips(mSession.getCurrentEvent().getUUID());

                    } else {
                        MessageBox.showError(mMainView.getActivity(), "ERR_038: ");
                    }
                });
    }

    /**
     * Shares an export or movie URL through the main view. It is used by the export-complete
     * intent check and the movie-ready dialog.
     */
    private void shareUrl(String url) {
        mMainView.shareText(mContext.getString(R.string.str_invite_friends),
                url, 256);
    }

    @Override
    public void clickTitle() {
        Intent intent = EventLibActivity.newIntentOpenCurrentEventSettings(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickStopEventOnClipLib() {
        if (mSession.getCurrentEvent().getFinishAtInMillis() > Lgi.time()) {
            mMainView.addFragment(ClipLibPopupFragment.newInstanceStopEvent(), ClipLibPopupFragment.getFragmentTag());
        } else {
            mMainView.showDialogOk(mContext.getString(R.string.str_event_end_title),
                    mContext.getString(R.string.str_event_end_body));
        }
    }

    @Override
    public void clickEditEventWithDownloadCheck() {

        // check for downloading items
        List<LocalMediaItem> needDownloadItems = mSession.getDownloadListFromAllEvents();

        JSONObject info = new JSONObject();
        try {
            info.put("$name", mSession.getUser().getName());
        } catch (Exception ex) {
            Lgi.err();
            Lgi.err(ex.getMessage(), ex);
        }
        FlockApp.getApp(mContext).getMixpanelAPI().track("editTapped", info);

        if (needDownloadItems != null && needDownloadItems.size() > 0) {
            MessageBox.showSimpleYesNo(mMainView.getActivity(),
                    mContext.getString(R.string.str_download_alert2),
                    new MessageBox.DialogListener() {
                        @Override
                        public void onConfirm() {
                            firstShowFullscreenAds();
                        }

                        @Override
                        public void onCancel() {
                            //nothing to do
                        }
                    });
        } else if (!isClipItemsAvailable()) {
            mMainView.showDialogOk(
                    mContext.getString(R.string.str_forbidden),
                    mContext.getString(R.string.str_no_items)
            );
        } else {
            firstShowFullscreenAds();
        }
    }

    /**
     * Runs fetchClips for the current event after an optional ad. The continuation is installed as
     * mMyAdListener, so it runs when the ad closes or at once when no ad is shown. Non-premium
     * users with an ad ready see a one-time alert first, and either button continues.
     */
    private void firstShowFullscreenAds() {
        final ClipLibPresenterImpl presenter = this;

        BaseContract.DelayedAction delayedAction = () -> {

            // ads onclose listener
            presenter.mMyAdListener = () -> {
                presenter.fetchClips(presenter.mSession.getCurrentEvent().getUUID());
            };

            // try to show ads if loaded
            if (presenter.mInterstitialAd.isLoaded() && !presenter.mSession.getUser().isPremiumActivated()) {
                presenter.mInterstitialAd.show();
            } else {
                // otherwise continue processing
                Lgi.p("The interstitial wasn't loaded yet, or PREMIUM user? (" + presenter.mSession.getUser().isPremiumActivated() + ")");
                if (presenter.mSession.getUser().isPremiumActivated()) {
                    // Premium expiry is held in seconds and is multiplied by 1000 for Date. For
                    // example, 1700000000 becomes 1700000000000 ms.
                    Lgi.p("Premium expires: " + new Date(presenter.mSession.getUser().getPremiumExpiresAt() * 1000L));
                }
                presenter.mMyAdListener.onAdClosed();
            }
        };

        if (mSession.getUser().isPremiumActivated()) {
            Lgi.p("PREMIUM ALIVE");
        } else {
            Lgi.p("PREMIUM DEAD");
        }

        // if user is NOT PREMIUM, an ad is ready and the ads alert wasn't shown yet, show the alert first
        if (!StaticPrefs.getInstance().isAdsAlertShowed(mContext) && !mSession.getUser().isPremiumActivated() && mIsAdReady) {
            StaticPrefs.getInstance().setIsAdsAlertShowed(mContext, true);
            MessageBox.showSimpleOnlyOk(mMainView.getActivity(),
                    mContext.getString(R.string.str_attention),
                    mContext.getString(R.string.str_alert_ads),
                    new MessageBox.DialogListener() {
                        @Override
                        public void onConfirm() {
                            delayedAction.onStart();
                        }

                        @Override
                        public void onCancel() {
                            delayedAction.onStart();
                        }
                    });
        } else {
            delayedAction.onStart();
        }
    }

    /**
     * Needs a connection. When offline, the internet dialog's confirm calls fetchClips again,
     * which re-checks, so the user can retry until online. When online, the server's clip list
     * first updates the local event config. The flow continues only if the total clip count is
     * non-null and non-zero, and otherwise a nothing-to-download notice appears. A fetch failure
     * gives ERR_040 and a config failure gives ERR_033.
     */
    private void fetchClips(final String eventUuid) {
        if (!LgiUtils.isOnline(mContext)) {
            MessageBox.showInternetProblem(mMainView.getActivity(),
                    new MessageBox.DialogListener() {
                        @Override
                        public void onConfirm() {
                            fetchClips(eventUuid);
                        }

                        @Override
                        public void onCancel() {
                            // nothing to do
                        }
                    });
            return;
        }

        mMainView.showProgress(R.string.str_loading);

        mFirebaseDb.mediaFetchClipsV2(eventUuid,
                KtUtilsKt.roundToOneDigit(120.0f),
                mediaClipsV2 -> {
                    mMainView.hideProgress();
                    mStorageController.updateEventConfigByMediaClips(mediaClipsV2,
                            () -> {
                                if (mediaClipsV2.getTotalClipsCount() != null &&
                                        mediaClipsV2.getTotalClipsCount() != 0) {
                                    continueEditEventFlow(mediaClipsV2);
                                } else {
                                    MessageBox.showSimpleOnlyOk(mMainView.getActivity(),
                                            mContext.getString(R.string.str_error),
                                            mContext.getString(R.string.str_nothing_to_download),
                                            new MessageBox.DialogListener() {
                                                @Override
                                                public void onCancel() {
                                                    // nothing to do
                                                }

                                                @Override
                                                public void onConfirm() {
                                                    // nothing to do
                                                }
                                            });
                                }
                            },
                            e -> {
                                Lgi.p();
                                Lgi.err(e.getMessage(), e);
                                mMainView.hideProgress();
                                MessageBox.showError(mMainView.getActivity(), "ERR_033: ");
                            }
                    );
                },
                e -> {
                    Lgi.err();
                    Lgi.err(e.getMessage(), e);
                    mMainView.hideProgress();
                    MessageBox.showError(mMainView.getActivity(), "ERR_040: ");
                });
    }

    private void fetchClipsOld(final String eventUuid) {
        final ClipLibPresenterImpl presenter = this;

        mMainView.showProgress(R.string.str_loading);
        mFirebaseDb.mediaFetchClips(eventUuid, 300, new FirebaseDb.OnMediaClipsListener() {
            @Override
            public void onSuccess(MediaClips mediaClips) {
                mMainView.hideProgress();
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.p();
                Lgi.err(e.getMessage(), e);
                mMainView.hideProgress();
                MessageBox.showError(presenter.mMainView.getActivity(), "ERR_001: ");
            }
        });
    }

    /**
     * When the server reports clips whose assets are still being built, the user is asked with
     * that count and may stop there. With no pending builds, the flow continues at once.
     */
    private void continueEditEventFlow(MediaClipsV2 mediaClipsV2) {

        if (mediaClipsV2.getBuildAssetsForClipsTasksCount() > 0) {
            MessageBox.showWithCustomButtons(
                    mMainView.getActivity(),
                    mContext.getString(R.string.str_assets_preparing, mediaClipsV2.getBuildAssetsForClipsTasksCount()),
                    mContext.getString(R.string.str_yes),
                    mContext.getString(R.string.str_no),
                    true,
                    new MessageBox.DialogListener() {
                        @Override
                        public void onConfirm() {
                            startBirdsServerSide(mediaClipsV2);
                        }

                        @Override
                        public void onCancel() {
                            // nothing to do
                        }
                    }
            );
        } else {
            startBirdsServerSide(mediaClipsV2);
        }
    }

    /**
     * True when any local item of the event has a file on disk. Otherwise the answer depends on
     * whether the event has remote items. For example, no local files and 3 remote items give
     * true.
     */
    private boolean isClipItemsAvailable() {

        int availableCount = 0;

        if (mSession.getCurrentEvent().getAllRemoteItems() == null) {
            availableCount = 0;
        } else {
            availableCount = mSession.getCurrentEvent().getAllRemoteItems().size();
        }

        List<LocalMediaItem> items = mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID());
        items.add(new LocalMediaItem());

        if (availableCount == 0 && items.size() == 0) {
            return false;
        }

        for (LocalMediaItem item : items) {
            if (item.getLocalFilePath() != null && new File(item.getLocalFilePath()).exists()) {
                return true;
            }
        }

        // else return count from remote
        return (availableCount > 0);

    }

    @Override
    public void clickAcceptStopEvent() {
        mSession.getCurrentEvent().setFinishAtInMillis(mClipLibPopupView.getSelectedTime());
        mClipLibPopupView.setTime(0);

        mFirebaseDb.updateStopEventTime(mSession.getCurrentEvent());

        mMainView.performOnBackPressed();

        mMainView.addFragment(ClipLibPopupFragment.newInstanceSeeAutoEdit(), ClipLibPopupFragment.getFragmentTag());

        mClipLibPopupView = null;
    }

    @Override
    public void clickDeclineStopEvent() {
        mClipLibPopupView = null;
        mMainView.performOnBackPressed();
    }

    @Override
    public void clickStopEventTime() {

        // show date time picker

        long futureDate = Lgi.time() + TimeUnit.HOURS.toMillis(1);

        MessageBox.showDateTimePicker(mMainView.getActivity(), futureDate, selectedTime -> {
            Lgi.p("Selected date: " + new Date(selectedTime) + ", in millis: " + selectedTime);
            String humanReadableDate = DateFormat.format("yyyy/MM/dd, hh:mm a", new Date(selectedTime)).toString();
            mClipLibPopupView.setTime(selectedTime, humanReadableDate);
        });
    }

    @Override
    public void clickOkDateDialog(long selectedTime) {
        String humanReadableDate = DateFormat.format("yyyy/MM/dd, hh:mm a", new Date(selectedTime)).toString();
        mClipLibPopupView.setTime(selectedTime, humanReadableDate);
        mMainView.performOnBackPressed();
    }

    @Override
    public void clickAcceptSeeAutoEdit() {
        mClipLibPopupView = null;
        mMainView.performOnBackPressed();

        startBirds();
    }

    private void startBirds() {
        Intent intent = EditEventActivity.newIntent(mContext);
        mMainView.startNextActivity(intent);
        mMainView.getActivity().finish();
    }

    /**
     * Without a movie-parts folder for the event, parts are prepared and downloaded from scratch.
     * Otherwise the existing folder is checked first.
     */
    private void startBirdsServerSide(MediaClipsV2 mediaClipsV2) {

        if (!mMediaUtils.isFolderToMoviePartsExist(mediaClipsV2.getEventKey())) {
            prepareAndDownloadParts(mediaClipsV2);
        } else {
            checkIfEventReady(mediaClipsV2);
        }
    }

    /**
     * Three cases. If the event is not ready to edit, the worker is asked whether a download is
     * running: if one is, it is resumed, and a failure of that query restarts preparation. If it
     * is ready and no targets are pending, the user chooses between opening the existing project
     * and recreating it. If it is ready with targets pending, the downloading flow opens directly.
     */
    private void checkIfEventReady(MediaClipsV2 mediaClipsV2) {

        if (!StorageUtils.isEventReadyToEdit(mediaClipsV2.getEventKey(), mContext)) {
            ESWorker.isDownloadInProcess(mContext, mediaClipsV2.getEventKey(),
                    new ESWorker.OnDownloadStatusListener() {
                        @Override
                        public void onDownloadInProcess() {
                            startEditFlow(mediaClipsV2, null);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            Lgi.err(e.getMessage(), e);
                            prepareAndDownloadParts(mediaClipsV2);
                        }
                    });
        } else {
            if (!StaticPrefs.getInstance().isEventTargetsNeedToReceive(mContext, mediaClipsV2.getEventKey())) {
                MessageBox.showWithCustomButtons(
                        mMainView.getActivity(),
                        mContext.getString(R.string.str_clips_exist),
                        mContext.getString(R.string.str_clips_open),
                        mContext.getString(R.string.str_clips_recreate),
                        false,
                        new MessageBox.DialogListener() {
                            @Override
                            public void onConfirm() {
                                // Open existing: loads the event config, builds the edit container
                                // from the event's parts folder, local items and remote items,
                                // then starts the edit activity. A null have-more-clips flag
                                // counts as false.
                                mMainView.showProgress(R.string.str_loading);

                                mStorageController.getEventConfig(mediaClipsV2.getEventKey(),
                                        eventConfig -> {
                                            mMediaUtils.getPartsFromCurrentEventVideoFolder(
                                                    mediaClipsV2.getEventKey(),
                                                    eventConfig,
                                                    mSession.getLocalItemsByEvent(mediaClipsV2.getEventKey()),
                                                    mSession.getCurrentEvent().getAllRemoteItemsInList(),
                                                    new MediaUtilsContract.OnEditContainerListener() {
                                                        @Override
                                                        public void onSuccess(EditViewDataContainer container) {
                                                            mMainView.hideProgress();
                                                            Intent intent = EditEventActivity.newIntentOnDlownloadComplete(mContext, (mediaClipsV2.getHaveMoreClips() == null) ? false : mediaClipsV2.getHaveMoreClips());
                                                            mMainView.startNextActivity(intent);
                                                            mMainView.getActivity().finish();
                                                        }

                                                        @Override
                                                        public void onFail(Throwable e) {
                                                            mMainView.hideProgress();
                                                            Lgi.err(e.getMessage(), e);
                                                            MessageBox.showError(mMainView.getActivity(), "ERR_002: ");
                                                            FlockErrors.makeCrashReport(
                                                                    e,
                                                                    "trying to open exist project",
                                                                    mSession.getUser().getUuid(),
                                                                    mediaClipsV2.getEventKey(),
                                                                    getClass().toString() + ".getPartsFromCurrentEventVideoFolder"
                                                            );
                                                        }
                                                    }
                                            );
                                        },
                                        e -> {
                                            mMainView.hideProgress();
                                            Lgi.err(e.getMessage(), e);
                                            MessageBox.showError(mMainView.getActivity(), "ERR_034: ");
                                        }
                                );
                            }

                            @Override
                            public void onCancel() {
                                // Recreate: rebuilds the event config from the fetched clips, then
                                // prepares folders and downloads parts again as for a new project.
                                mMainView.showProgress(R.string.str_loading);
                                mStorageController.rebuildEventConfig(mediaClipsV2,
                                        () -> {
                                            prepareAndDownloadParts(mediaClipsV2);
                                        },
                                        e -> {
                                            Lgi.p();
                                            Lgi.err(e.getMessage(), e);
                                            mMainView.hideProgress();
                                            MessageBox.showError(mMainView.getActivity(), "ERR_036: ");
                                        }
                                );
                            }
                        }
                );
            } else {
                // lets continue downloading
                Intent intent = EditEventActivity.newIntentDownloadingFlow(mContext, mediaClipsV2.getEventKey());
                mMainView.startNextActivity(intent);
                mMainView.getActivity().finish();
            }

        }
    }

    /**
     * Creates the parts folders and gets back the list of download targets, which starts a new
     * worker in startEditFlow. A failure shows ERR_003 and files a crash report with the user and
     * event keys.
     */
    final void prepareAndDownloadParts(MediaClipsV2 mediaClipsV2) {
        mMainView.showProgress(R.string.str_loading);
        mMediaUtils.prepareFolderToMovieParts(
                mediaClipsV2,
                targetItemDownloads -> {
                    Lgi.p("Folders create");
                    mMainView.hideProgress();
                    startEditFlow(mediaClipsV2, targetItemDownloads);
                },
                e -> {
                    mMainView.hideProgress();
                    Lgi.err(e.getMessage(), e);
                    MessageBox.showError(mMainView.getActivity(), "ERR_003: ");
                    FlockErrors.makeCrashReport(
                            e,
                            "trying to create folders",
                            mSession.getUser().getUuid(),
                            mediaClipsV2.getEventKey(),
                            getClass().toString() + ".prepareFolderToMovieParts"
                    );
                }
        );
    }

    /**
     * Clears the event's stored seekbar duration first. A target list starts new background work,
     * and null resumes the work already queued for the event key, tied to the main view's
     * lifecycle. In both cases the downloading screen opens and this activity finishes.
     */
    private void startEditFlow(MediaClipsV2 mediaClipsV2,
                               List<TargetItemDownload> targetItemDownloads) {

        mPrefs.removeRawDurationBySeekbar(mediaClipsV2.getEventKey());

        if (targetItemDownloads != null) {
            ESWorker.startWork(mContext, mMainView.getLifecycleOwner(), mSession.getCurrentEvent(), targetItemDownloads, mediaClipsV2);
        } else {
            ESWorker.continueWork(mMainView.getLifecycleOwner(), mediaClipsV2.getEventKey());
        }
        Intent intent = EditEventActivity.newIntentDownloadingFlow(mContext, mediaClipsV2.getEventKey());
        mMainView.startNextActivity(intent);
        mMainView.getActivity().finish();
    }

    @Override
    public void onBackOnPopup() {
        mClipLibPopupView = null;
        mMainView.performOnBackPressed();
    }

    @Override
    public void clickDeclineSeeAutoEdit() {
        mClipLibPopupView = null;
        mMainView.performOnBackPressed();
    }

    @Override
    public void clickOpenChat() {
        openChat(mSession.getCurrentEvent().getUUID());
    }

    /**
     * Builds a blurred background from the grid view for the current event and user, then opens
     * the chat for the given event key with a fade transition. A failure to build the image gives
     * ERR_008 and no chat.
     */
    private void openChat(String eventKey) {
        mMediaUtils.getBlurredBackrUri(
                mSession.getCurrentEvent().getUUID(),
                mSession.getUser().getUuid(),
                mClipLibView.getClipLibView(),
                new MediaUtilsContract.OnFinishListener() {
                    @Override
                    public void onSuccess(File file) {
                        Intent intent = ChatActivity.newIntent(mMainView.getActivity(),
                                file.getAbsolutePath(), eventKey);
                        mMainView.startNextActivity(intent);
                        mMainView.getActivity().overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                        MessageBox.showError(mMainView.getActivity(), "ERR_008: ");
                    }
                });
    }

    @Override
    public void clickCancelDateDialog() {
        mMainView.performOnBackPressed();
    }

    @Override
    public void clickHomeOnDetailClip() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickRemoveOnDetailClip(LocalMediaItem currentItem) {
        clipLibItem = currentItem;
        mDetailClipView.showConfirmDeletionPopup();
    }

    @Override
    public void clickAcceptDeleteClip() {
        mStorageController.removeLocalItem(clipLibItem);
        mClipLibView.removeItem(clipLibItem);

        mDetailClipView.hideDeleteConfirmationPopup();
        mMainView.performOnBackPressed();

        mDetailClipView = null;
        clipLibItem = null;
        isDetailOpened = false;
    }

    @Override
    public void clickDeclineDeleteClip() {
        mDetailClipView.hideDeleteConfirmationPopup();

    }

    @Override
    public void clickKeepOnDetailClip() {
        onBackClipDetail();
    }

    @Override
    public void clickPauseOnDetailClip() {
        mDetailClipView.pauseVideo();
    }

    @Override
    public void clickPlayOnDetailClip() {
        mDetailClipView.playVideo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1134:
                List<Boolean> isGrantedList = new ArrayList<Boolean>();

                for (int i = 0; i < grantResults.length; i++) {
                    isGrantedList.add(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }

                boolean needToContinueWork = true;
                for (boolean b : isGrantedList) {
                    if (b == false) {
                        needToContinueWork = false;
                        break;
                    }
                }

                if (needToContinueWork && mUploadDelayedAction != null) {
                    mUploadDelayedAction.onStart();
                }

                break;
        }
    }

    @Override
    public void clickUploadOnClipLib() {

        long eventStartedAt = mSession.getCurrentEvent().getCreatedAtInMillis();
        long eventFinishedAt = mSession.getCurrentEvent().getFinishAtInMillis();

        mUploadDelayedAction = () -> {
            if (!PermissionUtils.hasPermissions(mMainView.getActivity(), PERMISSIONS)) {
                ActivityCompat.requestPermissions(mMainView.getActivity(), PERMISSIONS, 1134);
            } else {

                // The picker's result comes back through ImagePicker.shouldHandle in
                // onMainViewResult, where prepareMediaFile checks the time window again, in
                // seconds.
                ImagePicker.create(mMainView.getActivity())
                        .language("in")
                        .theme(R.style.ImagePickerTheme)
                        .returnMode(ReturnMode.NONE)
                        .folderMode(false)
                        .includeVideo(true)
                        .toolbarArrowColor(mContext.getResources().getColor(R.color.colorFlockBlue))
                        .toolbarFolderTitle("Folder")
                        .toolbarImageTitle("Tap to select")
                        .toolbarDoneButtonText("DONE")
                        .setTimeIntervalFilter(eventStartedAt, eventFinishedAt)
                        .single()
                        .showCamera(false)
                        .imageFullDirectory(Environment.getExternalStorageDirectory().getPath())
                        .start();

                mUploadDelayedAction = null;
            }
        };


        long startedAtMillis = mSession.getCurrentEvent().getCreatedAtInMillis();
        long finishedAtMillis = mSession.getCurrentEvent().getFinishAtInMillis();

        String startedAt = DateFormat.format("dd.MM.yyyy 'at' HH:mm:ss", new Date(startedAtMillis)).toString();
        String finishedAt = DateFormat.format("dd.MM.yyyy 'at' HH:mm:ss", new Date(finishedAtMillis)).toString();


        String msg = mContext.getString(R.string.str_camera_roll_alert) + "\n\n" +
                mContext.getString(R.string.str_event_start) + " " + startedAt + "\n" +
                mContext.getString(R.string.str_event_end) + " " + finishedAt;

        MessageBox.showSimpleOnlyOk(
                mMainView.getActivity(),
                mContext.getString(R.string.str_attention),
                msg,
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        mUploadDelayedAction.onStart();
                    }

                    @Override
                    public void onCancel() {
                        mUploadDelayedAction.onStart();
                    }
                });
    }

    @Override
    public void pickImage() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mMainView.startViewForResult(intent, 12);
    }

    @Override
    public void pickVideo() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        mMainView.startViewForResult(intent, 14);
    }

    /**
     * Runs only when autosave is on for the current event. Non-mp4 files go through the media
     * utilities' image save. An mp4 is registered in the shared video collection as a row that
     * points at the file's absolute path, with its MIME type and name.
     */
    private void saveToPhoneGallery(final String filePath) {

        boolean willAutosave = mSession.getUser().getAutoSaveEvents().get(mSession.getCurrentEvent().getUUID());
        if (!willAutosave) {
            return;
        }
        File file = new File(filePath);
        if (!KtUtilsKt.parsePath(filePath).getExt().equals("mp4")) {
            mMediaUtils.saveImageToNativeGallery(file, mSession.getCurrentEvent(), () -> Lgi.p("Saved to gallery: " + filePath));
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Override
    public void endCropping(EventVideoCropComplete event) {
        mClipLibView.updateItem(event.getLocalMediaItem());
        // A camera video is stored for the event once its square crop is done.
        if (!event.getLocalMediaItem().isPreparingFail()) {
            saveToPhoneGallery(event.getLocalMediaItem().getLocalFilePath());
        }
    }

    @Override
    public void clickCancelOnCutView() {
        File file = mCutVideoView.getVideoFile();
        if (file != null) {
            file.delete();
        }

        Lgi.p();

        mClipLibView = null;
        mDetailClipView = null;
        mClipLibPopupView = null;
        mCutVideoView = null;

        mMainView.replaceFragment(ClipLibFragment.newInstance());
    }

    @Override
    public void clickChooseOnCutView(int startMs, int endMs, long parentFileCreationTimestamp) {

        if (((endMs / 1000) - (startMs / 1000)) > 7) {
            mMainView.showDialogOk(mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_vid_length_error));
        } else {
            mMainView.showProgress(mContext.getString(R.string.str_vid_preparing));
            mMediaUtils.trimVideo(mCutVideoView.getVideoFile(), startMs, endMs, parentFileCreationTimestamp);
        }
    }

    @Override
    public void onVideoCutEnd(String filePath, long parentFileCreationTimestamp) {
        // A null path is a failed trim: the cut screen stays, to choose again or cancel.
        if (filePath == null) {
            mMainView.hideProgress();
            mMainView.showDialogOk(mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_error_unexpected));
            return;
        }
        mClipLibView = null;
        mDetailClipView = null;
        mClipLibPopupView = null;
        mCutVideoView = null;

        mMainView.hideProgress();

        mMainView.replaceFragment(ClipLibFragment.newInstance());
        File file = new File(filePath);
        mStorageController.saveVideo(file);
        updateClipsOnClipLib();
    }

    /**
     * Reloads the event's items from the session, appends the blank item, and scrolls to the
     * newest clip.
     */
    private void updateClipsOnClipLib() {
        List<LocalMediaItem> items = mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID());
        items.add(new LocalMediaItem());
        mClipLibView.setItemsList(items, mSession.getUser().getUuid());
        mClipLibView.scrollToBottom();
    }

    @Override
    public void onBackPressed() {
        mMainView.performOnBackPressed();
    }

    @Override
    public void onUploadingStatusUpdated(EventUploadingStatus e) {

        if (!isClipLibValid()) {
            return;
        }

        if (!mStorageController.isUploadListEmpty()) {
            mClipLibView.showStatusBar();
            mClipLibView.setUploadingLabelStatus(true);
            mClipLibView.setUploadingText(
                    mContext.getString(R.string.str_uploading, e.leftItems)
            );
        }
        checkStatusBar();
    }

    @Override
    public void onUDcStatus(OnUDControllerStatusEvent e) {
        if (!isClipLibValid()) {
            return;
        }

        if (!mStorageController.isUploadListEmpty()) {
            mClipLibView.showStatusBar();
            mClipLibView.setUploadingLabelStatus(true);
            mClipLibView.setUploadingText(
                    mContext.getString(R.string.str_uploading, e.getUploadSize())
            );
        }

        if (!mStorageController.isDownloadListEmpty()) {
            mClipLibView.showStatusBar();
            mClipLibView.setDownloadingLabelStatus(true);
            mClipLibView.setDownloadingText(
                    mContext.getString(R.string.str_downloading, e.getDownloadSize())
            );
        }

        checkStatusBar();
    }

    @Override
    public void onDownloadingStatusUpdated(EventDownloadingStatus e) {
        if (!isClipLibValid()) {
            return;
        }

        if (!mStorageController.isDownloadListEmpty()) {
            mClipLibView.showStatusBar();
            mClipLibView.setDownloadingLabelStatus(true);
            mClipLibView.setDownloadingText(
                    mContext.getString(R.string.str_downloading, e.getLeft())
            );
        }
        checkStatusBar();
    }

    @Override
    public void onItemUpdatedProgress(OnClipStateUpdatedProgressEvent e) {
        int tempProgress = Math.round(e.getBytesDone() * 1f / (e.getAllBytes() * 1f / 100));
        if (tempProgress > e.getLocalMediaItem().getDownloadOrUploadProgress()) {
            if (mClipLibView != null && mClipLibView.isViewAttached()) {
                mClipLibView.updateItemProgress(e.getLocalMediaItem(), tempProgress);
            }
        }
    }

    @Override
    public void onCelullarUnavailable(EventNoCellular e) {
        showWaitingStatusBar();
    }

    /**
     * Shown only while something is queued. The text depends on whether transfers are limited to
     * Wi-Fi.
     */
    private void showWaitingStatusBar() {
        if (!isClipLibValid()) {
            return;
        }

        if (!mStorageController.isUploadListEmpty() || !mStorageController.isDownloadListEmpty()) {
            mClipLibView.showStatusBar();
            mClipLibView.showCellularLabel();
            if (mPrefs.isConnectionTypeOnlyWifi()) {
                mClipLibView.setCellularText(
                        mContext.getString(R.string.str_waiting_wifi)
                );
            } else {
                mClipLibView.setCellularText(
                        mContext.getString(R.string.str_waiting_cellular)
                );
            }
        }
    }

    /**
     * Hides the waiting label, then lets checkStatusBar decide whether the bar itself stays.
     */
    private void hideWaitingStatusBar() {
        if (!isClipLibValid()) {
            return;
        }

        mClipLibView.hideCellularLabel();
        checkStatusBar();
    }

    /**
     * Grid reference present and attached. The status handlers use it before any view call.
     */
    private boolean isClipLibValid() {
        return mClipLibView != null && mClipLibView.isViewAttached();
    }

    /**
     * The bar is visible exactly when either queue is non-empty. Each label's active state is
     * cleared once its own queue is empty.
     */
    private void checkStatusBar() {
        // hide status bar if it's not needed
        if (mStorageController.isDownloadListEmpty() && mStorageController.isUploadListEmpty()) {
            mClipLibView.hideStatusBar();
        } else {
            mClipLibView.showStatusBar();
        }

        if (mStorageController.isDownloadListEmpty()) {
            mClipLibView.setDownloadingLabelStatus(false);
        }

        if (mStorageController.isUploadListEmpty()) {
            mClipLibView.setUploadingLabelStatus(false);
        }
    }

    /**
     * Imports the picked file into the event with the given date in milliseconds. A photo is
     * stored and the grid refreshes. A video opens the cut screen, which carries the same date on
     * as parentFileCreationTimestamp. Failure shows a generic error.
     */
    private void saveToGallery(Uri res, boolean isVideo, long currentFileDate) {

        mMainView.showProgress(mContext.getString(R.string.str_loading));

        mMediaUtils.importToGallery(
                res,
                mSession.getCurrentEvent(),
                isVideo,
                currentFileDate,
                new MediaUtilsContract.OnSaveToGalleryListener() {
                    @Override
                    public void onSuccess(File localFile) {
                        if (!isVideo) {
                            mStorageController.saveImageToStorage(localFile, true);
                            updateClipsOnClipLib();
                        } else {
                            // navigate to cut on start

                            mClipLibView = null;
                            mDetailClipView = null;
                            mClipLibPopupView = null;
                            mCutVideoView = null;

                            mMainView.replaceFragment(
                                    CutVideoFragment.newInstance(localFile, currentFileDate)
                            );
                        }

                        mMainView.hideProgress();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Lgi.err(e);
                        mMainView.hideProgress();
                        MessageBox.showSimpleOnlyOk(mMainView.getActivity(),
                                mContext.getString(R.string.str_error),
                                mContext.getString(R.string.str_error_unexpected),
                                null);
                    }
                }
        );
    }

    @Override
    public void downloadComplete(File tempFile, int startPosition) {
        if (mClipLibView != null && mClipLibView.isViewAttached()) {
            mClipLibView.updateItem(startPosition);
        }
    }

    @Override
    public void downloadComplete(OnDownloadCompletedEvent e) {
        if (mClipLibView != null && mClipLibView.isViewAttached()) {
            mClipLibView.updateItem(e.getLocalMediaItem());
        }
    }

    @Override
    public void uploadComplete(OnItemUploadedEvent e) {
        LocalMediaItem item = e.getLocalMediaItem();

        if (mClipLibView != null && mClipLibView.isViewAttached()) {
            mClipLibView.updateItem(item);
        }
    }

    @Override
    public void onSyncEnd(OnSyncCompletedEvent e) {

        String eventStatus = checkSyncEvent(e);

        if (!isClipLibValid()) {
            return;
        }

        mClipLibView.hideSyncProgress();

        List<LocalMediaItem> tempList = mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID());

        Lgi.p(" --== " + eventStatus + " ==-- ");

        String uuidString = "", fileName = "";

        for (LocalMediaItem item : tempList) {
            uuidString = (item.getUuidMediaFile() == null) ? "" : item.getUuidMediaFile();
            fileName = (item.getLocalFilePath() == null) ? "" : item.getLocalFilePath();
            Lgi.p("uuid: " + uuidString + ", file name: " + (new File(fileName).getName()));
        }
        Lgi.p();


        tempList.add(new LocalMediaItem());
        mClipLibView.setItemsList(tempList, mSession.getUser().getUuid());
        mClipLibView.scrollToBottomSmoothly();
    }

    /**
     * Checks in a fixed order: local error, remote error, local success, and any other outcome
     * counts as remote success. Only the two error cases show a dialog with the exception message.
     */
    private String checkSyncEvent(OnSyncCompletedEvent e) {

        if (e.isLocalError()) {
            MessageBox.showError(mMainView.getActivity(),
                    "ERR_018: ",
                    e.getException().getMessage());

            return "Local Sync Error";
        } else if (e.isRemoteError()) {
            MessageBox.showError(mMainView.getActivity(),
                    "ERR_019: ",
                    e.getException().getMessage());

            return "Remote Sync Error";
        } else if (e.isLocalSuccess()) {
            return "Local Sync Success";
        } else {
            return "Remote Sync Success";
        }
    }

    /**
     * Called on each connectivity change. In Wi-Fi-only mode, both Wi-Fi and an online state are
     * needed; otherwise being online is enough. When that holds, the waiting label goes and
     * storage resyncs; otherwise the waiting label is shown.
     */
    private BroadcastReceiver
            mReceiverInetChecker = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isWifi = LgiUtils.isWifiTurnOn(mContext.getApplicationContext());
            boolean isLineOn = LgiUtils.isOnline(mContext);

            if (mPrefs.isConnectionTypeOnlyWifi()) {
                if (isWifi && isLineOn) {
                    hideWaitingStatusBar();
                    initLibList();
                } else {
                    showWaitingStatusBar();
                }
            } else {
                if (isLineOn) {
                    hideWaitingStatusBar();
                    initLibList();
                } else {
                    showWaitingStatusBar();
                }
            }

            Lgi.p(">>> Inet state is changed. is Online? " + isLineOn + ", is wi-fi ON ? " + isWifi);
        }

    };

    /**
     * Registers on the activity, not the stored context, so unregisterReceivers must use the same
     * activity.
     */
    private void registerReceivers() {
        mMainView.getActivity()
                .registerReceiver(mReceiverInetChecker, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Unregistering a receiver that is not registered throws, and that happens when both pause and
     * destroy run. The exception is only logged.
     */
    private void unregisterReceivers() {
        try {
            mMainView.getActivity()
                    .unregisterReceiver(mReceiverInetChecker);
        } catch (Exception e) {
            Lgi.p(e.getMessage());
        }
    }

    /**
     * The spinner appears only on an attached grid, but the sync always starts. onSyncEnd stops
     * the spinner.
     */
    private void initLibList() {
        if (mClipLibView != null && mClipLibView.isViewAttached()) {
            mClipLibView.showSyncProgress();
        }
        mStorageController.syncStorage();
    }

    @Override
    public void openCamera(String format) {
        if (!mIsCamStarted) {
            mIsCamStarted = true;

            if (format == null || format.length() == 0) {
                format = "square";
            }

            switch (format) {
                case "vertical": {
                    mMainView.openCameraPortrait();
                    break;
                }
                case "square": {
                    mMainView.openCameraSquare();
                    break;
                }
                case "widescreen": {
                    mMainView.openCameraWidescreen();
                    break;
                }
            }
        }
    }

    @Override
    public void photoIsCreated(File tempImage) {
        initLibList();
    }

    /**
     * Checks the current event before the user. Either missing value redirects, to event creation
     * or to login, with clear-top and finishes this activity. It needs mMainView to be set.
     */
    private boolean isCurrentEventValid() {
        if (mSession.getCurrentEvent() == null) {
            Intent intent = CreateEventActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mMainView.startNextActivity(intent);
            mMainView.getActivity().finish();
            return false;
        }

        if (mSession.getUser() == null) {
            Intent intent = LoginActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mMainView.startNextActivity(intent);
            mMainView.getActivity().finish();
            return false;
        }

        return true;
    }

    /**
     * For example, with a finish time of F ms, a tap at F plus 90 minutes still opens the camera,
     * while one at F plus 2 hours shows the event-ended dialog.
     */
    private void openCamera() {
        // camera stays available up to two hours after the event has finished
        if ((mSession.getCurrentEvent().getFinishAtInMillis() + TimeUnit.HOURS.toMillis(2))
                > Lgi.time()) {
            openCamera(mSession.getCurrentEvent().getFormat());
        } else {
            mMainView.showDialogOk(mContext.getString(R.string.str_event_end_title),
                    mContext.getString(R.string.str_event_end_body));
        }
    }


    private void setBehaviourAfterCam(int resultCode, final Intent data) {

        // Results 32 and 72 refresh the list. 64 opens the event library on the create flow, and
        // 68 opens it straight at the purchase screen. Anything else is only logged. 72 also hands
        // back the camera's file (a photo, or a video with no square crop) for auto-save.
        if (resultCode == 32) {
            initLibList();
            mClipLibView.scrollToBottom();
        } else if (resultCode == 72) {

            if (data != null) {
                // The camera's file arrives as a serializable extra under this key and is offered
                // to the gallery only when autosave is on. The list refreshes whether data came
                // back or not.
                File outputFile = (File) data.getSerializableExtra("com.meltanor.app.common.Constants.CamView.ARG_FILE");
                saveToPhoneGallery(outputFile.getAbsolutePath());
            }

            initLibList();
            mClipLibView.scrollToBottom();
        } else if (resultCode == 64) {
            Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
            mMainView.startViewForResult(intent, 1112);
        } else if (resultCode == 68) {
            Intent intent = EventLibActivity.newIntentOpenPurchaseInstantly(mContext);
            mMainView.startViewForResult(intent, 1112);
        } else {
            Lgi.p("Cam result");
        }
    }

    @Override
    public void checkAuth() {

    }

    /**
     * One callback shared by the ad's close event and the no-ad path, so the continuation after
     * the ad is defined in a single place.
     */
    interface MyAdListener {
        void onAdClosed();
    }
}
