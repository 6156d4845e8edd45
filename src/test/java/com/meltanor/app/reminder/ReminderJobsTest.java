package com.meltanor.app.reminder;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The reminder to add clips, from joining an event to the reminder the user sees. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        installProviders();
        startWorkManager(new Configuration.Builder().build());
    }

    @Test
    public void reminderNotificationOpensTheJoinedEvent() throws Exception {
        joinNewEventAsGuest("+15550126001", "+15550126002", "Beach day");
        JobInfo job = pendingReminder();
        assertEquals(TimeUnit.HOURS.toMillis(2), job.getMinLatencyMillis(), 60_000);

        runWhenDue(job);
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the reminder notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Flock reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        nextReminder(job);   // no clips yet: the run has put in the next day's reminder

        // The user taps it: the app starts at the login screen, which routes to the event.
        ShadowPendingIntent tapped = shadowOf(notification.contentIntent);
        try (ActivityController<LoginActivity> login = launch(tapped.getSavedIntent());
             ActivityController<CreateEventActivity> create = next(login.get(), CreateEventActivity.class)) {
            assertTrue(texts(create.get()).contains("(Beach day)"));
            tapInDialog("Open event");
            try (ActivityController<ClipLibActivity> lib = next(create.get(), ClipLibActivity.class)) {
                waitFor("the event's clip library", () -> texts(lib.get()).startsWith("Back\nBeach day\n"));
            }
        }
    }

    /**
     * Two events' reminders, the later event's due sooner: each notification, the second replacing the first, opens
     * its own event.
     */
    @Test
    public void laterReminderNotificationOpensItsOwnEvent() throws Exception {
        startSignedIn("+15550126004").close();
        ReminderWorker.schedule(mApp, "first-event", "Beach day", ReminderWorker.TIME_SECOND_REMIND_IN_SEC);
        JobInfo daily = pendingReminder();
        ReminderWorker.schedule(mApp, "second-event", "Picnic", ReminderWorker.TIME_FIRST_REMIND_IN_SEC);
        JobInfo soon = nextReminder(daily);
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        runWhenDue(soon);
        waitFor("the sooner reminder", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification firstShown = shadowOf(nm).getAllNotifications().get(0);
        try (ActivityController<LoginActivity> login = launch(shadowOf(firstShown.contentIntent).getSavedIntent());
             ActivityController<CreateEventActivity> create = next(login.get(), CreateEventActivity.class)) {
            assertTrue(texts(create.get()).contains("(Picnic)"));
        }
        runWhenDue(daily);
        waitFor("the later reminder", () -> shadowOf(nm).getAllNotifications().get(0) != firstShown);

        ShadowPendingIntent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent);
        try (ActivityController<LoginActivity> login = launch(tapped.getSavedIntent());
             ActivityController<CreateEventActivity> create = next(login.get(), CreateEventActivity.class)) {
            assertTrue(texts(create.get()).contains("(Beach day)"));
        }
    }

    @Test
    public void reminderFiresAfterTwoHoursThenDailyUntilClipsAreAdded() throws Exception {
        try (ActivityController<CreateEventActivity> front = startSignedIn("+15550126003")) {
            manifestReceiversLast();
            String uuid = "reminder-rule-event";
            ReminderWorker.schedule(mApp, uuid, "Picnic", ReminderWorker.TIME_FIRST_REMIND_IN_SEC);
            JobInfo first = pendingReminder();
            assertEquals(TimeUnit.HOURS.toMillis(2), first.getMinLatencyMillis(), 60_000);

            // With the app in front the reminder shows in the app, and no notification.
            runWhenDue(first);
            waitFor("the in-app reminder", () -> texts(front.get()).contains("Flock reminder"));
            assertTrue(texts(front.get()).contains("(Picnic)"));
            tapInDialog("Cancel");
            NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

            // No clips added yet: the next reminder comes a day later.
            JobInfo second = nextReminder(first);
            assertEquals(TimeUnit.HOURS.toMillis(24), second.getMinLatencyMillis(), 60_000);

            // Once the user has added clips to the event (the mark the app sets when it stores the user's clip), the
            // reminder stops.
            StaticPrefs.getInstance().setEventUpdated(mApp, uuid);
            runWhenDue(second);
            waitFor("the second reminder's run", () -> finished(second));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(texts(front.get()).contains("Flock reminder"));
            assertTrue(jobs().isEmpty());
            assertTrue(StaticPrefs.getInstance().getReminderHolder(mApp).getReminderEvents().isEmpty());
        }
    }

    /** B joins A's new event with its code, as B types it on the create-event screen; B ends in the clip library. */
    private void joinNewEventAsGuest(String ownerPhone, String guestPhone, String title) throws Exception {
        String eventUuid;
        try (ActivityController<CreateEventActivity> a = startSignedIn(ownerPhone)) {
            eventUuid = createEvent(a.get(), title);
        }
        waitFor("the invitation code", () -> value("events/" + eventUuid + "/invitation/code") != null);
        join(guestPhone, (String) value("events/" + eventUuid + "/invitation/code")).close();
    }

    /**
     * The platform hands an ordered broadcast to the receivers the app registered before the manifest's receivers of
     * the same priority; Robolectric goes by registration order, so the manifest's receiver is put last again.
     */
    private void manifestReceiversLast() {
        for (ShadowApplication.Wrapper w : shadowOf(mApp).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof NotificationReceiver) {
                w.context.unregisterReceiver(w.broadcastReceiver);
                w.context.registerReceiver(w.broadcastReceiver, w.intentFilter, w.broadcastPermission, null);
            }
        }
    }

    /** The job WorkManager gave the system's job scheduler for the reminder. */
    private JobInfo pendingReminder() {
        return nextReminder(null);
    }

    /** Waits for a pending job other than the one given, and returns it. */
    private JobInfo nextReminder(JobInfo previous) {
        JobInfo[] found = {null};
        waitFor("the reminder's job", () -> {
            for (JobInfo job : jobs()) {
                if (previous == null || job.getId() != previous.getId()) found[0] = job;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether WorkManager has finished the job's work. */
    private boolean finished(JobInfo job) {
        try {
            return WorkManagerImpl.getInstance(mApp).getWorkInfoById(UUID.fromString(job.getExtras().getString("EXTRA_WORK_SPEC_ID")))
                    .get().getState().isFinished();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<JobInfo> jobs() {
        return ((JobScheduler) mApp.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    /** What the system does when the job's delay has passed: it starts the job's work. */
    private void runWhenDue(JobInfo job) {
        WorkManagerImpl.getInstance(mApp).startWork(job.getExtras().getString("EXTRA_WORK_SPEC_ID"));
    }
}
