/*
 * Drives the event library, and the screens reached from it, through real activities under
 * Robolectric. Each test signs users in, creates or joins events, taps views and then checks what
 * the screens show and what the database stored. The helpers without a local definition are
 * statically imported from TestApp. Those defined here pick a time in the date-time dialog, swipe
 * a row to its Delete, hand an activity result back to the create-event screen, open the library
 * and find a row by its title. `library` and `row` are package-visible so other tests can reuse
 * them.
 */
package com.meltanor.app.ui.event_lib;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.functions.FirebaseFunctions;
import com.meltanor.app.R;
import com.meltanor.app.db.events.OnErrorWhenRemoveEvent;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.edit_event.EditEventActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The event library, hiding, time settings, lock, stop, app settings, exports. */
@RunWith(RobolectricTestRunner.class)
public class EventLibJobsTest {

    /**
     * Runs before every test: countIoWork comes before any activity starts, because library later
     * waits on that work with waitForIoWork.
     */
    @Before
    public void setUp() {
        installProviders();
        countIoWork();
    }

    @After
    public void tearDown() {
        // Clears every global RxJava plugin hook set during the test, so none carries over into
        // later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    /**
     * The event library and its counters: a guest's new clip and chat message show on the owner's row (new clips counted
     * from the owner's last visit); opening the row starts the clip library.
     */
    @Test
    public void libraryCountersAndOpen() throws Exception {
        // Declared outside the try so the ids survive after the owner's activity is closed and the
        // guest signs in.
        String eventId;
        String owner;
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550180001")) {
            owner = FirebaseAuth.getInstance().getCurrentUser().getUid();
            eventId = createEvent(create.get(), "Alpha");
            // On the owner's first visit nothing is new yet, so both the new-clips counter and the
            // unread badge stay hidden.
            try (ActivityController<EventLibActivity> lib = library(create.get(), R.id.rel_btn_home)) {
                View row = row(lib.get(), "Alpha");
                assertTrue(texts(lib.get()).contains("Owner"));
                assertEquals(View.GONE, row.findViewById(R.id.events_counter).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.rel_unread_container).getVisibility());
            }
        }
        // The invitation code is read from the database so the guest can join the same event.
        String code = (String) read("events/" + eventId + "/invitation/code").getValue();

        // Joining signs the guest in and makes them the current user; the returned controller is
        // not needed further, so it is closed at once.
        join("+15550180002", code).close();
        String guest = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> clip = new HashMap<>();
        clip.put("creator", guest);
        // Seconds, not milliseconds; stamped now, after the owner's visit above, so the clip
        // counts as new for the owner.
        clip.put("createdAt", System.currentTimeMillis() / 1000);
        clip.put("resourceType", "photo");
        clip.put("resourceUrl", "file:/clips/guest.jpg");
        // The guest writes the clip record straight into the event's clips.
        FirebaseDatabase.getInstance().getReference("events/" + eventId + "/clips/guestclip").setValue(clip);
        // Posting waits until the guest is listed as a participant of the event's public chat.
        waitFor("the public chat", () -> read("chats/" + eventId + "/public/participants/" + guest).exists());
        Map<String, Object> message = new HashMap<>();
        message.put("eventKey", eventId);
        message.put("chatKey", "public");
        message.put("body", "Hello");
        message.put("messageKey", "m1");
        Task<?> sent = FirebaseFunctions.getInstance().getHttpsCallable("chatPostMessage").call(message);
        // Done only when the callable has completed and the owner's user record holds an entry for
        // the event's public chat.
        waitFor("the message", () -> sent.isComplete() && read("users/" + owner + "/chats/" + eventId + "/public").exists());

        // The owner signs in again, so the library compares the guest's clip with the owner's
        // earlier last visit.
        try (ActivityController<CreateEventActivity> create = startSignedInAgain("+15550180001")) {
            CreateEventActivity a = create.get();
            try (ActivityController<EventLibActivity> lib = library(a, R.id.rel_btn_view_previous)) {
                View row = row(lib.get(), "Alpha");
                // The counter fills in asynchronously; the row is looked up afresh on each poll
                // because the list may rebind its views.
                waitFor("the new-clips counter", () -> row(lib.get(), "Alpha").findViewById(R.id.events_counter).getVisibility() == View.VISIBLE);
                assertEquals(View.VISIBLE, row.findViewById(R.id.rel_unread_container).getVisibility());
                // One unread message: the single "Hello" posted by the guest.
                assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread_counter)).getText().toString());

