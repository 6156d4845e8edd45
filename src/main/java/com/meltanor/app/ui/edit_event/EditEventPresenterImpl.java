/*
 * Drives the event editing screens: it loads the event's clip parts and lets the user reorder,
 * replace, trim, delete, mute and filter them, choose music and a movie length, and then asks the
 * server to merge a shareable movie. The activity view and four fragment views attach through the
 * setView overloads and call back into this presenter. Attaching the cloud progress view, or the
 * end of a parts download, starts loading; that fills mEventConfig and mPreparedList, builds the
 * filter previews and swaps in the edit screen. Every edit changes mEventConfig and mPreparedList
 * together and saves the config through the storage controller, so the two must stay in step.
 * RxJava timers, kept as disposables, drive playback volume, the music seek bar and the long-press
 * rebuild, and all of them are disposed when the screen is left or destroyed.
 */
package com.meltanor.app.ui.edit_event;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daasuu.epf.filter.GlFilterGroup;
import com.meltanor.app.R;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockErrors;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.chat.ChatEventRoot;
import com.meltanor.app.firebase.chat.ChatGroup;
import com.meltanor.app.firebase.events.MoviePartDownloadingStatus;
import com.meltanor.app.firebase.events.OnMovieDoneEvent;
import com.meltanor.app.firebase.jsonpojo.AutoReplaceAnswer;
import com.meltanor.app.firebase.jsonpojo.Clip;
import com.meltanor.app.firebase.jsonpojo.MediaMergeClipsAnswer;
import com.meltanor.app.firebase.jsonpojo.ShareClipItem;
import com.meltanor.app.firebase.jsonpojo.ShareData;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.media.ClipSequenceAlgo;
import com.meltanor.app.media.EditViewDataContainer;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.media.VideoParams;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.network.ESWorker;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickItemEditPost;
import com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment;
import com.meltanor.app.ui.edit_event.fragments.EditMusicPopupFragment;
import com.meltanor.app.ui.edit_event.fragments.EditPostFragment;
import com.meltanor.app.ui.edit_event.fragments.parts.EditParams;
import com.meltanor.app.ui.edit_event.fragments.parts.FilterItem;
import com.meltanor.app.ui.edit_event.fragments.parts.FilterType;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnAutoReplaceItemEvent;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnDelItemEvent;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.utils.RxUtils;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obsez.android.lib.filechooser.ChooserDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Holds one reference per attached view. The activity view in mMainView is never cleared here,
 * while the fragment views are set to null whenever another fragment replaces them. Because of
 * that, most callbacks that arrive later check isViewAttached before they touch a fragment view.
 */
public class EditEventPresenterImpl implements EditEventContract.Presenter {

    /**
     * Music player position in the edit view. onPauseEditPost captures it, and onResumeEditPost
     * seeks back to it 256 ms after the player is rebuilt.
     */
    private int musicPosition;

    //region MEMBERS

    private static final String TEMP_FILE_NAME = "TEMP";

    /**
     * Values for mCurrentProgressType. Only TYPE_CP_ON_DOWNLOAD_COMPLETE makes
     * setView(CloudProgressView) load the event. TYPE_CP_SKIP_ALL leaves the view idle, and
     * startMergeScreen sets TYPE_CP_MERGE_VIDEO before it shows the merge progress screen.
     */
    private static final int TYPE_CP_MERGE_VIDEO = 1;
    private static final int TYPE_CP_MERGE_MUSIC_VIDEO = 2;
    private static final int TYPE_CP_SKIP_ALL = 3;
    private static final int TYPE_CP_ON_DOWNLOAD_COMPLETE = 4;

    /**
     * This collaborator and the four below are assigned only in the constructor and are never
     * replaced afterwards. mContext is the source of strings, assets and intents for the whole
     * presenter.
     */
    StorageController mStorageController;

    FirebaseDb mFirebaseDb;

    FlockSession mSession;

    MediaUtilsContract mMediaUtils;

    Context mContext;

    /**
     * The host activity view. Navigation, dialogs, progress overlays and fragment swaps all go
     * through it, including calls from async callbacks that fire after a fragment has been
     * replaced.
     */
    EditEventContract.MainView mMainView;
    /**
     * Fragment views. Each one is set by its setView overload and nulled when its fragment is
     * swapped out, for example in startMergeScreen, continueFiltersFlow and onBackEditPost.
     */
    private EditEventContract.CloudProgressView mCloudProgressView;
    EditEventContract.EditPostView mEditPostView;
    private EditEventContract.FinalPostView mFinalPostView;

    /**
     * Per-event editing state: clip order, per-clip sound flags, ranges, music, filter, duration
     * and seekbar value. Both load paths replace it from an EditViewDataContainer, and each edit
     * saves it with updateEventConfigSilent right after changing it.
     */
    EventConfig mEventConfig;
    private EditEventContract.MusicPopupView mMusicPopupView;
    private BillingController mBillingController;

    /**
     * Filter preview images keyed by filter name, for example "NONE" or "RIO". continueFiltersFlow
     * replaces the map and onBackEditPost clears it. A key that is missing gives a null preview,
     * because HashMap.get returns null.
     */
    private Map<String, File> mFilterPreviews = new HashMap<>();
    /**
     * File names listed from the royalty_free_music asset folder. mCurrentPositionTrack indexes
     * into this array.
     */
    private String[] mRoyaltyMusicFiles;
    /**
     * Asset-relative path of the chosen preset track, such as "royalty_free_music/<name>". It is
     * null whenever a user file in mMusicFile is the music source.
     */
    private String mMusicAssetPath = null;
    private String mShareFinalClipUrl;

    /**
     * Decides whether attaching the cloud progress view loads the event. See the TYPE_CP_
     * constants.
     */
    private int mCloudProgressType;
    /**
     * While this is FilterType.NONE, continueFiltersFlow opens the edit screen. onMainViewDestroy
     * resets it to NONE.
     */
    private int mFilterType = FilterType.NONE;

    /**
     * Subscriptions of the running timers. Each observer stores its Disposable in onSubscribe, so
     * later code can stop that timer. onBackEditPost and onMainViewDestroy dispose all four.
     */
    private Disposable mCloudProgressDisposable;
    private Disposable mVideoWatcherDisposable;
    private Disposable mMusicDisposable;
    private Disposable mMediaButtonDisposable;

    private boolean mIsEditReadyDialogShown = false;
    /**
     * Last share-button state that was applied while the edit screen was attached.
     * clickShareOnEditPost returns early while it is false, so a second share cannot start while
     * one is still pending.
     */
    private boolean mIsShareButtonAvailable = true;
    /**
     * true means clips play oldest to newest, false means shuffled. setView(EditPostView) reads it
     * from the config, clickShuffle toggles it, and startMergeScreen writes it to preferences.
     */
    private boolean mInTimeState = true;

    /**
     * Working playlist of clip parts. Positions reported by the edit view, such as the adapter
     * position or the playlist position, index straight into this list. It therefore has to stay
     * in the order the view shows.
     */
    List<ClipPart> mPreparedList;
    /**
     * One percent of mMovieDuration in milliseconds, rounded. The edit view uses it together with
     * the total to map playback to a list scroll position.
     */
    private int mOnePers;
    /**
     * Sum of every part's algorithm duration in ms, recomputed by loadAllVideoDuration.
     */
    private int mMovieDuration;

    /**
     * Playlist index, in-clip playback position and playing part saved by onPauseEditPost.
     * onResumeEditPost seeks back to them, and initMusic reads the saved part's sound flag.
     */
    private int mCurrentIndex;
    private long mCurrentPosInPlayback;
    private ClipPart mCurrentPlayingClip;
    /**
     * Part that was sent to EditClipActivity with request code 666. It is cleared once the result
     * has been applied.
     */
    private ClipPart mEditedClipPart;
    private Handler mUiHandler;

    /**
     * Index of the current preset track. clickNextTrack and clickPrevTrack wrap it around the ends
     * of mRoyaltyMusicFiles.
     */
    private int mCurrentPositionTrack = 0;
    /**
     * Count of timer ticks since the media button went down. More than 10 ticks starts the
     * long-press progress. On release, 10 or more counts as a hold rather than a tap.
     */
    private int mTimePassed = 0;
    /**
     * Set when a long press reached the rebuild progress. mediaButtonUp then treats the release as
     * the end of a hold instead of a play/pause tap.
     */
    boolean mIsLongTapDetected = false;
    /**
     * Percentage shown on the play button while the long-press progress runs.
     */
    private int mProgressToPlayButton = 0;

    /**
     * User-chosen music file that is currently active. mTempMusicFileHolder holds a freshly picked
     * file until the disclaimer popup is accepted, and only then is it copied here.
     */
    private File mMusicFile;
    private File mTempMusicFileHolder = null;

    private FlockPreferences mPrefs;

    /**
     * Interstitial ad created and loaded each time the main view attaches. clickShareOnEditPost
     * shows it before sharing.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Action to run once the interstitial closes. clickShareOnEditPost also calls it directly when
     * no ad is shown.
     */
    private MyAdListener mMyAdListener;

    //endregion

