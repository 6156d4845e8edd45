/*
 * Implements the app's storage layer for media items, events and per-event configurations, running
 * database work on RxJava's io scheduler and delivering results to listeners on the Android main
 * thread. Captured photos and videos become LocalMediaItem records that are added to the session's
 * memory, inserted through the database helper and queued as upload commands on a UDController
 * built in the constructor. syncStorage reconciles the current event's rows with the files on
 * disk, then on success calls syncRemote, which compares them with the event fetched from
 * Firebase, deletes items removed remotely and queues downloads for remote items not held locally.
 * Square videos are cropped by transformVideoToSquare; syncStorage collects items whose crop
 * failed into a queue that startRepairItems works through one item at a time. Most methods read
 * the session's current event and user, so both must be set before they are called.
 */
package com.meltanor.app.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.meltanor.app.common.FlockErrors;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.common.ParsedPath;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.db.events.OnErrorWhenRemoveEvent;
import com.meltanor.app.db.events.OnSyncCompletedEvent;
import com.meltanor.app.db.parts.SyncInfo;
import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.db.room.LocalFlockEvent;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.db.ud.Downloader;
import com.meltanor.app.db.ud.UDCommand;
import com.meltanor.app.db.ud.UDController;
import com.meltanor.app.db.ud.UDControllerImpl;
import com.meltanor.app.db.ud.Uploader;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.RemoteMediaItem;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.media.media_events.EventVideoCropComplete;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The in-progress flags, the repair queue and its id set are instance fields, so the overlap
 * guards in syncStorage and startRepairItems only hold against calls made on the same object.
 */
public class StorageControllerImpl implements StorageController {

//----------------------------------------------------------------------------------------------------------------------

    interface TransformListener {
        /**
         * Called from the crop success callback after the item's flags are reset, its update is
         * requested and its upload is queued; startRepairItems uses it to move on to the next
         * failed item.
         */
        void onSuccess(LocalMediaItem item);

        /**
         * Called with the error after the item has been marked as preparing and failed, either
         * from the crop failure callback or from an exception thrown while reading metadata or
         * parsing it.
         */
        void onFail(Throwable error);
    }

//----------------------------------------------------------------------------------------------------------------------

    private Context             mContext;
    /**
     * Saves downloaded profile images and performs the ffmpeg square crop used by
     * transformVideoToSquare.
     */
    private MediaUtilsContract  mMediaUtils;
    private FlockPreferences    mPreferences;
    private DbHelperImpl        mDbHelper;
    private FirebaseDb          mFirebaseDb;
    private FlockSession        mSession;
    private Uploader            mUploader;
    private Downloader          mDownloader;
    /**
     * Built here rather than passed in; every upload and download command in this class is queued
     * on it.
     */
    private UDController        mUDController;
    /**
     * Bound to the looper of the thread that runs the constructor; it only delays the crop-failure
     * notification in transformVideoToSquare.
     */
    private Handler             mErrorHandler;
    /**
     * Guards syncStorage against overlapping runs; it is set on the calling thread and cleared in
     * the main-thread callbacks of the local phase.
     */
    private boolean             isSyncInProcess = false;

    /**
     * Media ids of the items currently in mLocalItemsFailList, so repeated syncs do not queue the
     * same failed item twice; changed only while holding this object's monitor.
     */
    private Set<String>              mLocalItemsIds;
    /**
     * Queue of items whose crop failed, sorted oldest first by syncStorage and drained from index
     * 0 by startRepairItems.
     */
    private List<LocalMediaItem>     mLocalItemsFailList;
    /** True while a repair chain runs, so syncStorage does not start a second one. */
    private boolean                  isRepairInProcess = false;

//----------------------------------------------------------------------------------------------------------------------

