/*
 * Queues local media items and uploads them one at a time. Each item's file goes to storage, then
 * its download URL is fetched, then the clip is attached to its event in the realtime database,
 * and only after that does the next queued item start. uploadList and uploadKeys together form the
 * queue, keyed by the item's media file uuid so an item is queued once. isUploadInProcess stops
 * upload() from starting a second cycle while one is running. Queue size and progress are posted
 * on the default EventBus. A failure or missing network at any step clears the flag and leaves the
 * item queued until the next upload() call.
 */
package com.meltanor.app.db.ud;

import android.content.Context;
import android.net.Uri;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.events.EventNoCellular;
import com.meltanor.app.firebase.events.EventUploadingStatus;
import com.meltanor.app.firebase.events.OnClipStateUpdatedProgressEvent;
import com.meltanor.app.firebase.events.OnItemUploadedEvent;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class Uploader {
    private FlockPreferences prefs;
    private Context context;
    private DbHelperImpl dbHelper;
    private FirebaseDb firebaseDb;
    private FlockSession session;

    /**
     * Uuids of queued items, checked so that a repeat call for a queued item does not add it
     * twice. An entry is removed only once its clip is attached to its event.
     */
    private Set<String> uploadKeys = new HashSet<>();
    public List<LocalMediaItem> uploadList = new ArrayList<>();
    /**
     * Set when a cycle picks an item and cleared when the queue empties, the network check fails
     * or any step fails; upload() starts a cycle only while it is false.
     */
    private boolean isUploadInProcess = false;

    public Uploader(Context context, FlockPreferences prefs, FirebaseDb firebaseDb, DbHelperImpl dbHelper, FlockSession session) {
        this.prefs = prefs;
        this.context = context;
        this.firebaseDb = firebaseDb;
        this.dbHelper = dbHelper;
        this.session = session;
    }

    /**
     * A duplicate key is not re-added, but it still starts a cycle when none is running, so
     * calling again for an item left queued after a failure retries it. New items go to the front,
     * though the cycle re-sorts the list before choosing.
     */
    public synchronized void upload(LocalMediaItem item) {
        if (uploadKeys.contains(item.getUuidMediaFile())) {
            if (!isUploadInProcess) startUploadCycle();
            return;
        }

        Lgi.p("trying to upload.. : " + item.getUuidMediaFile() + ", isUploadInProcess: " + isUploadInProcess);
        uploadList.add(0, item);
        uploadKeys.add(item.getUuidMediaFile());
        if (!isUploadInProcess) {
            startUploadCycle();
        }
    }

    //one at time
    private void startUploadCycle() {
        // An empty or null queue ends the cycle and clears the flag.
        if (uploadList == null || uploadList.size() <= 0) {
            isUploadInProcess = false;
            return;
        }

        //oldest first
        LocalMediaItem.sortOldToNew(uploadList);
        isUploadInProcess = true;
        // The head after sorting is the item uploaded; it stays in the list until attachment
        // succeeds, so the size posted next counts it too.
        LocalMediaItem item = uploadList.get(0);

        EventBus.getDefault().post(new EventUploadingStatus(uploadList.size()));

        // The status event is posted before this check; on no network the item stays queued and
        // the flag clears, so a later upload() call retries.
        if (!isCellularValid()) {
            EventBus.getDefault().post(new EventNoCellular());
            isUploadInProcess = false;
            return;
        }

        addFileToStorage(item);
    }

    /**
     * Uploads the file at the item's local path under its event and creator uuids; on success the
     * item is marked uploaded in the local database before its URL is fetched.
     */
    private void addFileToStorage(LocalMediaItem item) {
        File mediaFile = new File(item.getLocalFilePath());
        firebaseDb.uploadFileToStorage(item.getEventUuid(), item.getCreatorUuid(), mediaFile, new FirebaseDb.OnUploadListener() {
            @Override
            public void onSuccess() {
                Lgi.p("!! upload is success, file: " + mediaFile.getAbsolutePath());
                item.setUploaded(true);
                dbHelper.updateAsync(item);
                addClipInfoToFirebase(mediaFile, item);
            }

            @Override
            public void onProgress(long total, long bytesTransferred) {
                Lgi.p("taskSnapshot.getTotalByteCount(): " + total + ", taskSnapshot.getBytesTransferred(): " + bytesTransferred);
                // Every progress callback marks the item as uploading and posts total and
                // transferred bytes, in that order.
                item.setUploadProcess(true);
                OnClipStateUpdatedProgressEvent event = OnClipStateUpdatedProgressEvent.createUpload(item, total, bytesTransferred);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.p();
                Lgi.err(e.getMessage(), e);
                // The cycle ends here without removing the item, so it remains in both uploadList
                // and uploadKeys.
                isUploadInProcess = false;
            }
        });
    }

    /**
     * Fetches the storage download URL for the uploaded file, stores it on the item along with the
     * session user's uuid as creator, then attaches the clip to its event.
     */
    private void addClipInfoToFirebase(File mediaFile, LocalMediaItem data) {
        firebaseDb.getClipDownloadUrl(data.getEventUuid(), mediaFile, new FirebaseDb.OnDownloadUrlListener() {
            @Override
            public void onSuccess(Uri uri) {
                Lgi.p("resourceUrl: " + uri.toString());
                data.setResourceUrl(uri.toString());
                data.setCreatorUuid(session.getUser().getUuid());

                //attach clip to event in firebase db
                firebaseDb.attachClipToEvent(data.getEventUuid(), data, new FirebaseDb.OnActionListener() {
                    @Override
                    public void onSuccess() {
                        Lgi.p("Clip [" + data.getUuidMediaFile() + "] attached to event in Firebase realtime db");
                        // The only place an item leaves the queue, so the EventUploadingStatus
                        // count below no longer includes it.
                        removeItemFromStorageList(data.getUuidMediaFile());
                        data.setAddedToFirebaseDb(true);
                        data.setNeedToDownload(false);
                        data.setUploadProcess(false);

                        dbHelper.updateAsync(data);
                        session.addLocalItem(data);
                        EventBus.getDefault().post(new EventUploadingStatus(uploadList.size()));
                        EventBus.getDefault().post(new OnItemUploadedEvent(data));

                        // Chains straight to the next item inside the callback rather than through
                        // upload(), so isUploadInProcess stays true between items.
                        if (uploadList.size() > 0) {
                            startUploadCycle();
                        } else {
                            isUploadInProcess = false;
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                        isUploadInProcess = false;
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                Lgi.err(e.getMessage(), e);
                isUploadInProcess = false;
            }
        });
    }

    /**
     * Being online is always required, and Wi-Fi as well when the preference limits transfers to
     * Wi-Fi. For example, online over mobile data with that preference on gives false and stops
     * the cycle.
     */
    private boolean isCellularValid() {
        boolean isWifi = LgiUtils.isWifiTurnOn(context.getApplicationContext());
        boolean isOnline = LgiUtils.isOnline(context);
        if (prefs.isConnectionTypeOnlyWifi()) {
            return isOnline && isWifi;
        }
        else {
            return isOnline;
        }
    }

    /**
     * Drops the uuid from the key set and the first list entry whose media file uuid matches; a
     * uuid that is not present changes neither.
     */
    private void removeItemFromStorageList(String uuid) {
        // review uuid keys
        if (uploadKeys.size() > 0) {
            uploadKeys.remove(uuid);
        }

        if (uploadList == null || uploadList.size() <= 0) return;

        int idx = -1;

        for (int i = 0; i < uploadList.size(); i++) {
            if (uploadList.get(i).getUuidMediaFile().equals(uuid)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) uploadList.remove(idx);
    }

}