                // Opening the row finishes the library; the returned result makes the create-event
                // activity start the clip library, which the next line checks.
                returnResult(a, lib.get(), row.findViewById(R.id.rel_btn_open_event));
            }
            next(a, ClipLibActivity.class).close();
        }
    }

    /**
     * Hiding: a swiped row's Delete hides the event for this user; when a hide fails (OnErrorWhenRemoveEvent, as
     * the storage controller posts it; the database stand-in never refuses a write), the app says so.
     */
    @Test
    public void hideBySwipe() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550180003")) {
            CreateEventActivity a = create.get();
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            String eventId = createEvent(a, "Gamma");
            try (ActivityController<EventLibActivity> lib = library(a, R.id.rel_btn_home)) {
                row(lib.get(), "Gamma");
                // Checked before the swipe, while the event is still listed.
                assertTrue(texts(lib.get()).contains("Back to event"));
                swipeAndDelete(lib.get(), "Gamma");
                // The hide is stored as true under the user's hiddenEvents, keyed by the event id;
                // the event itself is not removed.
                waitFor("the hide", () -> Boolean.TRUE.equals(read("users/" + uid + "/hiddenEvents/" + eventId).getValue()));
                // With its only event hidden, the list no longer shows Gamma and offers to create
                // a new event instead.
                assertFalse(texts(lib.get()).contains("Gamma"));
                assertTrue(texts(lib.get()).contains("Create new event"));

                // The failure is posted on the default EventBus directly; idling the main looper
                // lets the handler run and show its error dialog.
                EventBus.getDefault().post(new OnErrorWhenRemoveEvent(new Exception("PERMISSION_DENIED")));
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(texts(lib.get()).contains("ERR_028: Please try again."));
                tapInDialog("OK");
                // The bottom bar closes the library and returns to the create-event screen, where
                // the code is entered again.
                returnResult(a, lib.get(), R.id.lin_bottom_bar);
            }
            // A hidden event cannot be joined again by its code.
            waitFor("the create-event screen", () -> a.findViewById(R.id.rel_btn_invite_container) != null);
            enterCode(a, (String) read("events/" + eventId + "/invitation/code").getValue());
            waitFor("the refusal", () -> texts(a).contains("You have hidden this event."));
        }
    }

    /**
     * Time settings and lock, owner's side: the event's end and start times are stored as picked, a start after the end is
     * refused; the lock is explained first (until "do not show again"), then stored, and unlocking is stored too.
     */
    @Test
    public void timeSettingsAndLock() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550180004")) {
            CreateEventActivity a = create.get();
            String eventId = createEvent(a, "Delta");
            // The creation time is stored in createdAt, which the start-time picker also writes;
            // it is kept to show that a refused start changes nothing.
            long createdAt = (Long) read("events/" + eventId + "/createdAt").getValue();
            try (ActivityController<EventLibActivity> lib = library(a, R.id.rel_btn_home)) {
                EventLibActivity l = lib.get();
                // On the owner's row, this button opens the time settings for the event.
                row(l, "Delta").findViewById(R.id.rel_btn_open_event2).performClick();
                waitFor("the time settings", () -> l.findViewById(R.id.rel_btn_end_time) != null);
                assertTrue(texts(l).contains("Delta"));

                // End: three days ahead at 18:30 local time.
                Calendar end = Calendar.getInstance();
                end.add(Calendar.DAY_OF_MONTH, 3);
                end.set(Calendar.HOUR_OF_DAY, 18);
                end.set(Calendar.MINUTE, 30);
                tap(l, R.id.rel_btn_end_time);
                pick(end);
                long finishAt = (Long) read("events/" + eventId + "/finishAt").getValue();
                // finishAt is stored in seconds and the picker works in minutes, so both sides are
                // cut to whole minutes: millis / 60000 and seconds / 60 give the same minute
                // whatever the seconds are.
                assertEquals(end.getTimeInMillis() / 60000, finishAt / 60);

                // A start one day after the stored end must be refused.
                Calendar late = (Calendar) end.clone();
                late.add(Calendar.DAY_OF_MONTH, 1);
                tap(l, R.id.rel_btn_start_time);
                pick(late);
                assertTrue(texts(l).contains("The end time must be after the start time."));
                tapInDialog("OK");
                // After the refusal, createdAt still holds its creation value.
                assertEquals(createdAt, read("events/" + eventId + "/createdAt").getValue());

                Calendar start = Calendar.getInstance();
                // A start one day in the past lies before the end and is accepted.
                start.add(Calendar.DAY_OF_MONTH, -1);
                tap(l, R.id.rel_btn_start_time);
                pick(start);
                assertEquals(start.getTimeInMillis() / 60000, (Long) read("events/" + eventId + "/createdAt").getValue() / 60);

                tap(l, R.id.rel_btn_back);
                // The first tap on the lock shows its explanation instead of locking at once.
                row(l, "Delta").findViewById(R.id.lin_lock_container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(l.findViewById(R.id.lin_locked_event_info).isShown());
                // Ticks "do not show again" before accepting, so the explanation does not appear
                // on the next tap.
                tap(l, R.id.icb_option);
                tap(l, R.id.rel_btn_accept);
                waitFor("the lock", () -> Boolean.TRUE.equals(read("events/" + eventId + "/lock").getValue()));
                // With the explanation switched off, this tap unlocks directly, and the value is
                // read right after the idle with no polling.
                row(l, "Delta").findViewById(R.id.lin_lock_container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Unlocking stores false rather than deleting the lock value.
                assertEquals(false, read("events/" + eventId + "/lock").getValue());
            }
        }
    }

    /**
     * Lock, a guest's side of a locked event: the clip library masks its edit and stop buttons, the library lists
     * the event as a guest's, and the guest's tap on the lock is refused and changes nothing.
     */
    @Test
    public void lockedEventForAGuest() throws Exception {
        String eventId;
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550180008")) {
            CreateEventActivity a = create.get();
            // The lock switch on the create screen is turned on first, so the event is created
            // locked.
            tap(a, R.id.rel_btn_switch_lock);
            eventId = createEvent(a, "Theta");
        }
        String code = (String) read("events/" + eventId + "/invitation/code").getValue();
        // Joining by code lands the guest in the event's clip library.
        try (ActivityController<ClipLibActivity> clips = join("+15550180009", code)) {
            ClipLibActivity c = clips.get();
            // Visible masks over the edit and stop buttons are what block the guest.
            assertEquals(View.VISIBLE, c.findViewById(R.id.rel_hide_edit).getVisibility());
            assertEquals(View.VISIBLE, c.findViewById(R.id.rel_hide_stop_event).getVisibility());
            try (ActivityController<EventLibActivity> lib = library(c, R.id.rel_btn_home)) {
                View row = row(lib.get(), "Theta");
                assertEquals("Guest", ((TextView) row.findViewById(R.id.tv_lock_status)).getText().toString());
                // A guest's row offers no time-settings button.
                assertEquals(View.GONE, row.findViewById(R.id.rel_btn_open_event2).getVisibility());
                row.findViewById(R.id.lin_lock_container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(texts(lib.get()).contains("Not possible yet"));
                // The refused tap leaves the stored lock true.
                assertEquals(true, read("events/" + eventId + "/lock").getValue());
            }
        }
    }

    /**
     * Stopping the event and its stop-time rule: the owner ends the event from the clip library at a chosen time, then now;
     * each time the auto-edit is offered (yes opens the editor); an ended event offers no stop.
     */
    @Test
    public void stopEvent() throws Exception {
        // The clip library's intent is kept so the same event can be reopened after it has ended.
        Intent clipLib;
        try (ActivityController<ClipLibActivity> lib = startEvent("+15550180005", "Epsilon")) {
            ClipLibActivity c = lib.get();
            String eventId = currentEvent();
            clipLib = c.getIntent();
            // The tips show on the first visit; back is pressed once they are up, before the stop
            // button is tapped.
            waitFor("the first-visit tips", c::isShowcaseActive);
            c.onBackPressed();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 2);
            tap(c, R.id.rel_btn_stop_event);
            waitFor("the stop offer", () -> texts(c).contains("End the event now?"));
            tap(c, R.id.rel_stop_event_time);
            pick(end);
            tap(c, R.id.rel_btn_accept);
            waitFor("the auto-edit offer", () -> texts(c).contains("See the auto-edit?"));
            // Compared in whole minutes, as in timeSettingsAndLock.
            assertEquals(end.getTimeInMillis() / 60000, (Long) read("events/" + eventId + "/finishAt").getValue() / 60);
            tap(c, R.id.rel_btn_decline);
            waitFor("the offer to close", () -> !texts(c).contains("See the auto-edit?"));

            tap(c, R.id.rel_btn_stop_event);
            waitFor("the stop offer", () -> texts(c).contains("End the event now?"));
            // Now, in seconds, is taken before accepting; the stored finishAt may be up to 5
            // seconds away from it.
            long now = System.currentTimeMillis() / 1000;
            tap(c, R.id.rel_btn_accept);
            waitFor("the auto-edit offer", () -> texts(c).contains("See the auto-edit?"));
            assertEquals(now, (Long) read("events/" + eventId + "/finishAt").getValue(), 5);
            // Accepting the auto-edit offer starts EditEventActivity, which is read from the
            // shadow's queue of started activities.
            tap(c, R.id.rel_btn_accept);
            waitFor("the editor", () -> shadowOf(c).peekNextStartedActivity() != null);
            assertEquals(EditEventActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        }
        // The same intent reopens the clip library for the now-ended event, so the stop button
        // only reports that it has ended.
        try (ActivityController<ClipLibActivity> lib = Robolectric.buildActivity(ClipLibActivity.class, clipLib).setup()) {
            tap(lib.get(), R.id.rel_btn_stop_event);
            assertTrue(texts(lib.get()).contains("This event has already ended."));
        }
    }

    /**
     * App settings: the mobile data switch, feedback by email, reset demo, and remove ads opening the premium screen
     * (its purchase: PremiumJobsTest; log out from here: AccountJobsTest).
     */
    @Test
    public void appSettings() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550180006")) {
            try (ActivityController<EventLibActivity> lib = library(create.get(), R.id.rel_btn_view_previous)) {
                EventLibActivity l = lib.get();
                tap(l, R.id.rel_btn_settings);
                waitFor("the settings", () -> l.findViewById(R.id.icb_member_status) != null);
                // The mobile data switch starts at "All networks"; one tap turns it to "Wi-Fi
                // only".
                assertTrue(texts(l).contains("All networks"));
                tap(l, R.id.icb_member_status);
                assertTrue(texts(l).contains("Wi-Fi only"));

                tap(l, R.id.rel_btn_feedback);
                // Feedback starts a chooser; the mail intent itself is carried inside it as
                // EXTRA_INTENT.
                Intent mail = shadowOf(l).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto:feedback@localhost", mail.getDataString());

                tap(l, R.id.rel_btn_reset_demo);
                assertTrue(texts(l).contains("The tips will show again."));
                tapInDialog("OK");

                tap(l, R.id.rel_btn_remove_ads);
                waitFor("the premium screen", () -> l.findViewById(R.id.rel_btn_purchase) != null);
                assertTrue(l.findViewById(R.id.rel_btn_purchase).isShown());
            }
        }
    }

    /** Exports: an export stored under the event is listed with its event's title and date; tapping it shares it. */
    @Test
    public void exports() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550180007")) {
            CreateEventActivity a = create.get();
            String eventId = createEvent(a, "Zeta");
            Map<String, Object> export = new HashMap<>();
            export.put("creatorUid", FirebaseAuth.getInstance().getCurrentUser().getUid());
            export.put("downloadURL", "file:/exports/flock-media-1.mp4");
            export.put("fileName", "flock-media-1.mp4");
            export.put("timeStamp", 1767225600000L);
            export.put("webUrl", "http://www.app.example/movie/1");
            // The export record is written directly at index 0 under the event's exports.
            FirebaseDatabase.getInstance().getReference("events/" + eventId + "/exports/0").setValue(export);

            try (ActivityController<EventLibActivity> lib = library(a, R.id.rel_btn_home)) {
                EventLibActivity l = lib.get();
                tap(l, R.id.rel_btn_exports);
                RecyclerView list = l.findViewById(R.id.rv_exports);
                // The list may not exist until the exports screen is shown, hence the null check
                // inside the poll.
                waitFor("the export", () -> list != null && list.getChildCount() == 1);
                String shown = texts(l);
                assertTrue(shown.contains("Zeta"));
                // The expected date uses the same pattern and the device's default time zone, so
                // the check holds in any zone.
                assertTrue(shown.contains(DateFormat.format("yyyy/MM/dd, hh:mm a", 1767225600000L).toString()));
                list.getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Sharing starts a chooser whose inner intent carries the export's web link as its
                // text.
                Intent send = shadowOf(l).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("http://www.app.example/movie/1", send.getStringExtra(Intent.EXTRA_TEXT));
                // Back returns from the exports to the event list, where the Zeta row is found
                // again.
                tap(l, R.id.rel_btn_back);
                row(l, "Zeta");
            }
        }
    }

    /** Sets the date and time picker that the screen shows to the given time and confirms it. */
    private static void pick(Calendar time) {
        // The latest dialog is the date-time picker that the preceding tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker timePicker = dialog.findViewById(R.id.time_picker_cl);
        // The hour is set in 24-hour form, e.g. 18 for 18:30.
        timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time.get(Calendar.MINUTE));
        ((DatePicker) dialog.findViewById(R.id.date_picker_cl)).updateDate(time.get(Calendar.YEAR),
                time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        // OK confirms the pick; idling the main looper lets the screen handle the new time before
        // the caller checks it.
        dialog.findViewById(R.id.tv_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the row left as a finger does, past half the list's width, then taps the Delete drawn behind it. */
    private static void swipeAndDelete(Activity lib, String name) {
        RecyclerView list = lib.findViewById(R.id.rc_event_lib);
        View row = row(lib, name);
        // getTop and getBottom are relative to the list, so this is the row's vertical centre in
        // the list's own coordinates.
        float y = (row.getTop() + row.getBottom()) / 2f;
        // The finger goes down 10 px in from the right edge.
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 8% of the width each cover 80% in all; for a width of 1000 the finger goes
        // from 990 to 190, well past half.
        for (int step = 1; step <= 10; step++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x - step * list.getWidth() * 0.08f, y);
        }
        // Lifting at the last move's position ends the swipe without a jump.
        touch(list, down, MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y);
        // Twenty frames of 50 ms give the swipe a second to settle, and each frame is drawn so the
        // Delete behind the row is painted.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            draw(list);
        }
        long tap = SystemClock.uptimeMillis();
        // The tap lands 20 px in from the right edge, where the Delete lies behind the swiped row.
        touch(list, tap, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y);
        touch(list, tap, MotionEvent.ACTION_UP, list.getWidth() - 20, y);
        // Half a second lets the hide start before the caller polls the database.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // Every event of one gesture shares the down time, so the list reads the moves as one
        // drag; the event time is now and meta state is none.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, since the event came from the obtain pool.
        event.recycle();
        // About one frame at 60 Hz passes after each event, then the view is drawn so drag
        // feedback is painted.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        draw(view);
    }

    /** A frame of the screen: the list draws its rows and what lies behind a swiped one. */
    private static void draw(View view) {
        // The bitmap matches the view's size; Bitmap.createBitmap throws on a zero width or
        // height, so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the library's view that closes it, and hands its result back to the create-event activity. */
    static void returnResult(CreateEventActivity a, Activity lib, View button) {
        // Robolectric does not deliver activity results by itself, so after the library finishes
        // its result code is handed to the create-event activity by hand.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lib.isFinishing());
        // The request is taken from the create-event activity's started-for-result queue, where
        // library left it; the result carries no data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(lib).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same as above, with the button given by its view id.
     */
    static void returnResult(CreateEventActivity a, Activity lib, int button) {
        returnResult(a, lib, lib.findViewById(button));
    }

    /** Opens the event library from the activity's screen by the given button. */
    static ActivityController<EventLibActivity> library(Activity a, int button) {
        tap(a, button);
        // peek leaves the intent in the queue, so returnResult can take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(EventLibActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the intent the screen
        // actually sent.
        ActivityController<EventLibActivity> lib = Robolectric.buildActivity(EventLibActivity.class, intent).setup();
        waitForIoWork();   // the list has loaded, its counters filled in from the stored events
        return lib;
    }

    /** The library's row showing this event name, once the list holds it. */
    static View row(Activity lib, String name) {
        RecyclerView list = lib.findViewById(R.id.rc_event_lib);
        // A one-element array lets the polling lambda hand the found row back out.
        View[] found = new View[1];
        waitFor("the row " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                View title = row.findViewById(R.id.tv_event_name);
                // contentEquals compares the title's CharSequence text with the name; rows without
                // a title view are skipped.
                if (title != null && name.contentEquals(((TextView) title).getText())) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

}
