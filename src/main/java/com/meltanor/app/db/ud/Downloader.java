/*
 * Downloads queued media items one at a time into each item's event folder. download() merges new
 * items into the shared downloadList and, if idle, calls startDownload. startDownload takes the
 * head item, checks the network and fetches its URL through FirebaseDb into a temporary file. Each
 * successful download renames the file, updates the item in the session and database, removes it
 * from the queue and calls startDownload again, so the chain runs until the queue is empty.
 * isDownloadInProcess keeps a second chain from starting, and a failure or missing network clears
 * it and leaves the head item queued for the next download() call.
 */
package com.meltanor.app.db.ud;

import android.content.Context;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.events.OnDownloadCompletedEvent;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.events.EventDownloadingStatus;
import com.meltanor.app.firebase.events.EventNoCellular;
import com.meltanor.app.firebase.events.OnClipStateUpdatedProgressEvent;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Downloader {

    /**
     * Pending items, head first; startDownload always works on index 0, and entries leave only
     * through removeFromDownloadList or cancelDownload.
     */
    public List<LocalMediaItem> downloadList = new ArrayList<>();
    /**
     * True while a download chain is active; download() starts a new chain only when this is
     * false.
     */
    private boolean isDownloadInProcess = false;

    private FirebaseDb firebaseDb;
    private FlockPreferences prefs;
    private DbHelperImpl dbHelper;
    private FlockSession session;
    private Context context;

    public Downloader(FirebaseDb firebaseDb, FlockPreferences prefs, DbHelperImpl dbHelper, FlockSession session, Context context) {
        this.firebaseDb = firebaseDb;
        this.prefs = prefs;
        this.dbHelper = dbHelper;
        this.session = session;
        this.context = context;
    }

    /**
     * Empties the queue, asks FirebaseDb to cancel with a null argument and marks the downloader
     * idle, so the next download() call starts afresh.
     */
    public void cancelDownload() {
        downloadList.clear();
        downloadList = new ArrayList<>();
        firebaseDb.cancelDownload(null);
        isDownloadInProcess = false;
    }

    /**
     * Enqueues only items whose uuidMediaFile is not already queued, then starts the queue if it
     * is idle and holds an item.
     */
    public void download(List<LocalMediaItem> localMediaItems) {

        List<LocalMediaItem> newItems = new ArrayList<>();
        for (LocalMediaItem item : localMediaItems) {
            boolean isUnique = true;
            for (LocalMediaItem itemFromList : downloadList) {
                if (item.getUuidMediaFile().equals(itemFromList.getUuidMediaFile())) {
                    isUnique = false;
                    break;
                }
            }

            if (isUnique) newItems.add(item);
        }

        if (newItems.size() > 0) {
            // New items are inserted at index 0 in the order sortOldToNew gives, ahead of anything
            // already waiting; e.g. queue [C] plus new [A, B] becomes [A, B, C].
            LocalMediaItem.sortOldToNew(newItems);
            downloadList.addAll(0, newItems);
        }

        if (!isDownloadInProcess && downloadList.size() > 0)
            startDownload();
    }

    private void startDownload() {
        isDownloadInProcess = true;

        // The status counts only queued items of the current event and falls back to the whole
        // queue when none belong to it: 5 queued with 2 in the current event posts 2, and with 0
        // in it posts 5.
        int downloadListSizeByEvent = getSizeLeftInEvent(session.getCurrentEvent().getUUID(), downloadList);
        int downloadListSize = downloadListSizeByEvent == 0 ? downloadList.size() : downloadListSizeByEvent;
        EventBus.getDefault().post(new EventDownloadingStatus(downloadListSize));
        // Status is posted before the network check, so listeners see the count even when the
        // chain stops here.
        if (!isCellularValid()) {
            isDownloadInProcess = false;
            EventBus.getDefault().post(new EventNoCellular());
            return;
        }

        // GET ITEM FOR DOWNLOAD
        LocalMediaItem item = downloadList.get(0);
        // Items without a URL are dropped and the next one is tried, one recursive call per
        // dropped item. Dropping the last one leaves the queue idle.
        if (item == null || item.getResourceUrl() == null || item.getResourceUrl().length() == 0) {
            removeFromDownloadList(item);
            if (downloadList.size() > 0)
                startDownload();
            else
                isDownloadInProcess = false;
            return;
        }

        // uuidMediaFile is also the file's name
        String downloadUrl = item.getResourceUrl();
        Lgi.p("DOWNLOADING ITEM: " + item.getUuidMediaFile() + ", url: " + downloadUrl);

        // The extension comes from the URL text before '?', and only ".jpg" gives type 1; every
        // other extension, or none, gives type 2.
        String ext = getExtByUrl(item.getResourceUrl());
        String fileName = item.getUuidMediaFile() + ext;
        int type = ext.equals(".jpg") ? 1 : 2;
        File dstFile = new File(StorageUtils.getEventFolder(context, item.getEventUuid()), fileName);
        // download into a temporary "SKIP_" file, renamed to the final name once complete
        File skipFile = new File(dstFile.getParent(), "SKIP_" + dstFile.getName());

        // start download
        firebaseDb.downloadItem(downloadUrl, skipFile, new FirebaseDb.OnDownloadFileListener() {
            @Override
            public void onSuccess(File file) {
                // Renames the finished temporary file to its final name; the item is then marked
                // as downloaded and given the final path, not the temporary one.
                file.renameTo(dstFile);
                item.setNeedToDownload(false);
                item.setUploaded(true);
                item.setAddedToFirebaseDb(true);
                item.setLocalFilePath(dstFile.getAbsolutePath());
                item.setType(type);
                session.addLocalItem(item);
                dbHelper.updateAsync(item);
                EventBus.getDefault().post(new OnDownloadCompletedEvent(item));
                removeFromDownloadList(item);

                // Recomputed after removal so listeners see the smaller count before the next item
                // starts.
                int downloadListSizeByEvent = getSizeLeftInEvent(session.getCurrentEvent().getUUID(), downloadList);
                int downloadListSize = downloadListSizeByEvent == 0 ? downloadList.size() : downloadListSizeByEvent;
                EventBus.getDefault().post(new EventDownloadingStatus(downloadListSize));
                if (downloadList.size() > 0)
                    startDownload();
                else
                    isDownloadInProcess = false;
            }

            @Override
            public void onProgress(long totalBytes, long downloadByte) {
                // Marks the item as downloading rather than uploading before reporting byte
                // progress.
                item.setUploadProcess(false);
                OnClipStateUpdatedProgressEvent event = OnClipStateUpdatedProgressEvent.createDownload(item, totalBytes, downloadByte);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(Throwable err) {
                Lgi.err(err.getMessage(), err);
                // The item is not removed, so it stays at the head and is retried by the next
                // download() call.
                isDownloadInProcess = false;
            }
        });
    }

    /**
     * Counts queued items whose eventUuid equals the given one; an empty queue gives 0.
     */
    private int getSizeLeftInEvent(String currentEventUuid, List<LocalMediaItem> downloadList) {
        int result = 0;
        for (LocalMediaItem item: downloadList){
            if (item.getEventUuid().equals(currentEventUuid)){
                result++;
            }
        }
        return result;
    }


    private String getExtByUrl(String url) {
        int qPosition = url.indexOf("?");

        if (qPosition < 0) return "";

        StringBuilder sb = new StringBuilder("");
        for (int i = qPosition - 1; i > 0 ; i--) {
            sb.insert(0, url.charAt(i));
            if (url.charAt(i) == '.')
                break;
        }

        return sb.toString();
    }

    /**
     * With the Wi-Fi-only preference the device must be online with Wi-Fi on; otherwise being
     * online is enough.
     */
    private boolean isCellularValid(){
        boolean isWifi = LgiUtils.isWifiTurnOn(context.getApplicationContext());
        boolean isInternet = LgiUtils.isOnline(context);
        if (prefs.isConnectionTypeOnlyWifi())
            return isInternet && isWifi;
        else {
            if (isInternet)
                return true;
            else
                return false;
        }
    }

    /**
     * Removes the first queued entry with the same uuidMediaFile, not necessarily the same object;
     * does nothing if none matches.
     */
    private void removeFromDownloadList(LocalMediaItem item) {
        int index = -1;
        for (int i = 0; i < downloadList.size(); i++) {
            if (downloadList.get(i).getUuidMediaFile().equals(item.getUuidMediaFile())) {
                index = i;
                break;
            }
        }

        if (index >= 0)
            downloadList.remove(index);
    }
}