    private BroadcastReceiver mReceiverInetChecker = new BroadcastReceiver() {
        // Runs on each connectivity change broadcast while the main view is resumed. In Wi-Fi-only
        // mode both a network connection and Wi-Fi are required; otherwise any connection is
        // enough. When the condition holds, the waiting message is swapped for the progress bar
        // and checkDownloading resumes the worker. Otherwise the matching waiting text is shown.
        // Nothing happens unless the cloud progress view is attached.
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isWifiOn = LgiUtils.isWifiTurnOn(context.getApplicationContext());
            boolean isNetworkAccessEnabled = LgiUtils.isOnline(context);

            if (mPrefs.isConnectionTypeOnlyWifi()) {
                if (isNetworkAccessEnabled && isWifiOn) {
                    if (mCloudProgressView != null && mCloudProgressView.isViewAttached()) {
                        mCloudProgressView.hideWaiting();
                        mCloudProgressView.showDownloadingProgress();
                        checkDownloading();
                    }
                } else {
                    if (mCloudProgressView != null && mCloudProgressView.isViewAttached()) {
                        mCloudProgressView.showWaiting(context.getString(R.string.str_waiting_wifi));
                        mCloudProgressView.hideDownloadingProgress();
                    }
                }
            } else {
                if (isNetworkAccessEnabled) {
                    if (mCloudProgressView != null && mCloudProgressView.isViewAttached()) {
                        mCloudProgressView.hideWaiting();
                        mCloudProgressView.showDownloadingProgress();
                        checkDownloading();
                    }
                } else {
                    if (mCloudProgressView != null && mCloudProgressView.isViewAttached()) {
                        mCloudProgressView.showWaiting(context.getString(R.string.str_waiting_cellular));
                        mCloudProgressView.hideDownloadingProgress();
                    }
                }
            }
        }
    };

    /**
     * Only stores the collaborators. No view exists yet, so all loading waits for the setView
     * calls.
     */
    public EditEventPresenterImpl(BillingController billingController, StorageController storageController, FirebaseDb firebaseDb, FlockPreferences prefs, FlockSession session,
                                  MediaUtilsContract mediaUtils, Context context) {
        this.mStorageController = storageController;
        this.mFirebaseDb = firebaseDb;
        this.mPrefs = prefs;
        this.mSession = session;
        this.mMediaUtils = mediaUtils;
        this.mContext = context;
        mBillingController = billingController;
    }

    //region Overrides

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
        // Routes activity results. Code 1112 comes from the event library opened by the home
        // buttons: result 100 starts event-name creation and closes this screen, while 400 or 500
        // goes back through onBackEditPost. Code 666 with RESULT_OK carries the new range from
        // EditClipActivity. Code 256, the share sheet from shareUrl, needs no handling.
        if (!isCurrentEventValid()) {
            return;
        }

        if (requestCode == 256) {
            // ничего не надо
        } else if (requestCode == 1112) {
            if (resultCode == 100) {
                Intent intent = CreateEventActivity.newIntentStartEventName(mContext);
                mMainView.startNextActivity(intent);
                Lgi.p("finish2");
                mMainView.getActivity().finish();
            } else if (resultCode == 400 ||
                    resultCode == 500) {
                onBackEditPost();
            }
        } else if (requestCode == 666 && resultCode == Activity.RESULT_OK && mEditedClipPart != null) {
            // The part takes the range chosen on its whole clip in EditClipActivity.
            setClipPartRange(mEditedClipPart, data.getLongExtra(EditClipActivity.ARG_OFFSET_MS, 0L),
                    data.getLongExtra(EditClipActivity.ARG_DURATION_MS, 0L));
            // Cleared so that a later 666 result, arriving without a new edit request, fails the
            // null check and is ignored.
            mEditedClipPart = null;
        }
    }

    /**
     * The part plays offsetMs..offsetMs + durationMs of its clip file; the config list gets the new
     * offset and duration before the silent save.
     */
    private void setClipPartRange(ClipPart clipPart, long offsetMs, long durationMs) {
        // The view item, playlist, auto-replace flags and config are all refreshed before the
        // silent save, so the stored durations match what the player now plays.
        mEditPostView.hideAutoreplaceAndDeletePane();
        clipPart.setOffsetMs(offsetMs);
        clipPart.setDurationByAlgoMs(durationMs);
        mEditPostView.updateItem(clipPart);
        mEditPostView.reloadPlaylist(true);
        updateAutoReplaceAvailability(mPreparedList, mEventConfig.isHaveMoreClips());
        mEventConfig.updateDurationInV2List(clipPart);
        setShareButtonStateOnEditScreen(true);
        mStorageController.updateEventConfigSilent(mEventConfig);
        // Scrolls after a 100 ms delay and is skipped if the edit view has detached by then.
        new Handler().postDelayed(() -> {
            if (mEditPostView != null && mEditPostView.isViewAttached()) {
                mEditPostView.scrollToCurrentSelection();
            }
        }, 100);
    }

    /**
     * Runs when the host activity attaches. It builds and loads the interstitial, and forwards the
     * ad's close event to whatever mMyAdListener holds at that moment. A downloading flow sets
     * TYPE_CP_SKIP_ALL, because the parts are loaded later by onFinishDownloadingMovieParts. Any
     * other flow makes the next cloud progress attach load the event itself.
     */
    @Override
    public void setView(EditEventContract.MainView mainView) {
        mMainView = mainView;
        if (!isCurrentEventValid()) {
            return;
        }

        mInterstitialAd = new InterstitialAd(mMainView.getActivity());
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.admob_test_fullstreen_prod_es));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (mMyAdListener != null) {
                    mMyAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Lgi.err("Failed to load ads, i = " + i);
            }
        });

        if (mMainView.isDownloadingFlow()) {
            mCloudProgressType = TYPE_CP_SKIP_ALL;
        } else {
            mCloudProgressType = TYPE_CP_ON_DOWNLOAD_COMPLETE;
        }
    }

    /**
     * Runs when the cloud progress fragment attaches. Ads are hidden and progress is scaled to
     * 0–100. Only in the download-complete mode does it read the stored config, ask the media
     * utils for server-side clip parts, save the returned config and continue into
     * continueClipPartsFlow. A failure at either step shows ERR_022.
     */
    @Override
    public void setView(EditEventContract.CloudProgressView cloudProgressView) {
        mCloudProgressView = cloudProgressView;
        if (!isCurrentEventValid()) {
            return;
        }

        mCloudProgressView.hideAds();
        mCloudProgressView.setMaxProgress(100);
        if (mCloudProgressType == TYPE_CP_ON_DOWNLOAD_COMPLETE) {
            mMainView.showProgress(R.string.str_loading);
            // Switched before the async load starts, so the view re-attaching while the load is in
            // flight does not start a second load.
            mCloudProgressType = TYPE_CP_SKIP_ALL;

            mStorageController.getEventConfig(mSession.getCurrentEvent().getUUID(),
                    eventConfig -> {
                        Lgi.p("current event uuid: " + mSession.getCurrentEvent().getUUID());
                        mMediaUtils.getClipPartsServerSide(eventConfig, new MediaUtilsContract.OnEditContainerListener() {
                            @Override
                            public void onSuccess(EditViewDataContainer data) {
                                mMainView.hideProgress();
                                mEventConfig = data.getEventConfig();
                                setShareButtonStateOnEditScreen(true);
                                mStorageController.updateEventConfigSilent(mEventConfig);
                                continueClipPartsFlow(data.getEventClipParts());
                            }

                            @Override
                            public void onFail(Throwable e) {
                                Lgi.p();
                                Lgi.err(e.getMessage(), e);
                                mMainView.hideProgress();
                                MessageBox.showError(mMainView.getActivity(), "ERR_022: ");
                            }
                        });
                    }, e -> {
                Lgi.p();
                Lgi.err(e.getMessage(), e);
                mMainView.hideProgress();
                MessageBox.showError(mMainView.getActivity(), "ERR_022: ");
            });
        }
    }

    /**
     * Converts the downloaded count into a whole percentage. For example, 10 of 40 parts gives
     * onePercent 0.4 and percentDone 25. When getAll() is 0, the float division gives Infinity or
     * NaN, which Math.round turns into Integer.MAX_VALUE or 0.
     */
    @Override
    public void onUpdateDownloadingMoveParts(MoviePartDownloadingStatus mpds) {
        float onePercent = mpds.getAll() / 100f;
        float percentDone = mpds.getDownloaded() / onePercent;

        if (mCloudProgressView != null && mCloudProgressView.isViewAttached()) {
            mCloudProgressView.updateProgress(Math.round(percentDone));
            mCloudProgressView.updateTextProgress(Math.round(percentDone) + " %");
        }
    }

    /**
     * Passes the parameters on to the host activity; they are dropped if no main view is attached
     * yet.
     */
    @Override
    public void onEditParamsAvailable(EditParams params) {
        if (mMainView != null) {
            mMainView.setEditParams(params);
        }
    }

    /**
     * Called when the part download ends, and also from onResumeCloudProgress. It clears the
     * event's targets marker, reads the config, and builds the parts from the event's local video
     * folder, using the session's local and remote items for that event. The rest follows the same
     * path as the server-side load, including saving the returned config. Errors show ERR_024.
     */
    @Override
    public void onFinishDownloadingMovieParts() {
        StaticPrefs.getInstance().removeEventTargetsMarker(mContext, mSession.getCurrentEvent().getUUID());
        mStorageController.getEventConfig(mSession.getCurrentEvent().getUUID(),
                new StorageController.OnEventConfigSuccessListener() {
                    @Override
                    public void onSuccess(EventConfig eventConfig) {
                        mMediaUtils.getPartsFromCurrentEventVideoFolder(mSession.getCurrentEvent().getUUID(),
                                eventConfig,
                                mSession.getLocalItemsByEvent(mSession.getCurrentEvent().getUUID()),
                                mSession.getCurrentEvent().getAllRemoteItemsInList(),
                                new MediaUtilsContract.OnEditContainerListener() {
                                    @Override
                                    public void onSuccess(EditViewDataContainer data) {
                                        mEventConfig = data.getEventConfig();
                                        setShareButtonStateOnEditScreen(true);
                                        mStorageController.updateEventConfigSilent(mEventConfig);
                                        continueClipPartsFlow(data.getEventClipParts());
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        Lgi.err(e.getMessage(), e);
                                        MessageBox.showError(mMainView.getActivity(), "ERR_024: ");
                                    }
                                });
                    }
                },
                e -> {
                    Lgi.p();
                    Lgi.err(e.getMessage(), e);
                    MessageBox.showError(mMainView.getActivity(), "ERR_024: ");
                });
    }

    /**
     * The final post screen shows the unfiltered preview under key "NONE", so the previews must
     * already be built.
     */
    @Override
    public void setView(EditEventContract.FinalPostView finalPostView) {
        mFinalPostView = finalPostView;
        if (!isCurrentEventValid()) {
            return;
        }

        mFinalPostView.setPreview(mFilterPreviews.get("NONE"));
        mFinalPostView.setTitle(mSession.getCurrentEvent().getTitle());
    }

    /**
     * Only stores the popup view. The disclaimer buttons null it again when they close the popup.
     */
    @Override
    public void setView(EditEventContract.MusicPopupView musicPopupView) {
        mMusicPopupView = musicPopupView;
        if (!isCurrentEventValid()) {
            return;
        }
    }

    /**
     * Runs when the edit fragment attaches. It shows the main panel, reapplies the last
     * share-button state, and reads the in-time flag from the config. mEventConfig must therefore
     * already be loaded. The tips are shown once per install: 256 ms later, the flag is cleared
     * just before they are displayed.
     */
    @Override
    public void setView(EditEventContract.EditPostView editPostView) {
        mEditPostView = editPostView;
        if (!isCurrentEventValid()) {
            return;
        }

        mEditPostView.showMainPanel();
        setShareButtonStateOnEditScreen(mIsShareButtonAvailable);
        mInTimeState = mEventConfig.isInTime();
        updateIconInTimeState();

        if (StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.EditPost)) {
            new Handler().postDelayed(() -> {
                if (mEditPostView != null && mEditPostView.isViewAttached()) {
                    StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.EditPost, false);
                    mEditPostView.showTips();
                }
            }, 16*16L);
        }
    }

    /**
     * Only logs the uuid of every stored event config; it changes nothing.
     */
    @Override
    public void clickOnTitle() {
        mStorageController.getAllEventConfigs(eventConfigs -> {
            for (EventConfig eventConfig : eventConfigs) {
                Lgi.p(eventConfig.getEventUuid());
                Lgi.p();
            }
        }, e -> {
            Lgi.p();
            Lgi.err(e.getMessage(), e);
        });
    }

    //endregion

    //region Private methods

    private void initMusic() {
        // Restores the music source stored in the config. A user file path fills mMusicFile and an
        // asset path fills mMusicAssetPath, but empty config values leave both fields as they
        // were. The sound icon follows the part saved at pause. "No music" is shown only when
        // neither source is set and the saved playback position is 0. When both sources are set,
        // the user file takes precedence.
        if (mEventConfig.getUserMusicFilePath() != null && mEventConfig.getUserMusicFilePath().length() > 0) {
            mMusicFile = new File(mEventConfig.getUserMusicFilePath());
        }
        if (mEventConfig.getFlockMusicFileAsset() != null && mEventConfig.getFlockMusicFileAsset().length() > 0) {
            mMusicAssetPath = mEventConfig.getFlockMusicFileAsset();
        }

        if (mCurrentPlayingClip != null && mCurrentPlayingClip.isVideoSoundAvailable()) {
            mEditPostView.showVideoSoundEnable();
        } else {
            mEditPostView.showVideoSoundDisable();
        }

        if (mMusicFile == null && mMusicAssetPath == null && mCurrentPosInPlayback == 0) {
            mEditPostView.showNoMusic();
        } else {
            if (mMusicFile != null) {
                mEditPostView.setMusicFile(mMusicFile);
            } else {
                try {
                    AssetFileDescriptor afd = mContext.getAssets().openFd(mMusicAssetPath);
                    mEditPostView.setMusicAsset(mMusicAssetPath, afd);
                } catch (Exception e) {
                    Lgi.err(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Runs on each resume of the edit screen. It refreshes the order icon, totals, auto-replace
     * flags and deletion lock, then hands the list to the view. An empty or null list stops right
     * after the icon update.
     */
    private void initListOnEditPost() {
        updateIconInTimeState();

        if (mPreparedList == null || mPreparedList.size() == 0) {
            return;
        }

        loadAllVideoDuration(mPreparedList);
        updateAutoReplaceAvailability(mPreparedList, mEventConfig.isHaveMoreClips());
        // The last remaining part cannot be deleted. The same lock is reapplied after saves and
        // deletions.
        if (mPreparedList.size() == 1) {
            mPreparedList.get(0).setDeletionAvailable(false);
        }
        mEditPostView.setClipList(mPreparedList, false);
    }

    /**
     * Applies one flag to every part, so auto-replace is offered for all parts or for none,
     * depending on whether the config says more clips exist.
     */
    final void updateAutoReplaceAvailability(List<ClipPart> parts, boolean isHaveMoreClips) {
        for (ClipPart part : parts) {
            part.setAutoReplaceAvailable(isHaveMoreClips);
        }
    }

    /**
     * Sums the parts' algorithm durations into mMovieDuration and takes one percent of it. For
     * example, 45,250 ms gives 452.5, which Math.round turns into mOnePers 453.
     */
    private void loadAllVideoDuration(List<ClipPart> parts) {
        mMovieDuration = 0;
        for (ClipPart part : parts) {
            mMovieDuration += part.getDurationByAlgoMs();
        }
        double a = 1.0, b = 100.0;
        mOnePers = (int) Math.round(mMovieDuration * a / b);
    }

    /**
     * Toggles between chronological and shuffled order. Each toggle re-sorts or reshuffles
     * mPreparedList, writes the new order and the flag into the config, and saves and redraws
     * through saveConfigAndShowItems.
     */
    @Override
    public void clickShuffle() {
        mInTimeState = (mInTimeState) ? false : true;
        updateIconInTimeState();
        if (mInTimeState) {
            mPreparedList = getListInTime(mPreparedList);
            mEventConfig.updateClipsOrder(mPreparedList);
        } else {
            mPreparedList = getListShuffle(mPreparedList);
            mEventConfig.updateClipsOrder(mPreparedList);
        }
        mEventConfig.setInTime(mInTimeState);

        saveConfigAndShowItems(mEventConfig, mPreparedList);
        Lgi.p("Shuffle clicked");
    }

    /**
     * Saves in two ways: a silent storage update first, then saveEventConfig through the media
     * utils. The list is refreshed only when that second save succeeds. A failure only hides
     * progress and logs, so the view keeps its old order.
     */
    private void saveConfigAndShowItems(EventConfig config, List<ClipPart> items) {
        mMainView.showProgress(R.string.str_saving);
        // The config is read back through the storage controller, so the new order is kept there
        // as by every other edit.
        mStorageController.updateEventConfigSilent(config);
        mMediaUtils.saveEventConfig(config, new MediaUtilsContract.OnCompleteListener() {
            @Override
            public void onSuccess() {
                mMainView.hideProgress();
                loadAllVideoDuration(items);
                updateAutoReplaceAvailability(mPreparedList, mEventConfig.isHaveMoreClips());
                if (mPreparedList.size() == 1) {
                    mPreparedList.get(0).setDeletionAvailable(false);
                }
                if (mPreparedList.size() > 1) {
                    mEditPostView.setUploadButtonAvailable(true);
                }
                mEditPostView.setClipList(items, true);
            }

            @Override
            public void onFail(Throwable e) {
                mMainView.hideProgress();
                Lgi.err(e.getMessage(), e);
            }
        });
    }

    /**
     * true when any part's source uuid equals the given uuid. It is false for a null or empty
     * list.
     */
    private boolean isContainsInCurrentList(String uuidMediaItem) {
        boolean isContains = false;
        if (mPreparedList != null && mPreparedList.size() != 0) {
            for (ClipPart part : mPreparedList) {
                if (part.getClipItemSource().getUuidMediaFile().equals(uuidMediaItem)) {
                    isContains = true;
                    break;
                }
            }
        }
        return isContains;
    }

    /**
     * Chooses chronological sorting or the ClipSequenceAlgo order, depending on the flag.
     */
    private List<ClipPart> getListByState(boolean inTime, List<ClipPart> current) {
        List<ClipPart> list;
        if (inTime) {
            list = getListInTime(current);
        } else {
            list = getListByAlgo(current);
        }
        return list;
    }

    /**
     * Sorts the given list in place, oldest first, and returns a copy. The caller's list is
     * reordered as well.
     */
    private List<ClipPart> getListInTime(List<ClipPart> current) {
        List<ClipPart> result = current;
        ClipPart.sortOldToNewClipLib(result);
        result = new ArrayList<>(result);
        return result;
    }

    /**
     * Hands the parts to ClipSequenceAlgo and returns the list it produces.
     */
    private List<ClipPart> getListByAlgo(List<ClipPart> current) {
        List<ClipPart> result;
        ClipSequenceAlgo algo = new ClipSequenceAlgo();
        result = algo.getPreparedClipParts(current);
        return result;
    }

    /**
     * Shuffles the given list in place and returns the same instance.
     */
    private List<ClipPart> getListShuffle(List<ClipPart> current) {
        Collections.shuffle(current);
        return current;
    }

    /**
     * Builds a list that follows the uuid order. Parts whose uuid is absent are dropped, and every
     * part matching a uuid is added in list order.
     */
    private List<ClipPart> getListByOrder(List<String> clipOrder, List<ClipPart> litsForDistributions) {
        List<ClipPart> result = new ArrayList<>();
        for (String uuid : clipOrder) {
            for (ClipPart part : litsForDistributions) {
                if (part.getClipItemSource().getUuidMediaFile().equals(uuid)) {
                    result.add(part);
                }
            }
        }
        return result;
    }

    /**
     * Switches the order icon to match mInTimeState. The edit view must be attached.
     */
    private void updateIconInTimeState() {
        if (mInTimeState){
            mEditPostView.setInTime();
        } else {
            mEditPostView.setNotInTime();
        }
    }

    private List<ClipPart> getPlaylistWithStubs(List<ClipPart> parts) {
        List<ClipPart> result = new ArrayList<>(parts);
        ClipPart stub = new ClipPart(null, null);

        result.add(0, stub);
        result.add(0, stub);
        result.add(0, stub);
        result.addAll(parts);
        result.add(stub);
        result.add(stub);
        result.add(stub);

        return result;
    }

    /**
     * Leaves the editor for the clip library. All four timers are disposed, the playlist, previews
     * and music file are dropped, the fragment view references are nulled, and the activity
     * finishes. Clearing mPreparedList before replacing it also empties that list object for
     * anything else that still holds it.
     */
    @Override
    public void onBackEditPost() {
        Intent intent = ClipLibActivity.newIntent(mContext);
        mMainView.startNextActivity(intent);
        Lgi.p("finish3");

        if (mPreparedList != null) {
            mPreparedList.clear();
            mPreparedList = new ArrayList<>();
        }
        if (mCloudProgressDisposable != null) {
            mCloudProgressDisposable.dispose();
            mCloudProgressDisposable = null;
        }
        if (mMediaButtonDisposable != null) {
            mMediaButtonDisposable.dispose();
            mMediaButtonDisposable = null;
        }
        if (mMusicDisposable != null) {
            mMusicDisposable.dispose();
            mMusicDisposable = null;
        }
        if (mVideoWatcherDisposable != null) {
            mVideoWatcherDisposable.dispose();
            mVideoWatcherDisposable = null;
        }
        if (mFilterPreviews != null) {
            mFilterPreviews.clear();
        }
        mMusicFile = null;
        mCloudProgressView = null;
        mEditPostView = null;
        mFinalPostView = null;

        if (mMainView.getActivity() != null) {
            mMainView.getActivity().finish();
        }
    }

    /**
     * Going back from the cloud progress screen follows the same exit path as the edit screen.
     */
    @Override
    public void clickBackCloudProgress() {
        onBackEditPost();
    }

    /**
     * If the progress screen is not a final upload task, it jumps to the event library and
     * finishes. Otherwise it runs the back exit and then opens the event library for result code
     * 1112.
     */
    @Override
    public void clickHomeCloudProgress() {
        if (!mCloudProgressView.isFinalUploadTask()) {
            Intent intent = ClipLibActivity.newIntentOpenEventLib(mContext);
            mMainView.startNextActivity(intent);
            Lgi.p("finish4");
            mMainView.getActivity().finish();
        } else {
            clickBackCloudProgress();
            clickHomeEditPost();
        }
    }

    /**
     * Opens the event library for a result. onMainViewResult handles code 1112.
     */
    @Override
    public void clickHomeEditPost() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    @Override
    public void clickHomeFinalPost() {
        Intent intent = EventLibActivity.newIntentCreateEventType(mContext);
        mMainView.startViewForResult(intent, 1112);
    }

    /**
     * Shares mShareFinalClipUrl as text with an invite message.
     */
    @Override
    public void clickShareOnFinalPost() {
        mMainView.shareText(mContext.getString(R.string.str_invite_friends), mShareFinalClipUrl, 512);
    }

    /**
     * Tapping outside the items unselects every part and keeps the view in selection mode. It also
     * closes the replace/delete pane and refreshes the totals.
     */
    @Override
    public void clickBalloonPanel() {
        if (mEditPostView != null && mEditPostView.isViewAttached()) {
            List<ClipPart> copy = new ArrayList<>(mPreparedList);
            for (ClipPart part : copy) {
                part.setJustSelectingFlow(true);
                part.setSelected(false);
            }
            mEditPostView.updateItemsSelectFlow(copy);
            loadAllVideoDuration(mPreparedList);
            mEditPostView.hideAutoreplaceAndDeletePane();
        }
    }

    /**
     * Shows the replace/delete pane at the tapped item's position and size. The pane's buttons are
     * enabled from that part's auto-replace, deletion and real-video flags. The adapter position
     * from the click event indexes mPreparedList directly.
     */
    private void processSelectedPosition(EventClickItemEditPost clickItemEditPost) {
        if (mPreparedList == null || mPreparedList.size() == 0) {
            mEditPostView.hideAutoreplaceAndDeletePane();
            return;
        }
        if (mEditPostView == null || !mEditPostView.isViewAttached()) {
            return;
        }
        ClipPart clickedPart = mPreparedList.get(clickItemEditPost.getAdapterPosition());
        mEditPostView.showAutoreplaceAndDeletePane(clickedPart.isAutoReplaceAvailable(),
                clickedPart.isDeletionAvailable(),
                clickedPart.getClipItemSource().isRealVideo(),
                clickItemEditPost.getWidth(),
                clickItemEditPost.getXPos(),
                clickItemEditPost.getYPos());
    }

    /**
     * Selects the tapped part by matching each part's uuid against the item's media uuid, then
     * opens the pane for it. Items with no media uuid are only logged.
     */
    @Override
    public void onClickItemOnEditPost(EventClickItemEditPost post) {
        if (post.getItem().getUuidMediaFile() != null) {
            mEventConfig.isHaveMoreClips();
            List<ClipPart> copy = new ArrayList<>(mPreparedList);
            for (ClipPart part : copy) {
                part.setJustSelectingFlow(true);
                if (part.getUuid().equals(post.getItem().getUuidMediaFile())) {
                    part.setSelected(true);
                } else {
                    part.setSelected(false);
                }
            }
            Lgi.p("is have more clips? " + mMainView.isHaveMoreClips());
            mEditPostView.updateItemsSelectFlow(copy);
            loadAllVideoDuration(mPreparedList);
            processSelectedPosition(post);
        } else {
            Lgi.err("getUuidMediaFile not exist");
        }
    }

    /**
     * After confirmation, the part is first reset to its whole clip, then EditClipActivity opens
     * for a new range. The result comes back through onMainViewResult with code 666. Any exception
     * while opening is caught and printed, and the part stays reset to its full length.
     */
    @Override
    public void onClickRoundButtonOnClip(OnAutoReplaceItemEvent event) {
        MessageBox.showSimpleYesNo(mMainView.getActivity(), mContext.getString(R.string.str_edit_whole_clip), new MessageBox.DialogListener() {
            @Override
            public void onConfirm() {
                // A zero offset plus the file's full length restores the entire clip, which
                // EditClipActivity then opens for a new range.
                ClipPart clipPart = event.getClipPart();
                setClipPartRange(clipPart, 0L, VideoParams.get(clipPart.getClipFile()).getDurationInMilliseconds());
                try {
                    new EditClipDialogFragment().show(((FragmentActivity) mMainView.getActivity()).getSupportFragmentManager(), "");
                    // Stored before the activity starts so that onMainViewResult knows which part
                    // the returned range belongs to.
                    mEditedClipPart = event.getClipPart();
                    Intent intent = EditClipActivity.newIntentEditExistingVideo(mContext, event.getClipPart());
                    mMainView.getActivity().startActivityForResult(intent, 666);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        });
    }

    /**
     * Asks the server for a substitute clip within the time window between the neighbours of the
     * chosen part, then downloads it over that part's file. The uuids of all current parts are
     * sent with the request.
     */
    @Override
    public void onClickAutoReplace(OnAutoReplaceItemEvent item) {
        mEditPostView.hideAutoreplaceAndDeletePane();

        int index = ClipPart.getIndex(item.getClipPart(), mPreparedList);
        long timestampBegMs, timestampEndMs;

        // First part: the window start is 1, and the end is the next part's creation time, or 1
        // when it is the only part. A list of one also meets the last-part test, but this branch
        // runs first.
        if (index == 0) {
            timestampBegMs = 1;
            timestampEndMs = 1;
            int endIndex = ++index;
            if (mPreparedList.size() > endIndex) {
                timestampEndMs = mPreparedList.get(endIndex).getClipItemSource().getCreatedAt();
            }
        } else if (index == mPreparedList.size() - 1) {
            timestampBegMs = 1;
            timestampEndMs = 1;
            int begIndex = --index;
            if (begIndex >= 0) {
                timestampBegMs = mPreparedList.get(begIndex).getClipItemSource().getCreatedAt();
            }
        } else {
            // Middle part: the window is bounded by both neighbours. For example, replacing index
            // 1 of 3 sends the createdAt values of indexes 0 and 2.
            timestampBegMs = mPreparedList.get(index - 1).getClipItemSource().getCreatedAt();
            timestampEndMs = mPreparedList.get(index + 1).getClipItemSource().getCreatedAt();
        }
        List<String> existingClipsUuids = new ArrayList<>();
        for (ClipPart part : mPreparedList) {
            existingClipsUuids.add(part.getUuid());
        }
        mMainView.showProgress(R.string.str_replacing);
        mFirebaseDb.autoReplaceClip(mSession.getCurrentEvent().getUUID(),
                timestampBegMs,
                timestampEndMs, existingClipsUuids,
                new FirebaseDb.OnAutoReplaceListener() {
                    @Override
                    public void onSuccess(AutoReplaceAnswer answer) {
                        // The "between" clip is preferred; the random one is used only when
                        // "between" is null. With neither, the config is marked as having no more
                        // clips and nothing is downloaded.
                        Clip clip = (answer.getBetween() != null) ? answer.getBetween() : answer.getRandom();
                        if (clip == null) {
                            mEventConfig.setHaveMoreClips(false);
                            setShareButtonStateOnEditScreen(true);
                            mStorageController.updateEventConfigSilent(mEventConfig);
                            mMainView.hideProgress();
                            MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_oops),
                                    mContext.getString(R.string.str_no_autoreplace), null);
                            return;
                        }
                        FlockApp.getApp(mContext).getMixpanelAPI().track("e_replace_clip");
                        // The new clip is downloaded over the replaced part's file, renamed with
                        // a fresh upper-case UUID in front, and takes the part's place.
                        mFirebaseDb.downloadMoviePart(clip.getAssetDownloadUri(), item.getClipPart().getClipFile(),
                                new FirebaseDb.OnDownloadFileListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        LocalMediaItem source = LocalMediaItem.create(clip);
                                        File renamed = new File(file.getParent(), UUID.randomUUID().toString().toUpperCase() + file.getName());
                                        file.renameTo(renamed);
                                        ClipPart newPart = new ClipPart(source, renamed);
                                        ClipPart oldPart = item.getClipPart();
                                        // The old part's uuid holder becomes clip_uuid_<new uuid>.txt.
                                        File uuidHolder = oldPart.getUuidHolder();
                                        File newHolder = new File(uuidHolder.getParent(), "clip_uuid_" + source.getUuidMediaFile() + ".txt");
                                        uuidHolder.renameTo(newHolder);
                                        Lgi.p("new item uuid: " + source.getUuidMediaFile());
                                        newPart.setUuidHolder(newHolder);
                                        int replacedIndex = ClipPart.replaceItem(oldPart, newPart, mPreparedList);
                                        // A negative index means the old part is no longer in the
                                        // list: the config is left unchanged and the holder gets
                                        // its old name back.
                                        if (replacedIndex >= 0) {
                                            mEventConfig.updateClipsOrder(mPreparedList);
                                            setShareButtonStateOnEditScreen(true);
                                            mStorageController.updateEventConfigSilent(mEventConfig);
                                            new Handler().postDelayed(() -> {
                                                if (mEditPostView != null && mEditPostView.isViewAttached()) {
                                                    mEditPostView.afterAutoreplaceDeleteFlow(replacedIndex, true);
                                                    mEditPostView.reloadPlaylist(true);
                                                    updateAutoReplaceAvailability(mPreparedList, mEventConfig.isHaveMoreClips());
                                                    mEditPostView.setUploadButtonAvailable(true);
                                                }
                                                mMainView.hideProgress();
                                            }, 256);
                                        } else {
                                            newHolder.renameTo(uuidHolder);
                                            mMainView.hideProgress();
                                            MessageBox.showError(mMainView.getActivity(), "ERR_017: ");
                                        }
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        Lgi.err(e.getMessage(), e);
                                        MessageBox.showError(mMainView.getActivity(), "ERR_016: ");
                                        mMainView.hideProgress();
                                    }

                                    @Override
                                    public void onProgress(long bytesTransferred, long total) {
                                    }
                                });
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Lgi.err("Auto replace error");
                        mMainView.hideProgress();
                        MessageBox.showError(mMainView.getActivity(), e.getMessage());
                    }
                });
    }

    /**
     * Deletes a part only if it has a clip file. The file's parent folder is removed through the
     * media utils, and the part is taken out of mPreparedList by media uuid. The view, totals,
     * playlist, deletion lock and saved order are then updated in that order, and finally the view
     * scrolls back to the selection.
     */
    @Override
    public void onItemDel(OnDelItemEvent event) {
        ClipPart fakePart = event.getClipPart();
        mEditPostView.hideAutoreplaceAndDeletePane();
        if (fakePart.getClipFile() != null) {
            mMediaUtils.removeParent(fakePart.getClipFile());
            int removedIndex = ClipPart.deleteItem(fakePart.getClipItemSource().getUuidMediaFile(), mPreparedList);

            mEditPostView.removedItem(removedIndex);
            mEditPostView.computePlaybackVariables();
            loadAllVideoDuration(mPreparedList);
            mEditPostView.reloadPlaylist(false);
            if (mPreparedList.size() == 1) {
                mPreparedList.get(0).setDeletionAvailable(false);
            }
            mEventConfig.updateClipsOrder(mPreparedList);
            setShareButtonStateOnEditScreen(true);
            mStorageController.updateEventConfigSilent(mEventConfig);

            new Handler().postDelayed(() -> {
                if (mEditPostView != null && mEditPostView.isViewAttached()) {
                    mEditPostView.scrollToCurrentSelection();
                }
            }, 100);
        }
    }

    /**
     * Renders a blurred background image of the edit screen for this event and user, then opens
     * the chat with that image's path and a fade transition. A failure shows ERR_008.
     */
    @Override
    public void clickOpenChat() {
        mMediaUtils.getBlurredBackrUri(mSession.getCurrentEvent().getUUID(), mSession.getUser().getUuid(), mEditPostView.getEditScreenView(), new MediaUtilsContract.OnFinishListener() {
            @Override
            public void onSuccess(File file) {
                Intent intent = ChatActivity.newIntent(mMainView.getActivity(), file.getAbsolutePath(), mSession.getCurrentEvent().getUUID());
                mMainView.startNextActivity(intent);
                mMainView.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.err(e.getMessage(), e);
                MessageBox.showError(mMainView.getActivity(), "ERR_008: ");
            }
        });
    }

    /**
     * Disables the share button first so that a repeated tap returns early. The actual share is
     * put in mMyAdListener. It runs at once when the ad is not loaded or the user has premium;
     * otherwise it runs when the shown interstitial closes.
     */
    @Override
    public void clickShareOnEditPost() {
        if (!mIsShareButtonAvailable) {
            return;
        }

        setShareButtonStateOnEditScreen(false);
        FlockApp.getApp(mContext).getMixpanelAPI().track("editShareTapped");

        mMyAdListener = () -> clickShare();
        if (!mInterstitialAd.isLoaded() || mSession.getUser().isPremiumActivated()){
            Lgi.p("The interstitial wasn't loaded yet, or PREMIUM user? (" + mSession.getUser().isPremiumActivated() + ")");
            if (mSession.getUser().isPremiumActivated())
                Lgi.p("Premium expires: " + new Date(mSession.getUser().getPremiumExpiresAt() * 1000L));
            mMyAdListener.onAdClosed();
        } else {
            mInterstitialAd.show();
        }


    }

    /**
     * One-method callback so that the ad-close path and the direct path run the same action.
     */
    interface MyAdListener {
        void onAdClosed();
    }

    /**
     * Reads the filter name before branching. A user music file is uploaded first and its URL is
     * passed on. Otherwise the preset name, which is the lower-cased file name from the asset
     * path, is passed instead, or null when no asset is set.
     */
    private void clickShare() {
        Lgi.p();
        String filterName = mEventConfig.getFilterName();
        if (mMusicFile != null) {
            mMainView.showProgress(R.string.str_uploading_music, 0);
            mFirebaseDb.uploadMusic(mSession.getCurrentEvent().getUUID(), mMusicFile, new FirebaseDb.OnMusicUploadListener() {
                @Override
                public void onSuccess(String musicUrl) {
                    mMainView.hideProgress();
                    mMainView.showProgress(R.string.str_loading);
                    continueShareFlow(musicUrl, null, filterName);
                }

                @Override
                public void onFail(Throwable e) {
                    mMainView.hideProgress();
                    setShareButtonStateOnEditScreen(true);
                    Lgi.err(e.getMessage(), e);
                }

                @Override
                public void onProgress(long totalBytes, long currentBytes) {
                    // The percentage is the second argument divided by one hundredth of the first.
                    // For example, 2,000,000 and 500,000 give p 20,000 and percent 25.
                    float p = (totalBytes * 1f) / (100f);
                    int percent = Math.round(currentBytes * 1f / p);
                    mMainView.showProgress(R.string.str_uploading_music, percent);
                }
            });
        } else {
            mMainView.showProgress(R.string.str_loading);
            String musicPresetName = ((mMusicAssetPath != null && mMusicAssetPath.length() > 0)) ? KtUtilsKt.parsePath(mMusicAssetPath).getFileName().toLowerCase() : null;
            continueShareFlow(null, musicPresetName, filterName);
        }
    }

    /**
     * Builds the merge request: one entry per part, in playlist order, with the offset converted
     * to seconds and passed through roundToOneDigit, the sound flag, and the duration in seconds.
     * For example, offset 1,250 ms becomes 1.25 before rounding and 4,000 ms becomes 4.0. The
     * music is tagged "uri:" for an uploaded file or "preset:" for an asset; if both were given,
     * the preset, written second, would win.
     */
    private void continueShareFlow(String urlUserDefined, String presetName, String filterName) {
        Lgi.p();
        ShareData data = new ShareData(mSession.getCurrentEvent().getUUID(), 2, null);
        List<ShareClipItem> list = new ArrayList<>();

        for (ClipPart part : mPreparedList) {
            ShareClipItem item = new ShareClipItem(part.getClipItemSource().getUuidMediaFile());
            item.setOffsetSec(KtUtilsKt.roundToOneDigit(part.getOffsetMs() * 1f / 1000f));
            item.setLoud(part.isVideoSoundAvailable());
            item.setDurationSec(part.getDurationByAlgoMs() * 1f / 1000f);
            list.add(item);
        }
        data.setClips(list);
        data.setFilter(filterName);
        if (urlUserDefined != null && urlUserDefined.length() > 0) {
            data.setMusic("uri:" + urlUserDefined);
        }
        if (presetName != null && presetName.length() > 0) {
            data.setMusic("preset:" + presetName);
        }

        mFirebaseDb.mediaMergeClips(data, new FirebaseDb.OnShareListener() {
            @Override
            public void onSuccess(MediaMergeClipsAnswer answer) {
                mMainView.hideProgress();
                // After a successful merge the button stays disabled and the ready-to-share dialog
                // takes over. Only a failure enables it again.
                setShareButtonStateOnEditScreen(false);
                OnMovieDoneEvent event = new OnMovieDoneEvent(mContext.getString(R.string.str_ready_to_share),
                        answer.getUrl(), "", "");
                onMovieReadyToShare(event);
            }

            @Override
            public void onFail(Throwable e) {
                mMainView.hideProgress();
                setShareButtonStateOnEditScreen(true);
                Lgi.err(e.getMessage(), e);
            }
        });
    }

    /**
     * Accepting the disclaimer makes the picked file the active music. It is set on the session,
     * replaces any asset, starts playing, and starts the seek bar counter. Nothing is written to
     * the config until clickAcceptOnMusicPlayer.
     */
    @Override
    public void clickAcceptMusicDisclaimer() {
        mMainView.removeFromBackStack(EditMusicPopupFragment.getFragmentTag());
        mSession.setMusicFileToCurrentEvent(mTempMusicFileHolder);
        mMusicFile = mTempMusicFileHolder;
        mTempMusicFileHolder = null;
        mMusicAssetPath = null;
        mEditPostView.setMusicAsset(null, null);
        mEditPostView.setMusicFile(mMusicFile);
        mEditPostView.showMusicPanel();
        mEditPostView.showMusicPanelPlayer();
        mEditPostView.hideNextPrevTrack();
        mEditPostView.setTrackTitle(mMusicFile.getName());
        mEditPostView.playMusic();
        startMusicCounter();
        mMusicPopupView = null;
    }

    /**
     * Only closes the popup. The picked file stays in mTempMusicFileHolder until the next pick or
     * acceptance.
     */
    @Override
    public void clickDeclineMusicDisclaimer() {
        mMainView.removeFromBackStack(EditMusicPopupFragment.getFragmentTag());
        mMusicPopupView = null;
    }

    /**
     * Lets the user pick an mp3 or aac file, starting at external storage. The file is held until
     * the disclaimer popup, added here, is accepted.
     */
    @Override
    public void clickMusicLibrary() {
        new ChooserDialog().with(mMainView.getActivity())
                .withFilter(false, false, "mp3", "aac")
                .withStartFile(Environment.getExternalStorageDirectory().getAbsolutePath())
                .withChosenListener((path, pathFile) -> {
                    Lgi.p("!!!!!!!!!!  FILE: " + path + ", pathFile absolute: " + pathFile.getAbsolutePath());
                    mTempMusicFileHolder = pathFile;
                    mMainView.addFragment(EditMusicPopupFragment.newInstanceStopEvent(), EditMusicPopupFragment.getFragmentTag());
                })
                .build()
                .show();
    }

    /**
     * Lists the preset tracks and plays the one at the current index, which keeps its value from
     * earlier browsing. A listing or opening error is logged and the counter is not started.
     */
    @Override
    public void clickRoyalMusic() {
        AssetManager am = mContext.getAssets();
        mEditPostView.showMusicPanelPlayer();
        mEditPostView.showNextPrevTrack();
        try {
            mRoyaltyMusicFiles = am.list("royalty_free_music");
            playCurrentDescriptor();
            startMusicCounter();
        } catch (Exception e) {
            Lgi.err(e.getMessage(), e);
        }
    }

    /**
     * Steps forward and wraps to 0 past the end. For example, with 3 tracks, index 2 becomes 3 and
     * is reset to 0.
     */
    @Override
    public void clickNextTrack() {
        if (mRoyaltyMusicFiles != null && mRoyaltyMusicFiles.length > 0) {
            mCurrentPositionTrack++;
            if (mCurrentPositionTrack < mRoyaltyMusicFiles.length) {
                try {
                    playCurrentDescriptor();
                } catch (Exception e) {
                    Lgi.err(e.getMessage(), e);
                }
            } else {
                mCurrentPositionTrack = 0;
                try {
                    playCurrentDescriptor();
                } catch (Exception e) {
                    Lgi.err(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Steps back and wraps to the last track below 0. For example, with 3 tracks, index 0 becomes
     * -1 and then 2.
     */
    @Override
    public void clickPrevTrack() {
        if (mRoyaltyMusicFiles != null && mRoyaltyMusicFiles.length > 0) {
            mCurrentPositionTrack--;
            if (mCurrentPositionTrack >= 0) {
                try {
                    playCurrentDescriptor();
                } catch (Exception e) {
                    Lgi.err(e.getMessage(), e);
                }
            } else {
                mCurrentPositionTrack = mRoyaltyMusicFiles.length - 1;
                try {
                    playCurrentDescriptor();
                } catch (Exception e) {
                    Lgi.err(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Plays an asset path requested by the view. An open failure is logged and mMusicAssetPath
     * keeps the new path.
     */
    @Override
    public void requestDescriptor(String assetPath) {
        mMusicAssetPath = assetPath;
        try {
            playMusicAsset();
        } catch (Exception e) {
            Lgi.err(e.getMessage(), e);
        }
    }

    /**
     * Builds the asset path from the folder and the current track name, then plays it.
     */
    private void playCurrentDescriptor() throws IOException {
        mMusicAssetPath = "royalty_free_music" + File.separator + mRoyaltyMusicFiles[mCurrentPositionTrack];
        playMusicAsset();
    }

    /**
     * Plays the asset at mMusicAssetPath, titled by its file name.
     */
    private void playMusicAsset() throws IOException {
        // The user file is cleared first, so the asset becomes the only music source. openFd
        // throws an IOException for assets it cannot map, such as compressed ones, and the caller
        // catches it.
        mMusicFile = null;
        mEditPostView.setMusicFile(null);
        AssetFileDescriptor afd = mContext.getAssets().openFd(mMusicAssetPath);
        mEditPostView.setMusicAsset(mMusicAssetPath, afd);
        mEditPostView.playMusic();
        mEditPostView.setTrackTitle(new File(mMusicAssetPath).getName());
    }

    /**
     * Stops the seek-bar timer when the edit fragment goes away.
     */
    @Override
    public void onEditPostDestroyed() {
        stopMusicCounter();
    }

    /**
     * Disposes every timer and releases the billing controller. The view references are left in
     * place.
     */
    @Override
    public void onMainViewDestroy() {
        mFilterType = FilterType.NONE;
        if (mVideoWatcherDisposable != null) {
            mVideoWatcherDisposable.dispose();
            mVideoWatcherDisposable = null;
        }
        if (mMusicDisposable != null) {
            mMusicDisposable.dispose();
            mMusicDisposable = null;
        }
        if (mMediaButtonDisposable != null) {
            mMediaButtonDisposable.dispose();
            mMediaButtonDisposable = null;
        }
        if (mCloudProgressDisposable != null) {
            mCloudProgressDisposable.dispose();
            mCloudProgressDisposable = null;
        }
        mBillingController.destroy();
    }

    /**
     * Each start of playback starts a new 50 ms volume watcher.
     */
    @Override
    public void onVideoPlaying() {
        startVideoWatcher();
    }

    /**
     * Stops the volume watcher and sets the sound icon from the part the view is playing, or to
     * disabled when there is none.
     */
    @Override
    public void onVideoPaused() {
        if (mVideoWatcherDisposable != null) {
            mVideoWatcherDisposable.dispose();
            mVideoWatcherDisposable = null;
        }
        ClipPart currentPart = mEditPostView.getPlayingPart();
        if (currentPart != null && currentPart.isVideoSoundAvailable()) {
            mEditPostView.showVideoSoundEnable();
        } else {
            mEditPostView.showVideoSoundDisable();
        }
    }

    /**
     * Besides pausing, it recomputes the totals and auto-replace flags for the current list.
     */
    @Override
    public void onVideoStop() {
        onVideoPaused();
        loadAllVideoDuration(mPreparedList);
        updateAutoReplaceAvailability(mPreparedList, mEventConfig.isHaveMoreClips());
    }

    /**
     * Runs after a drag. The current order of mPreparedList is written to the config and saved,
     * then the view scrolls back to the selection after 100 ms.
     */
    @Override
    public void onItemDropped() {
        mEditPostView.reloadPlaylist(false);
        mEventConfig.updateClipsOrder(mPreparedList);
        setShareButtonStateOnEditScreen(true);
        mStorageController.updateEventConfigSilent(mEventConfig);

        new Handler().postDelayed(() -> {
            if (mEditPostView != null && mEditPostView.isViewAttached()) {
                mEditPostView.scrollToCurrentSelection();
            }
        }, 100);
    }

    /**
     * Every 50 ms while the video plays, it moves the clip list with playback and sets the music
     * volume. Music is lowered to 0.3 under clips whose sound is on and kept at 1.0 otherwise. It
     * fades during the last 7 seconds.
     */
    private void startVideoWatcher() {
        Lgi.p("START VIDEO WATCHER");
        RxUtils.createTimer(50).subscribe(new Observer<Integer>() {
            // Last volume sent to the view, so an unchanged value is not sent again. -1 means
            // nothing has been sent yet.
            private float mLastVolume = -1;

            @Override
            public void onSubscribe(Disposable d) {
                mVideoWatcherDisposable = d;
            }

            private float getRounded(float volume) {
                return Math.round(volume * 10f) * 1f / 10f;
            }

            @Override
            public void onNext(Integer integer) {
                if (mEditPostView != null && mEditPostView.isViewAttached()) {
                    mEditPostView.updateRecyclerPosition(mMovieDuration, mOnePers);
                    // Looks one tick, 50 ms, ahead of the music position, so the fade uses the
                    // position the next tick will reach.
                    int musicNextPosition = mEditPostView.getCurrentMusicPosition() + 50;
                    ClipPart currentPart = mPreparedList.get(mEditPostView.getCurrentPlaylistPosition());
                    float restMillisToFadeOut = mMovieDuration - musicNextPosition;
                    if (restMillisToFadeOut <= 7000) {
                        // fade the music out during the last 7 seconds of the movie
                        float percent = restMillisToFadeOut / 70f;
                        if (mEditPostView != null && mEditPostView.isViewAttached()) {
                            float floatVolumeNormalize = percent / 100f;
                            if (currentPart.isVideoSoundAvailable() && floatVolumeNormalize > 0.3f) {
                                mEditPostView.setMusicVolume(0.3f);
                            } else {
                                float volumeToSet = floatVolumeNormalize * 0.6f;
                                if (mLastVolume < 0 || mLastVolume != volumeToSet) {
                                    mLastVolume = volumeToSet;
                                    mEditPostView.setMusicVolume(volumeToSet);
                                }
                            }
                        }
                    } else {
                        if (mEditPostView != null && mEditPostView.isViewAttached()) {
                            if (currentPart.isVideoSoundAvailable()) {
                                if (mLastVolume < 0 || mLastVolume != 0.3f){
                                    mLastVolume = 0.3f;
                                    mEditPostView.setMusicVolume(0.3f);
                                }
                            } else {
                                if (mLastVolume < 0 || mLastVolume != 1.0f){
                                    mLastVolume = 1.0f;
                                    mEditPostView.setMusicVolume(1.0f);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Lgi.err(e.getMessage(), e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Stops any running counter first so that only one syncs the seek bar. It then syncs it every
     * 100 ms while the edit view is attached.
     */
    private void startMusicCounter() {
        stopMusicCounter();
        RxUtils.createTimer(100).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mMusicDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                if (mEditPostView != null && mEditPostView.isViewAttached()) {
                    mEditPostView.syncMusicSeekBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                Lgi.err(e.getMessage(), e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Does nothing when no counter is running or it is already disposed.
     */
    private void stopMusicCounter() {
        if (mMusicDisposable != null && !mMusicDisposable.isDisposed()) {
            mMusicDisposable.dispose();
            mMusicDisposable = null;
        }
    }

    /**
     * Opens the music panel only when there are parts. An empty playlist shows an error dialog
     * instead.
     */
    @Override
    public void clickAddMusicFileEditPost() {
        if (mPreparedList == null || mPreparedList.size() == 0) {
            MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_nothing_to_music), null);
            return;
        }
        mEditPostView.showMusicPanel();
        mEditPostView.showMusicPanelMain();
    }

    /**
     * Confirms the music choice. Playback stops, the main panel returns, and the active source is
     * written to the config. The user file path clears the asset, an asset clears the path, and
     * with neither both are cleared. The config is then saved and the share button enabled.
     */
    @Override
    public void clickAcceptOnMusicPlayer() {
        stopMusicCounter();
        mEditPostView.stopMusic();
        mEditPostView.showMainPanel();
        mEditPostView.reloadPlaylist(true);
        mEditPostView.hideNoMusic();

        if (mMusicFile != null) {                                                                   // USER MUSIC
            mEditPostView.setMusicFile(mMusicFile);
            mEventConfig.setUserMusicFilePath(mMusicFile.getAbsolutePath());
            mEventConfig.setFlockMusicFileAsset(null);
        } else {
            mEditPostView.setMusicFile(null);
            if (mMusicAssetPath != null) {                                                          // нужно задать аудио-произведение
                try {
                    AssetFileDescriptor afd = mContext.getAssets().openFd(mMusicAssetPath);
                    mEditPostView.setMusicAsset(mMusicAssetPath, afd);
                } catch (Exception e) {
                    Lgi.err(e.getMessage(), e);
                }
                mEventConfig.setFlockMusicFileAsset(mMusicAssetPath);
                mEventConfig.setUserMusicFilePath(null);
            } else {
                mEditPostView.setMusicAsset(null, null);
                mEventConfig.setFlockMusicFileAsset(null);
                mEventConfig.setUserMusicFilePath(null);
            }
        }
        mStorageController.updateEventConfigSilent(mEventConfig);
        setShareButtonStateOnEditScreen(true);
    }

    /**
     * Cancelling the music player drops every music source, including the one stored on the
     * session.
     */
    @Override
    public void clickDeclineOnMusicPlayer() {
        stopMusicCounter();
        clearMusic();
    }

    /**
     * Sets up the duration panel. The seekbar maximum is the total clip length, capped at 5
     * minutes; totals of 30 s or less get the 5-minute maximum with the runner disabled. A stored
     * seekbar value wins. Otherwise the bar starts 30 s below the playlist length.
     */
    @Override
    public void clickDuration() {
        if (mPreparedList == null || mPreparedList.size() == 0) {
            MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_nothing_to_dur), null);
            return;
        }
        mEditPostView.setDurationRunnerActive(true);
        long totalMovieDurationLong = mEventConfig.getSumEventClipsDurationMs();
        long newMovieDurationLong = mEventConfig.getDurationByPlaylistInMs(mPreparedList);
        if (totalMovieDurationLong <= 30L * 1000) {
            mEditPostView.setDurationSeekbarMaxDurationInMs(5 * 60 * 1000);
            mEditPostView.setDurationRunnerActive(false);
        } else {
            mEditPostView.setDurationRunnerActive(true);
            if (totalMovieDurationLong >= 5L * 60L * 1000L) {
                mEditPostView.setDurationSeekbarMaxDurationInMs(5 * 60 * 1000);
            } else {
                mEditPostView.setDurationSeekbarMaxDurationInMs((int) totalMovieDurationLong);
            }
        }

        int seekBarStoredProperty = mEventConfig.getSeekBarProperty();
        if (seekBarStoredProperty >= 0) {
            mEditPostView.setSeekbarDurationCurrentProperty(seekBarStoredProperty);
        } else {
            // For example, a 90 s playlist puts the bar at 60,000. Lengths of 30 s or less put it
            // at 0 with the runner off. Lengths over 300 s are pinned at 270,000 and labelled with
            // their real length.
            if (newMovieDurationLong <= 1L * 30L * 1000L) {
                mEditPostView.updateDurationBarByRawMs(0);
                mEditPostView.setDurationLengthLabel(newMovieDurationLong);
                mEditPostView.setDurationRunnerActive(false);
            } else if (newMovieDurationLong > 1L * 300L * 1000L) {
                mEditPostView.updateDurationBarByRawMs(270 * 1000);
                mEditPostView.setDurationLengthLabel(newMovieDurationLong);
            } else {
                mEditPostView.updateDurationBarByRawMs((int) (newMovieDurationLong - 1L * 30L * 1000L));
            }
        }

        // Any playing music preview is cancelled before the panel opens, the same as for the
        // filter panel.
        checkMusicPlayingState();
        mEditPostView.showDurationPanel();
    }

    /**
     * Builds the six filter choices with their cached previews, in a fixed order, after stopping
     * any music preview. It needs a non-empty playlist.
     */
    @Override
    public void clickFilter() {
        if (mPreparedList == null || mPreparedList.size() == 0) {
            MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error),
                    mContext.getString(R.string.str_nothing_to_filter), null);
            return;
        }
        checkMusicPlayingState();
        List<FilterItem> items = new ArrayList<>();
        items.add(FilterItem.createNone(mContext, mFilterPreviews.get("NONE")));
        items.add(FilterItem.createHistoria(mContext, mFilterPreviews.get("HISTORIA")));
        items.add(FilterItem.createDaytrip(mContext, mFilterPreviews.get("DAYTRIP")));
        items.add(FilterItem.createRio(mContext, mFilterPreviews.get("RIO")));
        items.add(FilterItem.createSid(mContext, mFilterPreviews.get("SID")));
        items.add(FilterItem.createAllSeason(mContext, mFilterPreviews.get("ALL_SEASON")));
        mEditPostView.setFilter(items);
        mEditPostView.showFilterPanel();
    }

    /**
     * After confirmation, it asks the server for clips filling the new length and rebuilds the
     * movie from them. An empty answer offers a way back to the clip library. Storage errors show
     * ERR_037, and fetch errors show the push-error dialog.
     */
    @Override
    public void clickAcceptNewDuration() {
        MessageBox.showWithCustomButtons(mMainView.getActivity(), mContext.getString(R.string.str_rebuild_alert2),
                mContext.getString(R.string.str_clips_recreate), mContext.getString(R.string.str_cancel), true,
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        long newMovieDurationLong = mEventConfig.getDurationByPlaylistInMs(mPreparedList);
                        int properties = mEditPostView.getSeekbarDurationProperties();
                        // The request length in seconds is the playlist length rounded, plus the
                        // seekbar properties. For example, 62,400 ms with properties 15 gives 77
                        // s, and 77,000 ms is stored.
                        int totalAmountSeconds = Math.round((newMovieDurationLong * 1f / 1000f)) + properties;
                        // Stored before the request: the flag makes the parts' order be rebuilt
                        // from the new clips, the raw value reopens the seekbar where it was left,
                        // and a later rebuild asks for the same length.
                        mEventConfig.setAfterDurationChange(true);
                        mEventConfig.setSeekBarProperty(mEditPostView.getSeekbarRawDurationMs());
                        mEventConfig.setMovieDurationInMs(totalAmountSeconds * 1000);
                        mStorageController.updateEventConfigSilent(mEventConfig);
                        mMainView.showProgress(R.string.str_loading);
                        mFirebaseDb.mediaFetchClipsV2(mSession.getCurrentEvent().getUUID(),
                                totalAmountSeconds,
                                v2 -> {
                                        mStorageController.updateEventConfigByMediaClips(v2,
                                                () -> {
                                                    mMainView.hideProgress();
                                                    if (v2.getClips() == null || v2.getClips().size() == 0) {
                                                        MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error),
                                                                mContext.getString(R.string.str_nothing_to_download),
                                                                new MessageBox.DialogListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        onBackEditPost();
                                                                    }

                                                                    @Override
                                                                    public void onCancel() {
                                                                        // nothing to do
                                                                    }
                                                                });
                                                        return;
                                                    }
                                                    continueEditEventFlow(v2);
                                                }, e -> {
                                            Lgi.p();
                                            Lgi.err(e.getMessage(), e);
                                            mMainView.hideProgress();

                                            MessageBox.showError(mMainView.getActivity(), "ERR_037: ");
                                        });
                                }, e -> {
                                        Lgi.err(e.getMessage(), e);
                                        mMainView.hideProgress();
                                        MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error),
                                                mContext.getString(R.string.str_edit_push_error),
                                                null);
                                });
                    }

                    @Override
                    public void onCancel() {
                        mIsLongTapDetected = false;
                    }
                });
    }

    /**
     * Shows a "coming soon" dialog whose buttons do nothing.
     */
    @Override
    public void onFilterSelectedStub(int selectedFilterType) {
        MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error), mContext.getString(R.string.str_feature_coming_soon),
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Only logs. continueFiltersFlow calls it when mFilterType is not NONE.
     */
    @Override
    public void onFilterSelectedOld(int selectedFilterType) {
        Lgi.p("onFilterSelectedOld ?? ");
    }

    /**
     * Stores the filter type, builds the GL filter group for the event's format, applies it, and
     * returns to the main panel. onResumeEditPost calls it to reapply the saved filter.
     */
    @Override
    public void onFilterSelectedNew(int selectedFilterType) {
        mEventConfig.setFilterType(selectedFilterType);
        setShareButtonStateOnEditScreen(true);
        mStorageController.updateEventConfigSilent(mEventConfig);
        GlFilterGroup filterGroup = FilterType.getFilterByType(mContext, selectedFilterType, mSession.getCurrentEvent().getFormat());
        mEditPostView.setFilterGL(filterGroup);
        mEditPostView.showMainPanel();
    }

    /**
     * Closing the filter panel saves the config, which may have been changed by a filter
     * selection.
     */
    @Override
    public void onCloseFiltersPanel() {
        mStorageController.updateEventConfigSilent(mEventConfig);
    }

//endregion

    //region VIDEO
    private void showSimpleDialog() {
        // Asks whether to keep editing. Confirming stays on the screen, while cancelling leaves
        // through onBackEditPost.
        MessageBox.showSimpleYesNo(mMainView.getActivity(), R.string.str_dialog_body_edit_post_continue,
                new MessageBox.DialogListener() {
            @Override
            public void onConfirm() {
                return;
            }

            @Override
            public void onCancel() {
                onBackEditPost();
            }
        });
    }

    /**
     * Stops playback and removes every music source from the presenter, the session and the
     * player, then shows the music panel's main view. The config is left unchanged.
     */
    private void clearMusic() {
        mEditPostView.stopMusic();
        mMusicFile = null;
        mMusicAssetPath = null;
        mSession.setMusicFileToCurrentEvent(null);
        mEditPostView.setMusicFile(null);
        mEditPostView.setMusicAsset(null, null);
        mEditPostView.showMusicPanelMain();
    }

    /**
     * A running music counter means a preview is playing, so it is cancelled the same way as the
     * decline button.
     */
    private void checkMusicPlayingState() {
        if (mMusicDisposable != null && !mMusicDisposable.isDisposed()) {
            clickDeclineOnMusicPlayer();
        }
    }

    /**
     * Keeps the extension and replaces the name with an upper-case random UUID in the same folder.
     * For example, "clip.mp4" becomes "<UUID>.mp4". A name with no dot throws
     * ArrayIndexOutOfBoundsException.
     */
    private File getDstVideoFileByFilter(File clipFile, String filterType) {
        String[] parts = clipFile.getName().split("\\.");
        String newClipName = UUID.randomUUID().toString().toUpperCase() + "." + parts[1];
        return new File(clipFile.getParent(), newClipName);
    }

    /**
     * Prefixes "TEMP_" to the base name in the same folder, so "clip.mp4" becomes "TEMP_clip.mp4".
     * A file already at that path is deleted first.
     */
    private File getTempDstVideoFileByFilter(File clipFile) {
        String[] parts = clipFile.getName().split("\\.");
        String newClipName = TEMP_FILE_NAME + "_" + parts[0] + "." + parts[1];
        File file = new File(clipFile.getParent(), newClipName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * true when the text before the first underscore is exactly "TEMP".
     */
    private boolean isTempVideoFile(File file) {
        String name = file.getName();
        String[] parts = name.split("_");
        String fileType = parts[0];
        return fileType.equals(TEMP_FILE_NAME);
    }

    /**
     * Starts counting the press. Each timer tick adds one to mTimePassed, and after more than 10
     * ticks the long-press progress replaces this timer.
     */
    @Override
    public void mediaButtonDown() {
        RxUtils.createTimerMaxToZero(20 * 1, 100).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mMediaButtonDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                mTimePassed++;
                if (mTimePassed > 10) {
                    startPlayButtonProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                Lgi.err(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Turns the press into a long press. The press timer is swapped for a progress timer, and the
     * flag is set even when the view has detached. When the count reaches 210,
     * stopPlayButtonProgress asks whether to rebuild the clips.
     */
    private void startPlayButtonProgress() {
        if (mMediaButtonDisposable != null) {
            mMediaButtonDisposable.dispose();
            mMediaButtonDisposable = null;
        }
        mTimePassed = 0;
        mIsLongTapDetected = true;
        if (mEditPostView == null || !mEditPostView.isViewAttached()) {
            return;
        }
        mEditPostView.setPlayButtonProgress(0);
        mEditPostView.showPlayButtonProgress();

        final int TIME_MILLIS_BLOCK = 210;
        RxUtils.createTimerZeroToMax(TIME_MILLIS_BLOCK, 10).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mMediaButtonDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                // The progress is the tick value as a percentage of 210. For example, 105 / 2.1
                // gives 50.
                mProgressToPlayButton = Math.round(integer * 1f / (TIME_MILLIS_BLOCK / 100f));
                if (integer < TIME_MILLIS_BLOCK) {
                    mEditPostView.setPlayButtonProgress(mProgressToPlayButton);
                } else {
                    stopPlayButtonProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                Lgi.err(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Resets the progress UI and counters, then asks for confirmation before rebuildFlow. The
     * long-tap flag stays set while the dialog is open, so a button release meanwhile is treated
     * as the end of a hold.
     */
    private void stopPlayButtonProgress() {
        if (mMediaButtonDisposable != null) {
            mMediaButtonDisposable.dispose();
            mMediaButtonDisposable = null;
        }
        if (mEditPostView != null && mEditPostView.isViewAttached()) {
            mEditPostView.hidePlayButtonProgress();
            mEditPostView.setPlayButtonProgress(0);
        }
        mTimePassed = 0;
        mProgressToPlayButton = 0;
        mIsLongTapDetected = true;
        MessageBox.showWithCustomButtons(mMainView.getActivity(), mContext.getString(R.string.str_rebuild_alert2),
                mContext.getString(R.string.str_clips_recreate), mContext.getString(R.string.str_cancel), true,
                new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        mIsLongTapDetected = false;
                        rebuildFlow();
                    }

                    @Override
                    public void onCancel() {
                        mIsLongTapDetected = false;
                    }
                });
    }

    /**
     * On release the press timer always stops. A long press, or 10 or more ticks, only resets the
     * play-button progress. A shorter press is a tap that plays, pauses or offers music.
     */
    @Override
    public void mediaButtonUp() {
        if (mMediaButtonDisposable != null) {
            mMediaButtonDisposable.dispose();
            mMediaButtonDisposable = null;
        }
        // With exactly 10 ticks the progress never started, because that needs more than 10, yet
        // the release still counts as a hold and does not toggle playback.
        if (mIsLongTapDetected || mTimePassed >= 10) {
            mEditPostView.hidePlayButtonProgress();
            mEditPostView.setPlayButtonProgress(0);
            mIsLongTapDetected = false;
        } else {                                                                                    // надо стартовать работу плейера
            clickMediaPerformedEditPost();
            mTimePassed = 0;
        }
    }

    final void rebuildFlow() {
        // getMovieDurationInMs returns milliseconds, which are converted to seconds before
        // rounding and sending.
        long totalMs = mEventConfig.getMovieDurationInMs();
        float totalSecondsFloat = totalMs * 1f / 1000f;
        totalSecondsFloat = KtUtilsKt.roundToOneDigit(totalSecondsFloat);
        // For example, 77,450 ms becomes 77.45 before roundToOneDigit. The answer updates the
        // stored config first; then either the empty-answer dialog or the rebuild follows.
        mFirebaseDb.mediaFetchClipsV2(mSession.getCurrentEvent().getUUID(), totalSecondsFloat, v2 -> {
                mStorageController.updateEventConfigByMediaClips(v2, () -> {
                    mMainView.hideProgress();
                    if (v2.getClips() == null || v2.getClips().size() == 0) {
                        MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error),
                                mContext.getString(R.string.str_nothing_to_download),
                                new MessageBox.DialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (!isCurrentEventValid()) {
                                            return;
                                        }
                                        onBackEditPost();
                                    }

                                    @Override
                                    public void onCancel() {
                                        // nothing to do
                                    }
                                });
                        return;
                    }
                    continueEditEventFlow(v2);
                }, e -> {
                    Lgi.p();
                    Lgi.err(e.getMessage(), e);
                    mMainView.hideProgress();
                    MessageBox.showError(mMainView.getActivity(), "ERR_037: ");
                });
        }, e -> {
                Lgi.err(e.getMessage(), e);
                mMainView.hideProgress();
                MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_error),
                        mContext.getString(R.string.str_edit_push_error), null);
        });
    }

    /**
     * Goes straight on to the server-side rebuild.
     */
    private void continueEditEventFlow(MediaClipsV2 v2) {
        startBirdsServerSide(v2);
    }

    /**
     * Switches to the merge progress screen, then deletes the event's stored config and edit
     * project on an I/O thread, waiting one second. Back on the main thread, the new targets and
     * format go to preferences, the session and the server. The folders for the new parts are
     * prepared, and the merge screen is shown.
     */
    private void startBirdsServerSide(MediaClipsV2 v2) {
        mEditPostView = null;
        mMainView.replaceFragment(CloudProgressFragment.newInstance(mContext.getString(R.string.str_cloud_progress_merging_video), false, true));

        Observable.create(emitter -> {
            StorageUtils.deleteEventConfig(mContext, mSession.getCurrentEvent().getUUID());
            StorageUtils.deleteEditProject(mContext, mSession.getCurrentEvent().getUUID());
            TimeUnit.SECONDS.sleep(1);
            emitter.onNext(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Not kept as mCloudProgressDisposable: the progress screen shown above
                        // resumes after this subscription, and onResumeCloudProgress would cancel
                        // the pending emission, so the new parts would never download.
                    }

                    @Override
                    public void onNext(Object o) {
                        StaticPrefs.getInstance().resetEventDemandTargets(mContext, v2.getTargets());
                        mSession.getCurrentEvent().setTargets(v2.getTargets());
                        mSession.getCurrentEvent().setFormat(v2.getFormat());
                        mFirebaseDb.updateEventTargetToServer(mSession.getCurrentEvent().getUUID(), v2.getTargets());
                        // The folders for the new parts are prepared and their download starts;
                        // a folder failure is logged and shows ERR_021.
                        mMediaUtils.prepareFolderToMovieParts(v2, targets -> {
                            Lgi.p("Folders create");
                            ESWorker.startWork(mContext, mMainView.getLifecycleOwner(), mSession.getCurrentEvent(), targets, v2);
                        }, throwable -> {
                            Lgi.err(throwable.getMessage(), throwable);
                            MessageBox.showError(mMainView.getActivity(), "ERR_021: ");
                        });
                        // Called in the same onNext, right after the folder preparation is
                        // requested.
                        startMergeScreen();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                        mCloudProgressDisposable = null;
                        mMainView.hideProgress();
                        MessageBox.showError(mMainView.getActivity(), "ERR_016: ");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Cancels any pending cloud-progress subscription. If the event's targets marker is still set,
     * the marker is removed and the parts are loaded as if the download had just finished.
     */
    @Override
    public void onResumeCloudProgress() {
        if (mCloudProgressDisposable != null) {
            mCloudProgressDisposable.dispose();
            mCloudProgressDisposable = null;
        }
        if (StaticPrefs.getInstance().isEventTargetsNeedToReceive(mContext, mSession.getCurrentEvent().getUUID())) {
            StaticPrefs.getInstance().removeEventTargetsMarker(mContext, mSession.getCurrentEvent().getUUID());
            onFinishDownloadingMovieParts();
        }
    }

    /**
     * Pausing the progress screen cancels any pending cloud-progress subscription.
     */
    @Override
    public void onPauseCloudProgress() {
        if (mCloudProgressDisposable != null) {
            mCloudProgressDisposable.dispose();
            mCloudProgressDisposable = null;
        }
    }

    /**
     * Declining to add music starts or pauses the video anyway.
     */
    @Override
    public void clickDeclineOnAddMusic() {
        mEditPostView.toggleVideo();
    }

    /**
     * Flips the playing part's video sound flag, updates the icon, and writes the flag into the
     * config before saving. The first list entry with the same media uuid gets the same flag, and
     * the view item is redrawn. Nothing happens when no part is playing.
     */
    @Override
    public void clickVideoSoundSwitcher() {
        ClipPart part = mEditPostView.getPlayingPart();
        if (part == null) {
            return;
        }

        part.setVideoSoundAvailable(!part.isVideoSoundAvailable());
        if (part.isVideoSoundAvailable()) {
            mEditPostView.showVideoSoundEnable();
        } else {
            mEditPostView.showVideoSoundDisable();
        }
        mEventConfig.updateLoud(part);
        setShareButtonStateOnEditScreen(true);
        mStorageController.updateEventConfigSilent(mEventConfig);
        for (ClipPart p : mPreparedList) {
            if (p.getClipItemSource().getUuidMediaFile().equals(part.getClipItemSource().getUuidMediaFile())) {
                p.setVideoSoundAvailable(part.isVideoSoundAvailable());
                break;
            }
        }
        mEditPostView.updateItem(part);
    }

    /**
     * Writes mInTimeState to preferences, switches the progress type to merge, and drops the edit
     * and final screen references before the progress fragment replaces them.
     */
    private void startMergeScreen() {
        mPrefs.setIsShuffle(mInTimeState);
        mCloudProgressType = TYPE_CP_MERGE_VIDEO;
        mEditPostView = null;
        mFinalPostView = null;
        mMainView.replaceFragment(CloudProgressFragment.newInstance(mContext.getString(R.string.str_cloud_progress_merging_video), false, isAds()));
    }

    /**
     * Ads are always requested on the merge progress screen.
     */
    private boolean isAds() {
        return true;
    }

    /**
     * Saves the playing part, index, playback position and music position before the player is
     * released. onResumeEditPost needs all four to restore the state.
     */
    @Override
    public void onPauseEditPost() {
        if (mEditPostView == null || !mEditPostView.isViewAttached()) {
            return;
        }
        mCurrentPlayingClip = mEditPostView.getPlayingPart();
        mCurrentIndex = mEditPostView.getCurrentPlaylistPosition();
        mCurrentPosInPlayback = mEditPostView.getCurrentPlaybackPosition();
        musicPosition = mEditPostView.getMusicPosition();
        Lgi.p("musicPosition: " + musicPosition);
        mEditPostView.releaseExoPlayer();
    }

    /**
     * Rebuilds the player at the saved index, applies the event's format ("square", "vertical", or
     * wide for any other value), reloads the list and seeks. After 256 ms it reloads the playlist,
     * restores music and filter, and seeks video and music again, provided the view is still
     * attached.
     */
    @Override
    public void onResumeEditPost() {
        if (mEditPostView == null || !mEditPostView.isViewAttached()) {
            return;
        }
        mEditPostView.initExoPlayer(mCurrentIndex);
        String format = mSession.getCurrentEvent().getFormat();
        if (format.equals("square")) {
            mEditPostView.setFormatSquare();
        } else if (format.equals("vertical")) {
            mEditPostView.setFormatVertical();
        } else {
            mEditPostView.setFormatWide();
        }
        initListOnEditPost();
        mEditPostView.seekToPosition(mCurrentIndex, mCurrentPosInPlayback);

        new Handler().postDelayed(() -> {
            if (mEditPostView != null && mEditPostView.isViewAttached()) {
                mEditPostView.reloadPlaylist(true);
                initMusic();
                onFilterSelectedNew(mEventConfig.getFilterType());
                mEditPostView.seekToPosition(mCurrentIndex, mCurrentPosInPlayback);
                mEditPostView.seekMusicToPosition(musicPosition);
            }
        }, 16*16L);
    }

    /**
     * A short tap with nothing played yet and no music in the config shows the music popup. Any
     * other short tap starts or pauses the video.
     */
    private void clickMediaPerformedEditPost() {
        String flockMusicFileAsset = mEventConfig.getFlockMusicFileAsset();
        String userMusicFilePath = mEventConfig.getUserMusicFilePath();
        // nothing played yet and no music chosen: offer to add music first
        if (!mEditPostView.isVideoStarted() && mCurrentPlayingClip == null
                && (flockMusicFileAsset == null || flockMusicFileAsset.length() == 0)
                && (userMusicFilePath == null || userMusicFilePath.length() == 0)) {
            mEditPostView.showMusicPopup();
        } else {
            mEditPostView.toggleVideo();
        }
    }

    /**
     * true only with both a current event and a user. Without an event it opens event creation;
     * without a user it opens login. Either way it clears the top of the stack and finishes this
     * activity, so callers must return at once.
     */
    private boolean isCurrentEventValid() {
        if (mSession.getCurrentEvent() == null) {
            Intent intent = CreateEventActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mMainView.startNextActivity(intent);
            Lgi.p("finish5");
            mMainView.getActivity().finish();
            return false;
        }
        if (mSession.getUser() == null) {
            Intent intent = LoginActivity.newIntent(mContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mMainView.startNextActivity(intent);
            Lgi.p("finish6");
            mMainView.getActivity().finish();
            return false;
        }
        return true;
    }

    /**
     * Turns loaded parts into the working playlist. An empty or null list sends the user to the
     * clip library with ERR_020. Otherwise parts follow the stored clip order when one exists, the
     * first part matching each uuid is taken, and parts missing from the order are dropped. Stored
     * sound flags are then applied, and the filter previews are built.
     */
    final void continueClipPartsFlow(List<ClipPart> parts) {
        if (parts == null || parts.size() == 0) {
            Lgi.p("parts == null || parts.size() == 0");
            Lgi.p("finish1");
            Intent intent = ClipLibActivity.newIntentAndShowError(mContext, "ERR_020: ", "no clips available");
            mMainView.startNextActivity(intent);
            mMainView.getActivity().finish();
            return;
        }

        // restore the stored clip order, if any
        List<ClipPart> ordered = new ArrayList<>();
        if (mEventConfig.getClipOrder() != null && mEventConfig.getClipOrder().size() > 0) {
            for (String uuid : mEventConfig.getClipOrder()) {
                for (ClipPart part : parts) {
                    if (part.getClipItemSource().getUuidMediaFile().equals(uuid)) {
                        ordered.add(part);
                        break;
                    }
                }
            }
        } else {
            ordered.addAll(parts);
        }

        // restore the stored per-clip sound settings
        Map<String, Boolean> louds = mEventConfig.getLouds();
        if (louds != null && louds.size() > 0) {
            for (ClipPart part : ordered) {
                LocalMediaItem source = part.getClipItemSource();
                if (source != null) {
                    Boolean loud = louds.get(source.getUuidMediaFile());
                    if (loud != null) {
                        part.setVideoSoundAvailable(loud);
                    }
                }
            }
        }
        // Copied into a new list, so mPreparedList does not share the ordering buffer.
        mPreparedList = new ArrayList<>(ordered);
        createFilterThumbnails();
    }

    /**
     * Builds the filter previews once per event. A frame from a randomly chosen part is loaded
     * through Glide at a quarter of the event's width and height and passed to the media utils.
     * Previews that already exist are read back instead. A preview failure leaves the editor and
     * shows ERR_009.
     */
    private void createFilterThumbnails() {
        Random random = new Random();
        int width = mSession.getCurrentEvent().getWidth() / 4;
        int height = mSession.getCurrentEvent().getHeight() / 4;
        if (!mMediaUtils.isFiltersExist(mSession.getCurrentEvent().getUUID())) {
            RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
            builder.load(Uri.fromFile(mPreparedList.get(random.nextInt(mPreparedList.size())).getClipFile()))
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            mMediaUtils.createThumbnailsWithFilters(mSession.getCurrentEvent().getUUID(), bitmap,
                                    new MediaUtilsContract.OnCreateThumbsListener() {
                                        @Override
                                        public void onSuccess(Map<String, File> previews) {
                                            continueFiltersFlow(previews);
                                        }

                                        @Override
                                        public void onFail(Throwable e) {
                                            Lgi.err(e.getMessage(), e);
                                            onBackEditPost();
                                            MessageBox.showError(mMainView.getActivity(), "ERR_009: ");
                                        }
                                    });
                        }
                    });
        } else {
            continueFiltersFlow(mMediaUtils.getFilters(mSession.getCurrentEvent().getUUID()));
        }
    }

    /**
     * Keeps the preview map, drops the final post and cloud progress views, and opens the edit
     * screen in the config's order mode. After 500 ms, a launch intent whose "evt" extra is
     * "exports/completed" offers the export's "url" extra for sharing.
     */
    private void continueFiltersFlow(Map<String, File> filterPreviews) {
        mFilterPreviews = filterPreviews;
        if (mFilterType == FilterType.NONE) {
            mFinalPostView = null;
            mCloudProgressView = null;
            if (mEventConfig.getClipOrderType() == EventConfig.TYPE_IN_TIME) {
                mMainView.replaceFragment(EditPostFragment.newInstanceInTime());
            } else {
                mMainView.replaceFragment(EditPostFragment.newInstanceShuffle());
            }

            // a finished export passed in the launch intent is offered for sharing
            new Handler().postDelayed(() -> {
                if (mMainView != null) {
                    if (mEditPostView != null && mEditPostView.isViewAttached()) {
                        Intent intent = mMainView.getIntent();
                        if (intent.getStringExtra("evt") != null
                                && intent.getStringExtra("evt").equals("exports/completed")) {
                            onMovieReadyToShare(new OnMovieDoneEvent(mContext.getString(R.string.str_ready_to_share),
                                    intent.getStringExtra("url"), "", intent.getStringExtra("evt")));
                        }
                    }
                }
            }, 500);
        } else {
            onFilterSelectedOld(mFilterType);
        }
    }

    /**
     * The connectivity receiver is registered only while the main view is resumed.
     */
    @Override
    public void onResumeMainView() {
        registerReceivers();
    }

    /**
     * Unregistered on pause, so the receiver never touches a paused screen.
     */
    @Override
    public void onPauseMainView() {
        unregisterReceivers();
    }

    @Override
    public void checkAuth() {

    }

    @Override
    public void clickPrevScreenOnFinaPost() {

    }


    /**
     * If the event's download worker is still in progress, it is reattached to the main view's
     * lifecycle. A failed status check is logged and sent as a crash report with the user and
     * event uuids.
     */
    private void checkDownloading() {
        ESWorker.isDownloadInProcess(mContext, mSession.getCurrentEvent().getUUID(), new ESWorker.OnDownloadStatusListener() {
            @Override
            public void onDownloadInProcess() {
                ESWorker.continueWork(mMainView.getLifecycleOwner(), mSession.getCurrentEvent().getUUID());
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.p();
                Lgi.err(e.getMessage(), e);
                FlockErrors.makeCrashReport(e, "isDownloadInProcess in receiver in Edit Screen",
                        mSession.getUser().getUuid(), mSession.getCurrentEvent().getUUID(), "ESWorker.isDownloadInProcess");
            }
        });
    }

    /**
     * Updates the share button availability; applied only while the edit screen is attached.
     */
    final void setShareButtonStateOnEditScreen(boolean available) {
        if (mEditPostView == null || !mEditPostView.isViewAttached()) {
            return;
        }
        // The state is stored only when the view is attached. While detached,
        // mIsShareButtonAvailable keeps its earlier value, and setView(EditPostView) reapplies
        // that value.
        mIsShareButtonAvailable = available;
        mEditPostView.setUploadButtonAvailable(mIsShareButtonAvailable);
    }

    /**
     * Listens for the platform connectivity-change broadcast with the receiver above.
     */
    private void registerReceivers() {
        mMainView.getActivity().registerReceiver(mReceiverInetChecker, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The
     * exception is logged and ignored, so a pause without a matching resume does not crash.
     */
    private void unregisterReceivers() {
        try {
            mMainView.getActivity().unregisterReceiver(mReceiverInetChecker);
        } catch (Exception ex) {
            Lgi.p(ex.getMessage());
        }
    }


    /**
     * Offers the ready movie's URL. Confirming opens a second choice: share it through the system
     * share sheet, or post it to the event's public chat. Cancelling the first dialog, while the
     * edit screen is attached, asks whether to keep editing.
     */
    @Override
    public void onMovieReadyToShare(OnMovieDoneEvent event) {
        MessageBox.showWithCustomButtons(mMainView.getActivity(), event.getMessage(), mContext.getString(R.string.str_share),
                mContext.getString(R.string.str_cancel), true, new MessageBox.DialogListener() {
                    @Override
                    public void onConfirm() {
                        MessageBox.showWithCustomButtons(mMainView.getActivity(),
                                mContext.getString(R.string.str_select_action_share),
                                mContext.getString(R.string.str_share),
                                mContext.getString(R.string.str_send_to_flock),
                                true, new MessageBox.DialogListener() {
                            @Override
                            public void onConfirm() {
                                shareUrl(event.getUrl());
                            }

                            @Override
                            public void onCancel() {
                                // Fetches the public chat groups, sorts them, and stores them as
                                // the session's chat root. The URL is then posted to the first
                                // group under a fresh upper-case UUID key. No groups shows
                                // ERR_005, and fetch or post failures show ERR_004 or ERR_006.
                                mMainView.showProgress(R.string.str_loading);
                                mFirebaseDb.getPublicChat(mSession.getCurrentEvent().getUUID(), new FirebaseDb.OnChatGroupsListener() {
                                    @Override
                                    public void onSuccess(List<ChatGroup> chatGroups) {
                                        if (chatGroups != null && chatGroups.size() > 0) {
                                            ChatGroup.sort(chatGroups);
                                            ChatEventRoot result = new ChatEventRoot();
                                            result.setChats(chatGroups);
                                            result.setEventUUID(mSession.getCurrentEvent().getUUID());
                                            mSession.setCurrentChatRoot(result);

                                            ChatGroup group = chatGroups.get(0);
                                            String messageKey = UUID.randomUUID().toString().toUpperCase();
                                            String url = event.getUrl();
                                            mFirebaseDb.postMessage(mSession.getCurrentEvent().getUUID(),
                                                    group.getKey(), url, messageKey, new FirebaseDb.OnActionListener() {
                                                        @Override
                                                        public void onSuccess() {
                                                            mMainView.hideProgress();
                                                            MessageBox.showSimpleOnlyOk(mMainView.getActivity(), mContext.getString(R.string.str_done),
                                                                    mContext.getString(R.string.str_success_operation),
                                                                    new MessageBox.DialogListener() {
                                                                        @Override
                                                                        public void onConfirm() {
                                                                            showSimpleDialog();
                                                                        }

                                                                        @Override
                                                                        public void onCancel() {

                                                                        }
                                                                    });
                                                        }

                                                        @Override
                                                        public void onFail(Throwable e) {
                                                            mMainView.hideProgress();
                                                            Lgi.err(e.getMessage(), e);
                                                            MessageBox.showError(mMainView.getActivity(), "ERR_006: ");
                                                        }
                                                    });
                                        } else {
                                            mMainView.hideProgress();
                                            MessageBox.showError(mMainView.getActivity(), "ERR_005: ");
                                        }
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        mMainView.hideProgress();
                                        Lgi.err(e.getMessage(), e);
                                        MessageBox.showError(mMainView.getActivity(), "ERR_004: ");
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        if (mEditPostView != null && mEditPostView.isViewAttached()) {
                            if (mMainView != null) {
                                MessageBox.showSimpleYesNo(mMainView.getActivity(), mContext.getString(R.string.str_dialog_body_edit_post_continue),
                                        new MessageBox.DialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                return;
                                            }

                                            @Override
                                            public void onCancel() {
                                                onBackEditPost();
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Shares with request code 256, which onMainViewResult ignores, and disables the upload button
     * on the edit screen.
     */
    private void shareUrl(String url) {
        mMainView.shareText(mContext.getString(R.string.str_invite_friends), url, 256);
        mEditPostView.setUploadButtonAvailable(false);
    }

    /**
     * Reads the file's duration in milliseconds from its metadata. Any throwable, including a
     * NumberFormatException from a missing value, is rethrown unchecked through sneakyRethrow.
     */
    private long getVideoLength(File dstVideoFileByFilter) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(mContext, Uri.fromFile(dstVideoFileByFilter));
            String val = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long videoLengthInMilli = Long.parseLong(val);
            mmr.release();
            return videoLengthInMilli;
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    /**
     * example input: frame= 1277 fps= 46 q=29.0 size=    7249kB time=00:00:42.61 bitrate=1393.1kbits/s speed=1.55x
     *
     * @param rawText rawText
     */
    private long getTimeByString(String rawText) {
        String extractedString = "";

        long resultCalculatingMillis;

        String[] parts = rawText.split(" ");

        for (String part : parts) {
            if (part.contains("time")) {
                extractedString = part;
                break;
            }
        }

        if (extractedString.length() > 0 && extractedString.contains("=")) {
            try {
                resultCalculatingMillis = 0;
                // For the sample input, the token "time=00:00:42.61" gives "00:00:42.61", which is
                // cut to at most 11 characters.
                String timePart = extractedString.split("=")[1];
                String timeNormalizedString = timePart;
                int formatMax = 11;
                if (timePart.length() > formatMax) {
                    timeNormalizedString = timePart.substring(0, formatMax);
                }

                String[] parts2 = timeNormalizedString.split(":");

                // Hours and minutes are converted to ms, then seconds. The fraction gets a "0"
                // appended and is added as ms. For example, 42 s and "61" become 42,000 + 610 =
                // 42,610. Without a "time" token, or on any parse error, it returns 0.
                resultCalculatingMillis += Integer.parseInt(parts2[0]) * 60 * 60 * 1000;
                resultCalculatingMillis += Integer.parseInt(parts2[1]) * 60 * 1000;

                resultCalculatingMillis += Integer.parseInt(parts2[2].split("\\.")[0]) * 1000;

                String tempValue = parts2[2].split("\\.")[1] + "0";
                resultCalculatingMillis += Integer.parseInt(tempValue);
                return resultCalculatingMillis;
            } catch (Exception e) {
                Lgi.err(e.getMessage(), e);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged. At the
        // call site T is inferred as RuntimeException, so no throws clause is required. The
        // declared return type lets callers write throw, but that statement is never reached.
        throw (T) thrown;
    }

    //endregion

}
