/*
 * Runs uploads and downloads of media items through one queue of UDCommands, one command at a
 * time. addCommand and addCommands queue commands whose uuidMediaFile is not already queued and
 * call startWork when idle. startWork re-sorts the queue by event and age, posts counts, checks
 * the network and hands the head command to the upload or download flow. An upload first sends the
 * file to storage and then attaches its clip info to the event, while a download fetches into a
 * temporary file and renames it. Each success removes the command and calls startWork again until
 * the queue is empty; on a failure isWorkInProgress is cleared and the command stays queued, so
 * the next add call restarts with it.
 */
package com.meltanor.app.db.ud;

import android.content.Context;

import com.meltanor.app.base.FlockApp;
import com.meltanor.app.common.FlockErrors;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.common.ParsedPath;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.events.OnDownloadCompletedEvent;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.events.EventDownloadingStatus;
import com.meltanor.app.firebase.events.EventNoCellular;
import com.meltanor.app.firebase.events.EventUploadingStatus;
import com.meltanor.app.firebase.events.OnClipStateUpdatedProgressEvent;
import com.meltanor.app.firebase.events.OnItemUploadedEvent;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UDControllerImpl implements UDController {

    /**
     * Pending commands; startWork replaces it with a sorted copy, and index 0 after each sort is
     * the command being processed.
     */
    private List<UDCommand> mCommandList = new ArrayList<>();
    /**
     * uuidMediaFile of each queued command, kept in step with mCommandList: added on enqueue and
     * removed in removeCommand, so a file can be queued again once its command is gone.
     */
    private HashSet<String> localFileKeys = new HashSet<>();
    /**
     * True from the moment startWork dispatches a command until a chain ends, fails or finds no
     * network; add calls start work only when this is false.
     */
    private boolean isWorkInProgress;
    private Context context;

    private FirebaseDb firebaseDb;
    private FlockPreferences prefs;
    private DbHelperImpl dbHelper;
    private FlockSession session;


    public UDControllerImpl(
            Context context,
            FlockPreferences prefs,
            FirebaseDb firebaseDb,
            DbHelperImpl dbHelper,
            FlockSession session
    ) {
        this.isWorkInProgress = false;
        this.session = session;
        this.dbHelper = dbHelper;
        this.firebaseDb = firebaseDb;
        this.prefs = prefs;
        this.context = context;

    }

    @Override
    public void addCommand(UDCommand item) {
        // A duplicate is ignored, but startWork still runs when idle, so resubmitting a queued
        // file restarts a stopped queue.
        if (!localFileKeys.contains(item.getLocalMediaItem().getUuidMediaFile())) {
            localFileKeys.add(item.getLocalMediaItem().getUuidMediaFile());
            mCommandList.add(item);
        }

        if (!isWorkInProgress) {
            startWork();
        }
    }

    @Override
    public void addCommands(List<UDCommand> downloadList) {

        for (UDCommand itemToAdd : downloadList) {
            if (!localFileKeys.contains(itemToAdd.getLocalMediaItem().getUuidMediaFile())) {
                localFileKeys.add(itemToAdd.getLocalMediaItem().getUuidMediaFile());
                mCommandList.add(itemToAdd);
            }
        }

        if (!isWorkInProgress)
            startWork();
    }

    @Override
    public boolean isUploadEmpty() {
        return getUploadSize(mCommandList) == 0;
    }

    @Override
    public boolean isDownloadEmpty() {
        return getDownloadSize(mCommandList) == 0;
    }

    private void startWork() {

        // Without a current event nothing can be sorted or counted, so work stays idle until a
        // later add call.
        if (mCommandList == null || mCommandList.size() == 0 || session.getCurrentEvent() == null) {
            isWorkInProgress = false;
            return;
        }

        // Re-sorting on every step lets commands added mid-chain, or a change of current event,
        // decide which command runs next.
        mCommandList = UDCommand.sort(mCommandList, session.getCurrentEvent().getUUID());

        for (UDCommand command : mCommandList){
            // createdAt is multiplied by 1000 because Date takes milliseconds, so createdAt is
            // held in seconds.
            Lgi.p("command: " + command.getLocalMediaItem().getUuidMediaFile() + ", created: " + new Date(command.getLocalMediaItem().getCreatedAt() * 1000));
        }

        isWorkInProgress = true;
        UDCommand item = mCommandList.get(0);


        // This call also posts EventDownloadingStatus, so each step emits that event and an
        // OnUDControllerStatusEvent carrying the upload count and this download count.
        int downloadListSizeByEvent = getDownloadSizeByEvent(session.getCurrentEvent().getUUID());
        EventBus.getDefault().post(new OnUDControllerStatusEvent(getUploadSize(mCommandList), downloadListSizeByEvent));

        // The flag was set just above, so it must be cleared here, or later add calls would never
        // restart the queue.
        if (!isCellularValid()) {
            EventBus.getDefault().post(new EventNoCellular());
            isWorkInProgress = false;
            return;
        }

        if (item.isDownload())
            startDownloadFlow(item);
        else
            startUploadFlow(item);

    }

    private void startUploadFlow(UDCommand item) {
        addFileToStorage(item);
    }

    private void addFileToStorage(UDCommand command) {
        Lgi.p("Start upload: " + command.getLocalMediaItem().getUuidMediaFile());

        // Starts the analytics timer for fileUpload; the matching track call runs only after the
        // clip is attached.
        FlockApp.getApp(context).getMixpanelAPI().timeEvent("fileUpload");

        LocalMediaItem item = command.getLocalMediaItem();
        File mediaFile = new File(item.getLocalFilePath());

        firebaseDb.uploadFileToStorage(item.getEventUuid(), item.getCreatorUuid(), mediaFile,  new FirebaseDb.OnUploadListener() {
            @Override
            public void onSuccess() {
                Lgi.p("!! upload is success, file: " + mediaFile.getAbsolutePath());
                // The item is saved as uploaded before the attach step while its command stays
                // queued, so an attach failure leaves the file to be uploaded again on restart.
                item.setUploaded(true);
                dbHelper.updateAsync(item);
                addClipInfoToFirebase(command, mediaFile, item);
            }

            @Override
            public void onProgress(long totalByteCount, long bytesTransferred) {
                Lgi.p("taskSnapshot.getTotalByteCount(): " + totalByteCount + ", taskSnapshot.getBytesTransferred(): " + bytesTransferred);

                // Flags the item as uploading so progress listeners can tell it from a download.
                item.setUploadProcess(true);
                OnClipStateUpdatedProgressEvent event = OnClipStateUpdatedProgressEvent.createUpload(item, totalByteCount, bytesTransferred);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.p();
                Lgi.err(e.getMessage(), e);
                // The command stays at the head of the queue, and the next add call retries it.
                isWorkInProgress = false;
                FlockErrors.makeCrashReport(
                        e,
                        "error while uploading item on Clip Lib",
                        item.getCreatorUuid() + " (LocalMediaItem)",
                        item.getEventUuid() + " (LocalMediaItem)",
                        getClass().toString() + ".uploadFileToStorage"
                );
            }
        });
    }

    private void addClipInfoToFirebase(UDCommand command, File mediaFile, LocalMediaItem item){
        ParsedPath pp = KtUtilsKt.parsePath(mediaFile.getAbsolutePath());
        // Replaces the resource URL with a storage path built from the event, the upper-cased
        // media uuid and the extension parsePath reports: with ext mp4, event E and uuid abc it
        // gives events/E/ABC.mp4.
        item.setResourceUrl(
                "events/" + item.getEventUuid() + "/" +
                        item.getUuidMediaFile().toUpperCase() + "." + pp.getExt()
        );
        // The creator becomes the current session user before the clip is attached.
        item.setCreatorUuid(session.getUser().getUuid());
        firebaseDb.attachClipToEvent(item.getEventUuid(), item ,new FirebaseDb.OnActionListener() {
            @Override
            public void onSuccess() {
                Lgi.p("Clip [" + item.getUuidMediaFile() + "] attached to event in Firebase realtime db");
                // The command leaves the queue only now, after both the storage upload and the
                // attach have succeeded.
                removeCommand(command);
                item.setAddedToFirebaseDb(true);
                item.setNeedToDownload(false);
                item.setUploadProcess(false);
                dbHelper.updateAsync(item);
                session.addLocalItem(item);

                // The upload count is taken after removal, so it reflects only the commands still
                // waiting.
                EventBus.getDefault().post(new EventUploadingStatus(getUploadSize(mCommandList)));
                EventBus.getDefault().post(new OnItemUploadedEvent(item));


                FlockApp.getApp(context).getMixpanelAPI().track("fileUpload");

                if (mCommandList.size() > 0)
                    startWork();
                else
                    isWorkInProgress = false;
            }

            @Override
            public void onFail(Throwable e) {
                Lgi.p();
                Lgi.err(e.getMessage(), e);
                FlockErrors.makeCrashReport(
                        e,
                        "error while attach clip to event",
                        item.getCreatorUuid() + " (LocalMediaItem)",
                        item.getEventUuid() + " (LocalMediaItem)",
                        getClass().toString() + ".attachClipToEvent"
                );
                isWorkInProgress = false;
            }
        });
    }

    private void startDownloadFlow(UDCommand command) {
        LocalMediaItem item = command.getLocalMediaItem();
        // A command whose item has no resource URL is dropped and the next one started; dropping
        // the last one leaves the controller idle.
        if (item == null || item.getResourceUrl() == null || item.getResourceUrl().length() == 0) {
            removeCommand(command);
            if (mCommandList.size() > 0)
                startWork();
            else
                isWorkInProgress = false;
            return;
        }

        // uuidMediaFile is also the file's name
        String downloadUrl = item.getResourceUrl();
        Lgi.p("DOWNLOADING ITEM: " + item.getUuidMediaFile() + ", url: " + downloadUrl);

        // Type is 1 only for a ".jpg" extension from parsePath; anything else gives 2.
        String ext = "." + KtUtilsKt.parsePath(item.getResourceUrl()).getExt();
        String fileName = item.getUuidMediaFile() + ext;
        int type = ext.equals(".jpg") ? 1 : 2;

        File dstFile = new File(StorageUtils.getEventFolder(context, item.getEventUuid()), fileName);
        // download into a temporary "SKIP_" file, renamed to the final name once complete
        File skipFile = new File(dstFile.getParent(), "SKIP_" + dstFile.getName());

        // start download
        firebaseDb.downloadItemByStorageUri(
                item.getEventUuid(),
                item.getUuidMediaFile(),
                item.getType(),
                skipFile,
                new FirebaseDb.OnDownloadFileListener() {
                    @Override
                    public void onSuccess(File file) {
                        // Only the final file's path, after the rename, is stored on the item.
                        file.renameTo(dstFile);
                        item.setNeedToDownload(false);
                        item.setUploaded(true);
                        item.setAddedToFirebaseDb(true);
                        item.setLocalFilePath(dstFile.getAbsolutePath());
                        item.setType(type);
                        session.addLocalItem(item);
                        dbHelper.updateAsync(item);
                        EventBus.getDefault().post(new OnDownloadCompletedEvent(item));
                        removeCommand(command);

                        if (mCommandList.size() > 0)
                            startWork();
                        else {
                            isWorkInProgress = false;
                            // A closing zero status tells listeners no uploads or downloads remain
                            // once the last download finishes.
                            EventBus.getDefault().post(new OnUDControllerStatusEvent(0, 0));
                        }
                    }

                    @Override
                    public void onProgress(long totalBytes, long downloadByte) {
                        item.setUploadProcess(false);
                        OnClipStateUpdatedProgressEvent event = OnClipStateUpdatedProgressEvent.createDownload(item, totalBytes, downloadByte);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onFail(Throwable err) {
                        Lgi.err(err.getMessage(), err);
                        // Clears the flag and keeps the command queued, so the next add call
                        // retries this download.
                        isWorkInProgress = false;
                        FlockErrors.makeCrashReport(
                                err,
                                "error downloadItem",
                                item.getCreatorUuid() + " (LocalMediaItem)",
                                item.getEventUuid() + " (LocalMediaItem)",
                                getClass().toString() + ".downloadItem"
                        );
                    }
                });
    }

    private boolean isNewCommand(UDCommand command) {
        for (UDCommand itemInCommandList : mCommandList){
            if (itemInCommandList.getLocalMediaItem().getUuidMediaFile().equals(command.getLocalMediaItem().getUuidMediaFile()))
                return false;
        }
        return true;
    }

    private List<UDCommand> getUniqueCommands(List<UDCommand> tempCommandList){
        List<UDCommand> result = new ArrayList<>();
        for (UDCommand command : tempCommandList) {
            boolean isUnique = true;
            for (UDCommand itemFromList : mCommandList) {
                if (command.getLocalMediaItem().getUuidMediaFile().equals(itemFromList.getLocalMediaItem().getUuidMediaFile())) {
                    isUnique = false;
                    break;
                }
            }

            if (isUnique) result.add(command);
        }
        return result;
    }

    /**
     * Counts upload commands; isUploadEmpty and the status events rely on it.
     */
    private int getUploadSize(List<UDCommand> commandList){
        int counter = 0;
        for (UDCommand command : commandList) {
            if (command.isUpload()) {
                counter++;
            }
        }
        return counter;
    }

    private int getDownloadSize(List<UDCommand> commandList) {

        int counter = 0;
        for (UDCommand command : commandList) {
            if (command.isDownload()) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Counts download commands whose item belongs to the given event.
     */
    private int getDownloadSize(List<UDCommand> commandList, String currentEventUuid) {

        int counter = 0;
        for (UDCommand command : commandList) {
            if (command.isDownload() &&
                    command.getLocalMediaItem().getEventUuid().equals(currentEventUuid)) {

                counter++;
            }
        }
        return counter;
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
     * Matches by the command's own uuid, so only that exact command is removed, and frees its file
     * key for requeuing; an unknown command is ignored.
     */
    private void removeCommand(UDCommand item) {
        int index = -1;
        for (int i = 0; i < mCommandList.size(); i++) {
            UDCommand itemFromList = mCommandList.get(i);
            if (itemFromList.getUuid().equals(item.getUuid())) {
                index = i;
                localFileKeys.remove(itemFromList.getLocalMediaItem().getUuidMediaFile());
                break;
            }
        }

        if (index >= 0)
            mCommandList.remove(index);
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
     * Returns the current event's download count, or all downloads when that event has none, and
     * posts the same number as EventDownloadingStatus.
     */
    private int getDownloadSizeByEvent(String currentEventUUID) {
        int downloadListSizeByEvent = getDownloadSize(mCommandList, currentEventUUID);
        int downloadListSize = downloadListSizeByEvent == 0 ? getDownloadSize(mCommandList) : downloadListSizeByEvent;
        EventBus.getDefault().post(new EventDownloadingStatus(downloadListSize));
        return downloadListSize;
    }

}