    public StorageControllerImpl(Context             context,
                                 MediaUtilsContract  mediaUtils,
                                 FlockPreferences    preferences,
                                 DbHelperImpl        dbHelper,
                                 FirebaseDb          firebaseDb,
                                 FlockSession        session,
                                 Uploader            uploader,
                                 Downloader          downloader) {
        // The no-argument Handler constructor needs a Looper on the current thread, so the
        // controller must be created on a thread that has one, such as the main thread.
        mErrorHandler       = new Handler();
        mLocalItemsIds      = new HashSet<>();
        mLocalItemsFailList = new ArrayList<>();

        mContext        = context;
        mMediaUtils     = mediaUtils;
        mPreferences    = preferences;
        mDbHelper       = dbHelper;
        mFirebaseDb     = firebaseDb;
        mSession        = session;
        mUploader       = uploader;
        mDownloader     = downloader;
        mUDController   = new UDControllerImpl(context, preferences, firebaseDb, dbHelper, session);
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void getUserProfileImages(List<String>                       usersUUIDs,
                                     OnUserProfileImagesListener        onSuccessListener,
                                     OnFailListener                     onFailListener) {
        // Decodes each user's stored profile image on the io thread and emits one map keyed by
        // uuid. A uuid whose file lookup returns null is left out of the map; a file that cannot
        // be decoded puts a null bitmap under that uuid, because decodeFile returns null in that
        // case.
        Observable.create((ObservableOnSubscribe<Map<String, Bitmap>>) emitter -> {
            Map<String, Bitmap> images = new HashMap<>();
            for (String uuid : usersUUIDs) {

                File file = StorageUtils.getUsersProfileImageFile(mContext, uuid);
                if (file != null) {
                    String filePath = file.getAbsolutePath();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 stores two bytes per pixel with no alpha channel instead of four,
                    // halving the memory each decoded profile image takes.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bm = BitmapFactory.decodeFile(filePath, options);
                    images.put(uuid, bm);
                }
            }
            // Only one emission is made and onComplete is never called; the observer ignores
            // completion, so onNext alone carries the result.
            emitter.onNext(images);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Map<String, Bitmap>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull Map<String, Bitmap> images) {
                onSuccessListener.onSuccess(images);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                onFailListener.onFail(e);
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void loadUsersProfileImageFromParticipants(List<FlockEvent> events) {
        // Requests nothing for a participant whose profile image file already exists; otherwise it
        // asks Firebase for the image URL and passes it to media utils to save into that user's
        // file. The caller gets no result, and failures are only logged.
        for (FlockEvent event : events) {
            Map<String, ?> userUUIDs = event.getParticipantsWhoMadeNewClips();
            // Only the map keys, the participant uuids, are used; the values are never read.
            for (Map.Entry<String, ?> e : userUUIDs.entrySet()) {
                // check before request
                if (!StorageUtils.isUserProfileImageExist(mContext, e.getKey())) {
                    mFirebaseDb.getUserProfileImage(e.getKey(),
                        url -> {
                            // Load and save profile image
                            Lgi.p("User profile url: " + url);
                            // The target file is looked up again inside the callback from the same
                            // uuid, so it is the same path the existence check used.
                            mMediaUtils.saveUserProfileImage(url, StorageUtils.getUsersProfileImageFile(mContext, e.getKey()));
                        },
                        error -> Lgi.err(error.getMessage(), error));
                }
            }
        }
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void getAllLocalEvents(OnAllLocalEventsListener onSuccessListener,
                                  OnFailListener           onFailListener) {
        // Loads every stored event, deserializes each one on the io thread and hands the whole
        // list to the listener on the main thread; errors from the query or deserialization reach
        // onFailListener.
        Observable.create((ObservableOnSubscribe<List<LocalFlockEvent>>) emitter -> {
            List<LocalFlockEvent> events = mDbHelper.getAllLocalEvents();
            for (LocalFlockEvent event : events) {
                // Deserialization happens here, off the main thread, for every event before the
                // list is emitted, so the listener receives ready objects.
                event.deserialize();
            }
            emitter.onNext(events);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<LocalFlockEvent>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull List<LocalFlockEvent> events) {
                onSuccessListener.onSuccess(events);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                onFailListener.onFail(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void saveEventsToLocalSilent(List<FlockEvent> events, String currentUserUUID) {
        // Converts all events for the given user and stores them in one batch on the io thread.
        // subscribe() is called with no callbacks, so nothing is reported back and an error is
        // passed to RxJava's global error handler.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            mDbHelper.saveAllEventsToLocal(LocalFlockEvent.createList(events, currentUserUUID));
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
    }

    @Override
    public void saveEventToLocalSilent(FlockEvent event, String currentUserUUID) {
        // Same as saveEventsToLocalSilent, but converts and stores a single event.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            mDbHelper.saveEventToLocal(LocalFlockEvent.create(event, currentUserUUID));
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateEventConfigByMediaClips(MediaClipsV2                                          v2,
                                              @Nullable OnSuccessListener                           onSuccess,
                                              @Nullable OnFailListener                              onFail) {
        // The lookup, init, serialization and save all run on the io thread; both listeners are
        // optional and, when given, are called on the main thread.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            EventConfig config = mDbHelper.getEventConfig(v2.getEventKey());
            boolean isCreate = false;
            // A missing config is created and initialised with isCreate true. An existing one
            // keeps its stored state and its clips, unless the movie's length was just changed:
            // then the new parts follow the new clips.
            if (config == null) {
                config = new EventConfig(v2.getEventKey(), EventConfig.TYPE_IN_TIME);
                isCreate = true;
            }
            config.init(v2,isCreate || config.isAfterDurationChange());
            // serializeInJson runs before addEventConfig so the stored row holds the serialized
            // form of the state that init has just built.
            config.serializeInJson();
            mDbHelper.addEventConfig(config);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (onFail != null) {
                    onFail.onFail(e);
                }
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void rebuildEventConfig(MediaClipsV2                                          v2,
                                              @Nullable OnSuccessListener                           onSuccess,
                                              @Nullable OnFailListener                              onFail) {
        // Unlike updateEventConfigByMediaClips, this deletes any stored config for the event first
        // and builds a fresh TYPE_IN_TIME config, so no previously stored state for that event
        // survives.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            mDbHelper.deleteEventConfig(v2.getEventKey());

                    EventConfig config = new EventConfig(v2.getEventKey(), EventConfig.TYPE_IN_TIME);
            // Passing true makes init take the clips from v2, exactly as for a newly created
            // config.
            config.init(v2,true);
            config.serializeInJson();
            mDbHelper.addEventConfig(config);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        if (onSuccess != null) {
                            onSuccess.onSuccess();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (onFail != null) {
                            onFail.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() { }
                });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateEventConfigSilent(EventConfig config) {
        // Uses the same save as updateEventConfig with no listeners, so both the result and any
        // error are dropped.
        updateEventConfig(config, null, null);
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateEventConfig(EventConfig                                           config,
                                  @Nullable OnSuccessListener                           onSuccess,
                                  @Nullable OnFailListener                              onFail) {
        // The caller's config object is serialized in place on the io thread and then stored, so
        // the object passed in is changed by this call.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            config.serializeInJson();
            mDbHelper.addEventConfig(config);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (onFail != null) {
                    onFail.onFail(e);
                }
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void getEventConfig(String eventKey,
                               OnEventConfigSuccessListener onSuccess,
                               OnFailListener onFail) {
        // Emits the stored config for the key, or creates and stores a default TYPE_IN_TIME config
        // when none exists, so onSuccess never receives null. Unlike the other config methods,
        // both listeners are called without a null check.
        Observable.create((ObservableOnSubscribe<EventConfig>) emitter -> {
            EventConfig config = mDbHelper.getEventConfig(eventKey);
            if (config == null) {
                config = new EventConfig(eventKey, EventConfig.TYPE_IN_TIME);
                mDbHelper.addEventConfig(config);
            }
            // deserialize runs on both a stored config and a freshly created one before it is
            // emitted.
            config.deserialize();
            emitter.onNext(config);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<EventConfig>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull EventConfig config) {
                onSuccess.onSuccess(config);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                onFail.onFail(e);
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void getAllEventConfigs(@Nullable OnAllEventConfigsListener onSuccess,
                                   @Nullable OnFailListener onFail) {
        // Emits the stored configs as the helper returns them, with no deserialize step, unlike
        // getEventConfig.
        Observable.create((ObservableOnSubscribe<List<EventConfig>>) emitter -> {
            List<EventConfig> configs = mDbHelper.getAllEventConfigs();
            emitter.onNext(configs);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<EventConfig>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull List<EventConfig> configs) {
                if (onSuccess != null) {
                    onSuccess.onSuccess(configs);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (onFail != null) {
                    onFail.onFail(e);
                }
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean isDownloadListEmpty() {
        // Both queue checks delegate to the UD controller built in the constructor.
        return mUDController.isDownloadEmpty();
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean isUploadListEmpty() {
        return mUDController.isUploadEmpty();
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void removeEvent(FlockEvent event) {
        // Removes the event in Firebase first; local items are deleted only after Firebase reports
        // success. On failure nothing local changes, the error is logged and an
        // OnErrorWhenRemoveEvent is posted on the default EventBus.
        mFirebaseDb.removeEvent(event,
                mSession.getUser().getUuid(),
                new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {
                mDbHelper.removeItemsFromEventAsync(event.getUUID());
                // The session's current event is cleared only when it is the removed one; the null
                // check comes first because no event may be current when this callback runs.
                if (mSession.getCurrentEvent() != null && event.getUUID().equals(mSession.getCurrentEvent().getUUID())) {
                    mSession.setCurrentEvent(null);
                }
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.err(e.getMessage());
                EventBus.getDefault().post(new OnErrorWhenRemoveEvent(e));

            }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void getAllClips(OnLocalItemsListener listener) {
        // Emits every local item across all events; an error reaches the listener's onError on the
        // main thread.
        Observable.create((ObservableOnSubscribe<List<LocalMediaItem>>) emitter -> {
            emitter.onNext(mDbHelper.getAllLocalItems());
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<LocalMediaItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull List<LocalMediaItem> items) {
                listener.onSuccess(items);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void saveImageToStorage(File file, boolean isImported) {
        // Builds the item on the calling thread and adds it to the session before the database
        // insert, so session readers see it at once. The insert and the updated-event flag run on
        // io, and the upload is queued on the main thread only after the insert succeeds.
        ParsedPath path = KtUtilsKt.parsePath(file.getAbsolutePath());
        LocalMediaItem item = new LocalMediaItem();
        // The media id is the parsed file name in upper case, e.g. a file named ab12cd gives
        // AB12CD; every sync and remote comparison matches items by this id.
        item.uuidMediaFile = path.getFileName().toUpperCase();
        // File.lastModified is in milliseconds and the value is divided by 1000, so createdAt is
        // stored in seconds; e.g. 1700000123456 ms becomes 1700000123.
        item.createdAt = (isImported? file.lastModified(): Lgi.time()) / 1000;
        item.eventUuid = mSession.getCurrentEvent().getUUID();
        item.creatorUuid = mSession.getUser().getUuid();
        item.isUploaded = false;
        item.localFilePath = file.getAbsolutePath();
        // Type 1 is set for images here; saveVideo and saveVideoSquare set 2.
        item.type = 1;
        // The file exists on the device, so no download is pending; syncStorage keeps a visible
        // item only if its file exists or this flag is set.
        item.isNeedToDownload = false;
        item.init();

        // Store item in memory
        mSession.addLocalItem(item);

        // Save in Database
        Observable.create((ObservableOnSubscribe<LocalMediaItem>) emitter -> {
            mDbHelper.addLocalItem(item);

            // Mark the current event as updated
            if (!StaticPrefs.getInstance().isEventUpdated(mContext, mSession.getCurrentEvent().getUUID())) {
                StaticPrefs.getInstance().setEventUpdated(mContext, mSession.getCurrentEvent().getUUID());
            }

            emitter.onNext(item);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LocalMediaItem>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull LocalMediaItem item) {
                // Upload image
                mUDController.addCommand(UDCommand.createUpload(item));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Lgi.err(e.getMessage(), e);
            }

            @Override
            public void onComplete() { }
        });

    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void saveVideo(File file) {
        // Follows the same path as saveImageToStorage for a video that needs no crop: createdAt is
        // always the current time, type is 2, and the upload is queued right after the insert.
        LocalMediaItem item = new LocalMediaItem();
        ParsedPath path = KtUtilsKt.parsePath(file.getAbsolutePath());
        item.uuidMediaFile = path.getFileName().toUpperCase();
        item.createdAt = Lgi.time() / 1000;
        item.eventUuid = mSession.getCurrentEvent().getUUID();
        item.creatorUuid = mSession.getUser().getUuid();
        item.isUploaded = false;
        item.localFilePath = file.getAbsolutePath();
        item.type = 2;
        item.isNeedToDownload = false;
        item.init();

        // Store item in memory
        mSession.addLocalItem(item);

        // Save in Database
        Observable.create((ObservableOnSubscribe<LocalMediaItem>) emitter -> {
            mDbHelper.addLocalItem(item);

            // Mark the current event as updated
            if (!StaticPrefs.getInstance().isEventUpdated(mContext, mSession.getCurrentEvent().getUUID())) {
                StaticPrefs.getInstance().setEventUpdated(mContext, mSession.getCurrentEvent().getUUID());
            }

            emitter.onNext(item);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LocalMediaItem>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull LocalMediaItem item) {
                // Upload video
                mUDController.addCommand(UDCommand.createUpload(item));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Lgi.err(e.getMessage(), e);
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void saveVideoSquare(File file) {
        // Bound to the calling thread's looper; the delayed crop is posted to it from the
        // main-thread onNext.
        Handler handler = new Handler();

        LocalMediaItem item = new LocalMediaItem();
        ParsedPath path = KtUtilsKt.parsePath(file.getAbsolutePath());
        item.uuidMediaFile = path.getFileName().toUpperCase();
        item.createdAt = Lgi.time() / 1000;
        item.eventUuid = mSession.getCurrentEvent().getUUID();
        item.creatorUuid = mSession.getUser().getUuid();
        item.isUploaded = false;
        item.localFilePath = file.getAbsolutePath();
        item.type = 2;
        item.isNeedToDownload = false;
        item.init();
        // Marked as preparing before it is stored, so syncStorage queues no upload for it until
        // the crop clears the flag.
        item.setPreparing(true);

        // Store item in memory
        mSession.addLocalItem(item);

        // Save in Database
        Observable.create((ObservableOnSubscribe<LocalMediaItem>) emitter -> {
            mDbHelper.addLocalItem(item);

            // Mark the current event as updated
            if (!StaticPrefs.getInstance().isEventUpdated(mContext, mSession.getCurrentEvent().getUUID())) {
                StaticPrefs.getInstance().setEventUpdated(mContext, mSession.getCurrentEvent().getUUID());
            }

            emitter.onNext(item);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LocalMediaItem>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull LocalMediaItem item) {
                // The crop starts 25 ms after the insert succeeds, on this handler's thread, so
                // the row exists before transformVideoToSquare requests its update. No listener is
                // passed, so the result shows only through the item's flags, the session and
                // EventBus.
                handler.postDelayed(() -> {
                    // Crop to square video
                    transformVideoToSquare(item, null);
                }, 25);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Lgi.err(e.getMessage(), e);
                // If the insert fails, no crop is attempted and only the in-memory preparing flag
                // is cleared.
                item.setPreparing(false);
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void removeLocalItem(LocalMediaItem item) {
        // Remove from current session
        mSession.removeLocalItem(item);

        // Soft delete: the item leaves the session at once, but its row stays with isHiden set and
        // the hiding user's uuid, and the change is then pushed to the Firebase event. syncStorage
        // sorts such rows into its hidden list, and syncRemote does not download remote items
        // whose id is in that list.
        Observable.create((ObservableOnSubscribe<LocalMediaItem>) emitter -> {
            // Hide item in database
            item.isHiden = true;
            item.isHidenUserUID = mSession.getUser().getUuid();
            mDbHelper.update(item);
            emitter.onNext(item);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LocalMediaItem>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull LocalMediaItem item) {
                // Update item in Firebase Event
                mFirebaseDb.updateClipFromEvent(item, new FirebaseDb.OnActionListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Lgi.err(e.getMessage(), e);
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateLike(LocalMediaItem item) {
        // Keeps at most one liked item in the current event: every other item's local like is
        // cleared, the matching item takes the passed value, and all rows are saved in one update.
        // E.g. with items A, B and C and B passed as liked, they end false, true, false; with B
        // passed as not liked, all three end false.
        Observable.create((ObservableOnSubscribe<LocalMediaItem>) emitter -> {
            List<LocalMediaItem> items = mDbHelper.getLocalItemsForEvent(mSession.getCurrentEvent().getUUID());
            for (LocalMediaItem i : items) {
                if (!i.getUuidMediaFile().equals(item.getUuidMediaFile())) {
                    i.setLikedLocal(false);
                } else {
                    i.setLikedLocal(item.isLikedLocal());
                }
            }
            mDbHelper.update(items);
            emitter.onNext(item);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<LocalMediaItem>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull LocalMediaItem item) {
                // Update likes in firebase
                mFirebaseDb.updateClipLikesInEvent(mSession.getCurrentEvent().getUUID(),
                        mSession.getUser().getUuid(), item);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Lgi.err(e.getMessage(), e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    @Override
    public void syncStorage() {
        // Returns at once while a sync is running. The flag is set here, before the io work
        // starts, and it is reset on the main thread.
        if (isSyncInProcess) {
            Lgi.p("Syncing in process, return...");
            return;
        }
        isSyncInProcess = true;

        // Start time for the duration log, which covers only the local phase up to onNext.
        final long startTime = Lgi.time();

        Observable.create((ObservableOnSubscribe<SyncInfo>) emitter -> {

            // Get local items
            Lgi.p("--== Syncing... ==--");
            // Only rows of the session's current event are reconciled; if there is no current
            // event, the exception thrown here is routed to onError and the remote phase is
            // skipped.
            List<LocalMediaItem> items      = mDbHelper.getLocalItemsForEvent(mSession.getCurrentEvent().getUUID());
            List<LocalMediaItem> actualList = new ArrayList<>();
            List<LocalMediaItem> deleteList = new ArrayList<>();
            List<LocalMediaItem> hiddenList = new ArrayList<>();

            // DEBUG
            Lgi.p("-- Items from db : " + items.size() + ", (current event: " + mSession.getCurrentEvent().getUUID() + ")");
            // Logs every row's state flags for debugging; this loop does not affect the result.
            for (LocalMediaItem item : items) {
                Lgi.p("uuid: " + item.getUuidMediaFile() + ", " +
                        "createdAt: " + item.createdAt + ", " +
                        "isUploaded: " + item.isUploaded + ", " +
                        "isDeletedFromDevice: " + item.isDeletedFromDevice + ", " +
                        "isDeletedFromFB: " + item.isDeletedFromFB + ", " +
                        "isDeletedFromStorage: " + item.isDeletedFromStorage + ", " +
                        "isAddedToFirebaseDb: " + item.isAddedToFirebaseDb + ", " +
                        "type: " + item.type + ", " +
                        "isNeedToDownload: " + item.isNeedToDownload + ", " +
                        "isHiden: " + item.isHiden + ", " +
                        "isPreparing: " + item.isPreparing + ", " +
                        "isLikedLocal: " + item.isLikedLocal + ", " +
                        "uploadProcess: " + item.isUploadProcess());
            }

            // Fill actual list
            for (LocalMediaItem item : items) {
                // Rows without a file path are deleted outright, even if they are hidden or
                // awaiting download.
                if (item.localFilePath == null || item.localFilePath.length() == 0) {
                    deleteList.add(item);
                    continue;
                }

                File file = new File(item.localFilePath);
                // The order of the checks matters: hidden rows go to hiddenList even if their file
                // is gone; visible rows are kept when the file exists or a download is pending and
                // are deleted otherwise. E.g. a visible row whose file was removed from disk and
                // whose isNeedToDownload is false is deleted.
                if (item.isHiden()) {
                    hiddenList.add(item);
                } else if (file.exists() || item.isNeedToDownload) {
                    actualList.add(item);
                } else {
                    deleteList.add(item);
                }
            }

            // Remove items which not exists in storage
            if (deleteList.size() > 0) {
                // Deleted rows leave session memory and then the database in one batch; no file is
                // touched, since each one has no path or no file on disk.
                for (LocalMediaItem item : deleteList) {
                    mSession.removeLocalItem(item);
                }
                mDbHelper.delete(deleteList);
            }

            // Kept rows are merged into the session; hidden rows are not added to it.
            mSession.addLocalItems(actualList);

            // Recover failed items
            synchronized (this) {
                // This block holds the monitor of this object, which startRepairItems also holds,
                // so the failed list and id set are not changed here while a repair step removes
                // from them.
                for (LocalMediaItem item : actualList) {
                    // The id check means an item already queued is not added again by later syncs.
                    // startRepairItems removes the id when it takes the item, so a later sync can
                    // queue it again if its crop fails once more.
                    if (item.isPreparingFail() && !mLocalItemsIds.contains(item.getUuidMediaFile())) {
                        if (mLocalItemsFailList == null) {
                            mLocalItemsFailList = new ArrayList<>();
                        }
                        mLocalItemsIds.add(item.getUuidMediaFile());
                        mLocalItemsFailList.add(item);
                    }
                }
                if (mLocalItemsFailList.size() > 0) {
                    // Sorted on every sync so the oldest failures are repaired first, including
                    // items queued by earlier syncs.
                    LocalMediaItem.sortOldToNew(mLocalItemsFailList);
                    // When no repair is running, the first step runs right here on the io thread
                    // inside the lock, including that item's metadata read and the crop request.
                    if (!isRepairInProcess) {
                        startRepairItems();
                    }
                }
            }

            // Upload local items
            for (LocalMediaItem item : actualList) {
                // An item needs uploading unless it is both uploaded and recorded in Firebase;
                // items still preparing are skipped because their crop queues the upload. E.g.
                // isUploaded true with isAddedToFirebaseDb false still queues an upload.
                boolean isUploaded = item.isUploaded();
                boolean isAddedToFirebaseDb = item.isAddedToFirebaseDb();

                if (!(isUploaded && isAddedToFirebaseDb) && item.getEventUuid().equals(mSession.getCurrentEvent().getUUID())) {
                    Lgi.p("Item: " + item.getUuidMediaFile() + " upload after CAM");
                    if (!item.isPreparing())
                        mUDController.addCommand(UDCommand.createUpload(item));

                }
            }

            // Carries the kept and hidden rows to syncRemote, which runs from the main-thread
            // onNext.
            SyncInfo syncInfo = new SyncInfo();
            syncInfo.setActualItems(actualList);
            syncInfo.setHidenItems(hiddenList);

            emitter.onNext(syncInfo);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<SyncInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull SyncInfo syncInfo) {
                // The flag is cleared before syncRemote starts, so a new syncStorage can begin
                // while the remote phase is still waiting for Firebase.
                isSyncInProcess = false;
                // Listeners receive a local-success event first and a separate remote result later
                // from syncRemote.
                EventBus.getDefault().post(OnSyncCompletedEvent.createLocalSuccess());
                Lgi.p("Sync time: " + (Lgi.time() - startTime) + " ms");

                syncRemote(syncInfo);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On error the flag is also cleared, a local-error event is posted and syncRemote
                // is not called.
                Lgi.p("Sync error");
                Lgi.err(e.getMessage(), e);
                EventBus.getDefault().post(OnSyncCompletedEvent.createLocalError(e));
                isSyncInProcess = false;
            }

            @Override
            public void onComplete() { }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    private void syncRemote(SyncInfo syncInfo) {
        // Fetches the current event from Firebase and replaces the session's current event with
        // it, then compares the user's remote items with the rows kept locally. Attached items
        // missing remotely are deleted with their files, remote items absent locally and not
        // hidden become download rows that are stored and queued, and the session receives the
        // downloads plus the remaining rows. The result is posted on the EventBus as a remote
        // success or error.
        mFirebaseDb.getEvent(mSession.getCurrentEvent().getUUID(), mSession.getUser(), new FirebaseDb.OnEventObtainListener() {
            @Override
            public void onSuccess(FlockEvent event) {
                Lgi.p();
                mSession.setCurrentEvent(event);
                // Compare remote items and local
                List<LocalMediaItem> deletedList = new ArrayList<>();
                List<LocalMediaItem> actualItems = new ArrayList<>();

                // Remove local uploaded items which was removed from Firebase Event
                Map<String, RemoteMediaItem> user_items = mSession.getCurrentEvent().getRemoteItemsByUser(mSession.getUser().getUuid());
                String eventUUID = mSession.getCurrentEvent().getUUID();
                for (LocalMediaItem localItem : syncInfo.getActualItems()) {
                    // An item is deleted only if it belongs to this event, was attached to the
                    // event and is absent remotely. Items not attached yet are kept, because their
                    // absence only means the upload is pending (a file already in storage is
                    // attached next).
                    if (eventUUID.equals(localItem.getEventUuid()) && !user_items.containsKey(localItem.getUuidMediaFile()) && localItem.isAddedToFirebaseDb()) {
                        deletedList.add(localItem);
                        // Remove item from current session
                        mSession.removeLocalItem(localItem);
                    } else {
                        actualItems.add(localItem);
                    }
                }
                // Remove from local storage uploaded items which was removed from Firebase Event
                if (deletedList.size() > 0) {
                    for (LocalMediaItem item : deletedList) {
                        // Unlike the local phase, which drops rows whose file is already gone,
                        // this step deletes files that still exist; the result of delete is
                        // ignored.
                        File f = new File(item.getLocalFilePath());
                        if (f.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            f.delete();
                        }
                    }
                    // Rows are deleted asynchronously after their files.
                    mDbHelper.deleteAsync(deletedList);
                }
                // Download items which not exists on device
                List<RemoteMediaItem> userItems = mSession.getCurrentEvent().getRemoteItemsByUserInList(mSession.getUser().getUuid());
                List<LocalMediaItem>  donwloadItems = new ArrayList<>();

                Lgi.p("Remote items: " + userItems.size());
                for (RemoteMediaItem item : userItems) {
                    // A remote item is downloaded only if its id is among neither the kept rows
                    // nor the hidden rows; e.g. a clip the user hid locally is not fetched again.
                    boolean isExist1 = isFileExist(item.getUUID(), actualItems);
                    boolean isExist2 = syncInfo.isContainsInHiden(item.getUUID());
                    if (!isExist1 && !isExist2) {
                        // Add to download list
                        donwloadItems.add(LocalMediaItem.create(item));
                    }
                }

                Lgi.p("Donwload list size: " + donwloadItems.size());
                // Save downloading items to local db
                if (donwloadItems.size() > 0) {
                    // The insert of the new rows is requested before their download commands are
                    // queued; both run asynchronously.
                    mDbHelper.addLocalItemsAsync(donwloadItems);
                    mUDController.addCommands(UDCommand.createDownloadList(donwloadItems));
                }

                // The session receives the new download rows first, followed by the rows kept from
                // the comparison.
                List<LocalMediaItem> localItems = new ArrayList<>();
                localItems.addAll(donwloadItems);
                localItems.addAll(actualItems);
                mSession.addLocalItems(localItems);

                Lgi.p("Remote sync end");
                EventBus.getDefault().post(OnSyncCompletedEvent.createRemoteSuccess());
            }

            @Override
            public void onError(Throwable e) {
                Lgi.err(e.getMessage(), e);
                EventBus.getDefault().post(OnSyncCompletedEvent.createRemoteError(e));
            }
        });
    }

//----------------------------------------------------------------------------------------------------------------------

    private boolean isFileExist(String uuidMediaFile, List<LocalMediaItem> items) {
        // Linear search by media id over the given items; it checks ids only, never files on disk.
        for (LocalMediaItem item : items) {
            if (item.getUuidMediaFile().equals(uuidMediaFile)) {
                return true;
            }
        }
        return false;
    }

//----------------------------------------------------------------------------------------------------------------------

    final void transformVideoToSquare(LocalMediaItem item, TransformListener listener) {
        // Reads size and rotation, then crops to a square via ffmpeg. On success, flags are reset
        // and an upload is queued. On failure, the item keeps preparing and preparingFail set, so
        // syncStorage skips its upload and adds it to the repair queue. Missing metadata makes
        // parseInt throw, and the catch marks the item failed the same way.
        try {
            File video = new File(item.getLocalFilePath());

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String height;
            String width;
            String rotate;
            try {
                // release runs in finally, so the retriever is freed even when setDataSource
                // throws on an unreadable file.
                retriever.setDataSource(video.getAbsolutePath());

                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                width  = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            } finally {
                retriever.release();
            }

            Lgi.p("Video h:w - " + height + ":" + width + ", rotation: " + rotate);

            int rot = Integer.parseInt(rotate);
            // Any rotation other than 0 or 180, such as 90 or 270, sets isRotate; width and height
            // are passed as read and the flag is left to the crop. E.g. width 1920, height 1080
            // and rotation 90 are sent as 1920, 1080 and true.
            boolean isRotate = (rot != 0 && rot != 180);

            mMediaUtils.cropVideoViaFfmpeg(video,
                        Integer.parseInt(width),
                        Integer.parseInt(height),
                        isRotate,
                        croppedVideo -> {
                            // Success clears both preparing flags and the local like, re-adds the
                            // item to the session, posts the crop event and requests the update;
                            // the upload is queued right away rather than at the next sync.
                            item.setPreparing(false);
                            item.setPreparingFail(false);
                            item.setLikedLocal(false);
                            // Store item in memory
                            mSession.addLocalItem(item);

                            // Notify that the crop is complete
                            EventBus.getDefault().post(new EventVideoCropComplete(item));

                            // Save item after crop
                            mDbHelper.updateAsync(item);

                            Lgi.p("Item: " + item.getUuidMediaFile() + " upload after CAM");
                            mUDController.addCommand(UDCommand.createUpload(item));
                            if (listener != null) {
                                listener.onSuccess(item);
                            }
                        }, error -> {
                            Lgi.err(error.getMessage(), error);

                            // The crash report carries the file path, the user uuid, the media id
                            // and the method name.
                            FlockErrors.makeCrashReport(error,
                                "Error when trying to crop video to square (" + item.getLocalFilePath() + ")",
                                        mSession.getUser().getUuid(), item.getUuidMediaFile(), "transformVideoToSquare");

                            item.setPreparing(true);
                            item.setPreparingFail(true);
                            // The stored failure message is the fixed code prefix followed by the
                            // crop error's message.
                            item.setPreparingFailMessage("ERR_041: " + error.getMessage());
                            // Store item in memory
                            mSession.addLocalItem(item);
                            // Save item after failed crop
                            mDbHelper.updateAsync(item);

                            // Notify about the crop result after a delay
                            mErrorHandler.postDelayed(() ->
                                EventBus.getDefault().post(new EventVideoCropComplete(item)), 1550);
                            // The listener is told at once, while the EventBus crop event waits
                            // 1550 ms on the handler created in the constructor.
                            if (listener != null) {
                                listener.onFail(error);
                            }
                        });
        } catch (Throwable e) {
            // Unlike the crop failure callback, this path stores no failure message, sends no
            // crash report and posts no crop event.
            Lgi.err(e.getMessage(), e);
            item.setPreparing(true);
            item.setPreparingFail(true);
            mSession.addLocalItem(item);
            mDbHelper.updateAsync(item);
            if (listener != null) {
                listener.onFail(e);
            }
        }
    }

//----------------------------------------------------------------------------------------------------------------------

    private synchronized void startRepairItems() {
        // Works through the failed list one item per call: it takes the oldest entry, frees its id
        // and starts its crop, and the listener calls back in on either outcome, so the chain
        // stops only when the list is empty and isRepairInProcess is cleared. Synchronized on the
        // same object that syncStorage locks.
        if (mLocalItemsFailList != null && mLocalItemsFailList.size() > 0) {
            isRepairInProcess = true;
            // Taking index 0 picks the oldest item after the sort in syncStorage. A failed item is
            // not put back here; it returns to the queue only through a later sync.
            LocalMediaItem item = mLocalItemsFailList.remove(0);
            mLocalItemsIds.remove(item.getUuidMediaFile());
            transformVideoToSquare(item, new TransformListener() {
                @Override
                public void onSuccess(LocalMediaItem item) {
                    startRepairItems();
                }

                @Override
                public void onFail(Throwable error) {
                    Lgi.err(error.getMessage(), error);
                    startRepairItems();
                }
            });
        } else {
            isRepairInProcess = false;
        }
    }
}
