/*
 * Robolectric tests drive CreateEventActivity through taps and typed text as real users, then
 * check what the app wrote to the Firebase database by reading its paths. Each test signs in with
 * its own phone number, so the tests use separate users and events. The tests follow the event's
 * life: a name is refused or accepted, a format is chosen, the invite is shared, and others join
 * by code or by link before the clip library opens. In joinByCode the creator's activity is closed
 * before the next user signs in, and later users rely on the code and link the creator's event
 * stored.
 */
package com.meltanor.app.ui.create_event;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.meltanor.app.R;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Create an event, choose its format, invite, join by code, start it. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Runs before every test, ahead of the sign-in and database helpers each test calls.
     */
    @Before
    public void setUp() {
        installProviders();
    }

    /** Create an event, with its name-length rule: a short name gets the app's message; a good one lands with the user as host. */
    @Test
    public void createEventWithLock() throws Exception {
        // Try-with-resources closes the controller when the block ends, even if an assertion fails
        // first.
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550170001")) {
            CreateEventActivity a = create.get();
            // The signed-in uid keys both the user's event list and the event's participants.
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            tap(a, R.id.flock_egg);
            tap(a, R.id.rel_btn_event_name);
            ((EditText) a.findViewById(R.id.et_event_name)).setText("ab");
            tap(a, R.id.rel_btn_next_step_arrow_event_name);
            assertTrue(texts(a).contains("The event name needs at least 3 characters."));
            tapInDialog("OK");
            // The refused name must write nothing, so the user's event list is still absent.
            assertFalse(read("users/" + uid + "/events").exists());

            // The lock is switched on before the valid name is entered, so the stored event must
            // carry lock true.
            tap(a, R.id.rel_btn_switch_lock);
            assertTrue(texts(a).contains("Locked"));
            ((EditText) a.findViewById(R.id.et_event_name)).setText("Beach");
            tap(a, R.id.rel_btn_next_step_arrow_event_name);
            // The wide button on the format screen shows that creation has finished, so reading
            // the event any earlier could miss the write.
            waitFor("the format screen", () -> a.findViewById(R.id.rel_btn_select_wide) != null);

            // This takes the first child, which is the only event, because the refused attempt
            // wrote none.
            String eventId = read("users/" + uid + "/events").getChildren().iterator().next().getKey();
            DataSnapshot event = read("events/" + eventId);
            assertEquals("Beach", event.child("title").getValue());
            assertEquals(uid, event.child("creator").getValue());
            assertEquals(true, event.child("lock").getValue());
            // The owner role is stored twice: under the event's participants and in the user's own
            // event list.
            assertEquals("owner", event.child("participants/" + uid).getValue());
            assertEquals("owner", read("users/" + uid + "/events/" + eventId).getValue());
        }
    }

    /** The format is stored as chosen, the invite shares the event's link, start opens the clip library. */
    @Test
    public void formatInviteAndStart() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550170002")) {
            CreateEventActivity a = create.get();
            String eventId = createEvent(a, "Wedding");

            // Portrait is tapped and then wide, so the second write must replace the first.
            tap(a, R.id.rel_btn_select_portrait);
            assertEquals("vertical", read("events/" + eventId + "/format").getValue());
            tap(a, R.id.rel_btn_select_wide);
            assertEquals("widescreen", read("events/" + eventId + "/format").getValue());

            tap(a, R.id.lin_bottom_bar);
            // The bottom bar starts a chooser, and the send intent itself is wrapped in
            // EXTRA_INTENT.
            Intent chooser = shadowOf(a).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            String code = (String) read("events/" + eventId + "/invitation/code").getValue();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?code=" + code));
            // The invitations entry maps the code back to its event, which is how a typed code
            // finds the event.
            assertEquals(eventId, read("invitations/" + code + "/eventId").getValue());

            // This fakes a successful return from the chooser, which moves the app to the event
            // screen.
            shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
            waitFor("the event screen", () -> a.findViewById(R.id.rel_btn_invite_more) != null);
            tap(a, R.id.lin_bottom_bar);
            try (ActivityController<ClipLibActivity> lib = next(a, ClipLibActivity.class)) {
                // The last format chosen, widescreen, must reach the clip library through the
                // intent extras.
                assertTrue(lib.get().getIntent().getExtras().toString().contains("widescreen"));
                assertTrue(texts(lib.get()).contains("End event"));
            }
        }
    }

    /**
     * A second user joins by the event's code, a third by its invite link at the app's start; each becomes a
     * participant. An unknown code gets the app's error.
     */
    @Test
    public void joinByCode() throws Exception {
        String eventId;
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550170003")) {
            eventId = createEvent(create.get(), "Concert");
        }
        String code = (String) read("events/" + eventId + "/invitation/code").getValue();

        try (ActivityController<CreateEventActivity> create = startSignedInAgain("+15550170004")) {
            CreateEventActivity a = create.get();
            String guest = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // This code was never issued in this test, so it must bring up the invalid-code
            // message.
            enterCode(a, "ZZZZZZ");
            waitFor("the error", () -> texts(a).contains("This invitation code is not valid."));
            tapInDialog("OK");

            enterCode(a, code);
            tapInDialog("OK");
            // The clip library only has to open. The test then closes it and checks the database.
            next(a, ClipLibActivity.class).close();
            // A joiner is stored as guest on both sides, matching the owner's two entries.
            assertEquals("guest", read("events/" + eventId + "/participants/" + guest).getValue());
            assertEquals("guest", read("users/" + guest + "/events/" + eventId).getValue());
        }

        // A third user opens the shared link: the app starts with it (as Dynamic Links hands an opened link over).
        String link = (String) read("events/" + eventId + "/invitation/shortUrl").getValue();
        signInNewUser("+15550170005");
        String third = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Puts DynamicLinkData under the extra key the Dynamic Links library reads, with the
        // stored short URL as the link.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(link, link, 0, System.currentTimeMillis(), null, null),
                opened, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        // Resources close in reverse order, so the create activity closes before the login
        // activity that opened it.
        try (ActivityController<LoginActivity> login = launch(opened);
             ActivityController<CreateEventActivity> create = next(login.get(), CreateEventActivity.class)) {
            tapInDialog("OK");
            next(create.get(), ClipLibActivity.class).close();
        }
        // The third user's join is checked only after both activities have closed.
        assertEquals("guest", read("events/" + eventId + "/participants/" + third).getValue());
    }
}
