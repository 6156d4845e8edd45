/*
 * Downloads the files of one event in the background through WorkManager, one file at a time, and
 * announces when all are done. startWork saves the item list into an ESTargetsHolder in
 * preferences on an io thread, then enqueues a worker from the main thread. continueWork enqueues
 * a worker that resumes from whatever holder is already saved. doWork repeats one step until the
 * list is empty: it reads the holder, downloads the first pending item, removes that item from the
 * saved list and posts progress on EventBus. finishDownloadMovieParts then marks the folder,
 * records analytics and sends an ordered broadcast to DownloadCompleteReceiver. The holder in
 * preferences is the state shared between the starters, doWork and isDownloadInProcess.
 */
package com.meltanor.app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.common.FlockErrors;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.events.MoviePartDownloadingStatus;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.network.events.OnErrorWhenDownloading;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ESWorker extends Worker {
    private static final String TAG = "ESWorker";
    /**
     * Number of failed downloads tolerated in one run. The counter is not reset after a success,
     * so the eleventh failure in the run, in total, ends it.
     */
    private static final int MAX_TRY = 10;

    /**
     * Action and extra keys of the completion broadcast, which DownloadCompleteReceiver reads
     * back.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.meltanor.app.network.ACTION_DOWNLOAD_COMPLETE";
    public static final String ARG_EVENT_UUID = "com.meltanor.app.network.ARG_EVENT_UUID";
    public static final String ARG_EVENT_TITLE = "com.meltanor.app.network.ARG_EVENT_TITLE";
    public static final String ARG_IS_HAVE_MORE_CLIPS = "com.meltanor.app.network.ARG_IS_HAVE_MORE_CLIPS";

    /**
     * Failure count for this worker instance. WorkManager creates a new instance for each run, so
     * every run starts at 0.
     */
    private int attemps = 0;

    /**
     * Restarts downloading from the holder already saved in preferences; targetEventUuid is not
     * read here, because doWork takes the target from the holder. The observer only logs state
     * changes and stops with lifecycleOwner.
     */
    public static void continueWork(LifecycleOwner lifecycleOwner, String targetEventUuid) {
        // Cancelling work tagged TAG first stops an earlier run before the new one is queued.
        WorkManager.getInstance().cancelAllWorkByTag(TAG);
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(ESWorker.class)
                .addTag(TAG)
                .build();
        WorkManager.getInstance().enqueue(oneTimeWorkRequest);
        WorkManager.getInstance().getWorkInfoByIdLiveData(oneTimeWorkRequest.getId())
                .observe(lifecycleOwner, workInfo -> {
                    if (workInfo != null) {
                        Lgi.p("onChanged: " + workInfo.getState());
                    }
                });
    }

    /**
     * Also starts the editDownload analytics timer. finishDownloadMovieParts later tracks the same
     * event name, which records the elapsed time.
     */
    public static void startWork(Context context, LifecycleOwner lifecycleOwner, FlockEvent event,
                                 List<TargetItemDownload> itemsDownload, MediaClipsV2 mediaClipsV2) {
        FlockApp.getApp(context).getMixpanelAPI().timeEvent("editDownload");
        WorkManager.getInstance().cancelAllWorkByTag(TAG);
        // The holder is read, updated and saved off the main thread. The worker is enqueued only
        // after the save, so doWork sees the new target. An existing holder keeps other events'
        // entries; a missing one is replaced by a fresh holder.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    ESTargetsHolder targetsHolder = StaticPrefs.getInstance().getESTargetsHolder(context);
                    if (targetsHolder == null) {
                        targetsHolder = new ESTargetsHolder();
                    }
                    targetsHolder.setTargets(event.getUUID(), itemsDownload);
                    // A null flag in the clips data counts as false.
                    targetsHolder.setHaveMoreClips((mediaClipsV2.getHaveMoreClips() == null) ? false : mediaClipsV2.getHaveMoreClips());
                    targetsHolder.addEventTitle(event.getUUID(), event.getTitle());

                    StaticPrefs.getInstance().saveESTargetsHolder(context, targetsHolder);
                    emitter.onNext("");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {

                        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(ESWorker.class)
                                .addTag(TAG)
                                .build();
                        WorkManager.getInstance().enqueue(oneTimeWorkRequest);
                        WorkManager.getInstance().getWorkInfoByIdLiveData(oneTimeWorkRequest.getId())
                                .observe(lifecycleOwner, workInfo -> {
                                    if (workInfo != null) {
                                        Lgi.p("onChanged: " + workInfo.getState());
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If reading or writing the holder fails, the error is logged and
                        // reported, and no work is enqueued.
                        Lgi.err(e.getMessage(), e);
                        FlockErrors.makeCrashReport(e, "read/write ESTargetsHolder in preferences",
                                "unknown", event.getUUID(), getClass().toString() + ".startWork");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Reports through the listener, on the main thread, whether uuid is the current target and
     * still has items pending. onDownloadInProcess fires only when a holder exists, its list for
     * uuid is non-empty, and uuid equals the target uuid. Every other case calls onFail with an
     * exception.
     */
    public static void isDownloadInProcess(Context context, String uuid, OnDownloadStatusListener l) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    ESTargetsHolder targetsHolder = StaticPrefs.getInstance().getESTargetsHolder(context);
                    if (targetsHolder == null) {
                        emitter.onError(new Exception("ESTargetsHolder doesn't exist"));
                        return;
                    }
                    List<TargetItemDownload> targetItemDownloads = targetsHolder.getTargetsByEvent(uuid);
                    if (targetItemDownloads != null && targetItemDownloads.size() > 0) {
                        // A non-empty queue for a different event does not count, because doWork
                        // only works on the current target.
                        if (uuid.equals(targetsHolder.getTargetEventUuid())) {
                            emitter.onNext("");
                            return;
                        }
                    }
                    emitter.onError(new Exception("targets are empty"));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        l.onDownloadInProcess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        l.onFail(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public ESWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread and returns success on every path, so WorkManager
     * never schedules a retry. Repeated failures instead end the loop after MAX_TRY plus one
     * errors.
     */
    @NonNull
    @Override
    public Result doWork() {
        while (true) {
            ESTargetsHolder targetsHolder = StaticPrefs.getInstance().getESTargetsHolder(getApplicationContext());

            String targetEventUuid = targetsHolder.getTargetEventUuid();
            List<TargetItemDownload> itemsDownload = targetsHolder.getTargetsByEvent(targetEventUuid);
            // A missing or empty queue means the event is done. No item is left to derive the
            // folder from, so the holder's record of the event's parts folder supplies it.
            if (itemsDownload == null || itemsDownload.size() == 0) {
                File eventFolder = targetsHolder.getEventFolder(targetEventUuid);
                finishDownloadMovieParts(targetsHolder, eventFolder, targetEventUuid);
                return Result.success();
            }

            // The head of the list is the next item. Its destination's grandparent is the event
            // folder used if this pass finishes the event.
            TargetItemDownload i = itemsDownload.get(0);
            File eventFolderFile = i.getDstFile().getParentFile().getParentFile();

            try {
                // Blocks this thread until the file is written, or until a timeout or HTTP error
                // throws into the catch below.
                NetUtils.downloadFile(i.getDstFile(), i.getDownloadUrl());
                Lgi.p("Complete download: " + i.getUuid());
                // The holder is read again, since startWork may have saved a new target during the
                // download. If so, or if this work was stopped, the newer holder is left as it is.
                targetsHolder = StaticPrefs.getInstance().getESTargetsHolder(getApplicationContext());
                if (isStopped() || targetsHolder == null || !targetEventUuid.equals(targetsHolder.getTargetEventUuid())) {
                    return Result.success();
                }
                itemsDownload = targetsHolder.getTargetsByEvent(targetEventUuid);
                // Removing index 0 and saving marks the item done, so a later run resumes from the
                // next item. Progress is posted as the original count and the number finished; for
                // example, 5 items with 3 left posts 5 and 2.
                itemsDownload.remove(0);
                targetsHolder.updateDownloadList(targetEventUuid, itemsDownload);
                StaticPrefs.getInstance().saveESTargetsHolder(getApplicationContext(), targetsHolder);
                EventBus.getDefault().post(new MoviePartDownloadingStatus(targetsHolder.getMaxSize(targetEventUuid),
                        targetsHolder.getMaxSize(targetEventUuid) - targetsHolder.getTargetsByEvent(targetEventUuid).size()));
            } catch (Throwable e) {
                Lgi.err(e.getMessage(), e);
                ++attemps;
                Crashlytics.log(e.getMessage());
                if (attemps > MAX_TRY) {
                    EventBus.getDefault().post(new OnErrorWhenDownloading());
                    FlockErrors.makeCrashReport(e, "attemps > MAX_TRY -> after this background work just stop, and do nothing",
                            "unknown", targetEventUuid, getClass().toString() + ".doWork");
                    break;
                }
            }

            // Checking the holder in hand lets the event finish in this pass as soon as its last
            // item is removed, without another read at the top of the loop.
            List<TargetItemDownload> itemsDownloadPost = targetsHolder.getTargetsByEvent(targetEventUuid);

            if (itemsDownloadPost == null || itemsDownloadPost.size() == 0) {
                finishDownloadMovieParts(targetsHolder, eventFolderFile, targetEventUuid);
                break;
            }

            // Checked between items, so a cancelled run ends once the current download is over.
            if (isStopped()) {
                return Result.success();
            }
        }
        return Result.success();
    }

    /**
     * Marks the event done on disk and in preferences, sends analytics, then broadcasts
     * completion. A failure while marking the folder is only logged, so the broadcast still goes
     * out.
     */
    private void finishDownloadMovieParts(ESTargetsHolder targetsHolder, File eventFolderFile, String targetEventUuid) {
        try {
            StorageUtils.markEventIsFinishDownloading(eventFolderFile);
        } catch (Throwable e) {
            Lgi.err(e.getMessage(), e);
        }
        StaticPrefs.getInstance().markEventTargetsIsDelivered(getApplicationContext(), targetEventUuid);

        JSONObject prop = new JSONObject();
        try {
            // The connection type is added as a property. If it cannot be found, the event is
            // tracked without it.
            prop.put("connection", LgiUtils.isWifiTurnOn(getApplicationContext()) ? "wifi" : "data");
        } catch (Throwable e) {
        }

        FlockApp.getApp(getApplicationContext()).getMixpanelAPI().track("editDownload", prop);

        Intent response = new Intent(ACTION_DOWNLOAD_COMPLETE);
        response.putExtra(ARG_EVENT_UUID, targetEventUuid);
        response.putExtra(ARG_IS_HAVE_MORE_CLIPS, targetsHolder.isHaveMoreClips());
        // The title extra is added only when the holder knows it; otherwise the receiver reads a
        // null title.
        if (targetsHolder.getEventTitle(targetEventUuid) != null) {
            response.putExtra(ARG_EVENT_TITLE, targetsHolder.getEventTitle(targetEventUuid));
        }
        // Only receivers holding com.meltanor.app.alert.PRIVATE get this broadcast. The initial
        // RESULT_OK is what DownloadCompleteReceiver checks.
        getApplicationContext().sendOrderedBroadcast(response, "com.meltanor.app.alert.PRIVATE",
                null, null, Activity.RESULT_OK, null, null);
    }

    /**
     * Callback for isDownloadInProcess. For each query, exactly one of its methods is called,
     * once, on the main thread.
     */
    public interface OnDownloadStatusListener {
        void onDownloadInProcess();

        void onFail(Throwable t);
    }
}
