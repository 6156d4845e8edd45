/*
 * Checks push handling through the app's activities: each test starts a signed-in user at an
 * event, then delivers a message either with receivePush or as a launcher intent carrying the
 * message data. The evt value picks the action: chat/new_message leads to the event's chat and
 * exports/completed offers the movie. event_key names the event. A message with del-id clears the
 * tray notification with that tag and nothing else of it is acted on.
 */
package com.meltanor.app.firebase;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.meltanor.app.R;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Push messages reaching PushService, and the push token stored with the user. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    public void setUp() {
        installProviders();
    }

    @Test
    public void chatPushShowsInTheEventAndOpensItsChat() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startEvent("+15550137001", "Push party")) {
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // A one-element array lets the lambda store the token, and the listener runs later,
            // hence the wait.
            String[] token = {null};
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(r -> token[0] = r.getToken());
            waitFor("the push token", () -> token[0] != null);
            // The token is stored as a key under notificationTokens with the value true.
            assertEquals(Boolean.TRUE, value("users/" + uid + "/notificationTokens/" + token[0]));

            String eventKey = currentEvent();
            // A chat message for the open event shows its text in a snackbar with an Open chat
            // action.
            receivePush("Anna: see you at eight", "evt", "chat/new_message", "event_key", eventKey);
            waitFor("the chat snackbar", () -> texts(lib.get()).contains("Anna: see you at eight"));
            find(lib.get().getWindow().getDecorView(), "Open chat").performClick();
            try (ActivityController<ChatActivity> chat = next(lib.get(), ChatActivity.class)) {
                // The chat is started with the event's key in its ARG_EVENT_UUID extra.
                assertEquals(eventKey, chat.get().getIntent().getStringExtra("com.meltanor.app.ui.chat.ChatActivity.ARG_EVENT_UUID"));
            }
        }
    }

    @Test
    public void chatPushTappedInTheTrayOpensTheEventsChat() throws Exception {
        String eventKey;
        try (ActivityController<ClipLibActivity> lib = startEvent("+15550137003", "Tray night")) {
            // Only the event key outlives this block; the event's screen is closed before the tap
            // arrives.
            eventKey = currentEvent();
        }
        // With the app in the background the messaging library shows the notification; its tap starts the
        // launcher with the message's data.
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("evt", "chat/new_message").putExtra("event_key", eventKey);
        // The chain of next calls follows the screens the tap's data leads through, from login to
        // the chat of eventKey, and they close in reverse order.
        try (ActivityController<LoginActivity> login = launch(tap);
             ActivityController<CreateEventActivity> create = next(login.get(), CreateEventActivity.class);
             ActivityController<EventLibActivity> events = next(create.get(), EventLibActivity.class);
             ActivityController<ChatActivity> chat = next(events.get(), ChatActivity.class)) {
            assertEquals(eventKey, chat.get().getIntent().getStringExtra("com.meltanor.app.ui.chat.ChatActivity.ARG_EVENT_UUID"));
        }
    }

    @Test
    public void exportPushOffersTheMovieAndDelIdClearsOnlyItsNotification() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startEvent("+15550137002", "Export night")) {
            // Two notifications in the tray, as the messaging library shows them, tagged by the server.
            NotificationManager nm = (NotificationManager) lib.get().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify("export-1", 1, new Notification.Builder(lib.get(), "fcm").setSmallIcon(R.drawable.gs_bird).build());
            nm.notify("chat-1", 2, new Notification.Builder(lib.get(), "fcm").setSmallIcon(R.drawable.gs_bird).build());

            // del-id goes first: the tagged notification goes, and the rest of the message is not acted on.
            receivePush("Your movie is ready", "del-id", "export-1", "evt", "exports/completed");
            // Only export-1 was cancelled: one notification is left, tagged chat-1.
            assertEquals(1, nm.getActiveNotifications().length);
            assertEquals("chat-1", nm.getActiveNotifications()[0].getTag());
            assertFalse(texts(lib.get()).contains("Your movie is ready"));

            // Without del-id the export message is acted on, and its url becomes the text to
            // share.
            receivePush("Your movie is ready", "evt", "exports/completed", "event_key", "E1",
                    "url", "https://movies.example/e1.mp4");
            waitFor("the movie-ready dialog", () -> texts(lib.get()).contains("Your movie is ready"));
            tapInDialog("Share");
            // Share starts a chooser whose EXTRA_INTENT is the send intent carrying the url.
            Intent chooser = shadowOf(lib.get()).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://movies.example/e1.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
