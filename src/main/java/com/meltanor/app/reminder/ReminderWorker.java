/*
 * Schedules reminders through WorkManager and raises a notification broadcast when one falls due.
 * schedule runs the load-add-save of the StaticPrefs ReminderHolder on an io thread, then enqueues
 * the work on the main thread. On each run doWork removes the soonest event and saves the holder.
 * If StaticPrefs does not report that event as updated, doWork reschedules it with the second
 * delay and sends an ordered broadcast limited to PERMISSION_PRIVATE holders.
 */
package com.meltanor.app.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meltanor.app.common.FlockErrors;
import com.meltanor.app.common.StaticPrefs;
import com.github.torindev.lgi_android.Lgi;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * schedule stores the event and then enqueues delayed work that carries no event data. doWork then
 * handles whichever stored event is due soonest.
 */
public class ReminderWorker extends Worker {

    public static final String ARG_EVENT_UUID =
            "com.meltanor.app.reminder.ARG_EVENT_UUID";
    public static final String ARG_EVENT_TITLE =
            "com.meltanor.app.reminder.ARG_EVENT_TITLE";
    public static final String ARG_EVENT_WHEN_CREATED_MS =
            "com.meltanor.app.reminder.ARG_EVENT_WHEN_CREATED_MS";


    private static final String TAG = "ReminderWorker";


    /**
     * Two hours: 60 * 60 * 2 = 7200 seconds.
     */
    public static final int TIME_FIRST_REMIND_IN_SEC = 60 * 60 * 2;
    /**
     * Twenty-four hours: 60 * 60 * 24 = 86400 seconds.
     */
    public static final int TIME_SECOND_REMIND_IN_SEC = 60 * 60 * 24;


    public static final String ACTION_SHOW_NOTIFICATION =
            "com.meltanor.app.reminder.SHOW_NOTIFICATION";
    public static final String PERMISSION_PRIVATE =
            "com.meltanor.app.alert.PRIVATE";


    public ReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void schedule(Context context, String eventUuid, String eventTitle, long afterHowMuchSecs) {
        Observable
                .create((ObservableOnSubscribe<Boolean>) s -> {
                    ReminderHolder ri = StaticPrefs.getInstance().getReminderHolder(context);
                    // With nothing stored yet, a fresh empty holder is used so the first reminder
                    // can still be saved.
                    if (ri == null) {
                        ri = new ReminderHolder();

                    }


                    // The holder keys events by uuid, so scheduling an existing uuid again
                    // replaces it and resets its creation time to now.
                    ri.add(eventUuid, eventTitle, afterHowMuchSecs);
                    StaticPrefs.getInstance().saveReminderHolder(context, ri);


                    // The work request is built only in onNext, so work is enqueued only after the
                    // save. If loading or saving throws, onError runs instead and nothing is
                    // enqueued.
                    s.onNext(true);

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The delay equals the stored delay, but the run handles whichever stored
                        // event sorts first, not necessarily this one.
                        OneTimeWorkRequest reminderWork = new OneTimeWorkRequest.Builder(ReminderWorker.class)
                                .setInitialDelay(afterHowMuchSecs, TimeUnit.SECONDS)
                                .addTag(TAG)
                                .build();
                        WorkManager.getInstance().enqueue(reminderWork);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Lgi.p();
                        Lgi.err(e.getMessage(), e);
                        FlockErrors.makeCrashReport(e, "trying to schedule reminder", "unknown", eventUuid, "ReminderWorker.startWork.Observer.onError");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    @NonNull
    @Override
    public Result doWork() {
        Lgi.p("ReminderWorker test drive");


        ReminderHolder ri = StaticPrefs.getInstance().getReminderHolder(getApplicationContext());
        // The returned list is a sorted copy, so the event must also be removed from ri and saved.
        // Otherwise the next run would pick the same event again.
        List<ReminderHolder.ReminderEvent> events = ri.getReminderEvents();

        // With no stored events the run does nothing and still reports success.
        if (events.size() > 0) {
            //--- notify the one due soonest ---
            ReminderHolder.ReminderEvent re = events.remove(0);
            Lgi.p("REMINDER ALERT: title: " + re.getEventTitle() + ", uuid: " + re.getEventUuid() + ", time aler (s): " + re.getTimeToRemind());
            ri.remove(re.getEventUuid());
            StaticPrefs.getInstance().saveReminderHolder(getApplicationContext(), ri);


            // An event reported as updated is dropped silently, with no notification and no
            // further reminder.
            if (!StaticPrefs.getInstance().isEventUpdated(getApplicationContext(), re.getEventUuid())) {
                // The event is re-added with a fresh creation time and due in 86400 s. Since every
                // run repeats this, the reminder recurs daily until the event is reported updated.
                schedule(getApplicationContext(), re.getEventUuid(), re.getEventTitle(), ReminderWorker.TIME_SECOND_REMIND_IN_SEC);



                Intent i = new Intent(ACTION_SHOW_NOTIFICATION);
                i.putExtra(ARG_EVENT_UUID, re.getEventUuid());
                i.putExtra(ARG_EVENT_TITLE, re.getEventTitle());
                i.putExtra(ARG_EVENT_WHEN_CREATED_MS, re.getCreateAlertTimeMs());
                // Only receivers holding PERMISSION_PRIVATE get this broadcast. The initial result
                // RESULT_OK is what NotificationReceiver checks before notifying.
                getApplicationContext().sendOrderedBroadcast(i, PERMISSION_PRIVATE,
                        null, null, Activity.RESULT_OK, null, null);


            }
        }


        // Success is returned on every path, so WorkManager never retries this work.
        return Result.success();
    }
}
