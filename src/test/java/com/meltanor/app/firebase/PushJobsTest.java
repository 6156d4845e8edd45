package com.meltanor.app.firebase;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.meltanor.app.R;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.create_event.fragments.ChooseYourFormatFragment;
import com.meltanor.app.ui.create_event.fragments.EventMainFragment;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Job 37: push messages reaching PushService, and the push token stored with the user. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    public void setUp() {
        // The host installs the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.meltanor.app.com.squareup.picasso");
    }

    @Test
    public void chatPushShowsInTheEventAndOpensItsChat() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startEvent("+15550137001", "Push party")) {
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            String[] token = {null};
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(r -> token[0] = r.getToken());
            waitFor("the push token", () -> token[0] != null);
            assertEquals(Boolean.TRUE, read("users/" + uid + "/notificationTokens/" + token[0]));

            String eventKey = (String) ((Map<?, ?>) read("users/" + uid + "/events")).keySet().iterator().next();
            receive(message("Anna: see you at eight", "evt", "chat/new_message", "event_key", eventKey));
            waitFor("the chat snackbar", () -> texts(lib.get()).contains("Anna: see you at eight"));
            find(lib.get().getWindow().getDecorView(), "Open chat").performClick();
            try (ActivityController<ChatActivity> chat = next(lib.get(), ChatActivity.class)) {
                assertEquals(eventKey, chat.get().getIntent().getStringExtra("com.meltanor.app.ui.chat.ChatActivity.ARG_EVENT_UUID"));
            }
        }
    }

    @Test
    public void chatPushTappedInTheTrayOpensTheEventsChat() throws Exception {
        String eventKey;
        try (ActivityController<ClipLibActivity> lib = startEvent("+15550137003", "Tray night")) {
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            eventKey = (String) ((Map<?, ?>) read("users/" + uid + "/events")).keySet().iterator().next();
        }
        // With the app in the background the messaging library shows the notification; its tap starts the
        // launcher with the message's data.
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra("evt", "chat/new_message").putExtra("event_key", eventKey);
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
            receive(message("Your movie is ready", "del-id", "export-1", "evt", "exports/completed"));
            assertEquals(1, nm.getActiveNotifications().length);
            assertEquals("chat-1", nm.getActiveNotifications()[0].getTag());
            assertFalse(texts(lib.get()).contains("Your movie is ready"));

            receive(message("Your movie is ready", "evt", "exports/completed", "event_key", "E1",
                    "url", "https://movies.example/e1.mp4"));
            waitFor("the movie-ready dialog", () -> texts(lib.get()).contains("Your movie is ready"));
            tapInDialog("Share");
            Intent chooser = shadowOf(lib.get()).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://movies.example/e1.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /** A message as the messaging service hands it on: a notification part with the title, and the data pairs. */
    private static RemoteMessage message(String title, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "000000000000");
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        return new RemoteMessage(bundle);
    }

    private static void receive(RemoteMessage message) {
        PushService service = Robolectric.setupService(PushService.class);
        service.onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The owner makes a new event on the screens and starts it: the clip library opens. */
    private static ActivityController<ClipLibActivity> startEvent(String phone, String title) throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn(phone)) {
            CreateEventActivity act = create.get();
            tap(act.findViewById(R.id.flock_egg));
            tap(act.findViewById(R.id.rel_btn_event_name));
            ((EditText) act.findViewById(R.id.et_event_name)).setText(title);
            tap(act.findViewById(R.id.rel_btn_next_step_title));
            waitFor("the format screen", () -> shown(act) instanceof ChooseYourFormatFragment);
            tap(act.findViewById(R.id.rel_btn_skip_invite_friends));
            waitFor("the event screen", () -> shown(act) instanceof EventMainFragment);
            tap(act.findViewById(R.id.lin_bottom_bar));
            return next(act, ClipLibActivity.class);
        }
    }

    private static Object shown(CreateEventActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object read(String path) {
        Object[] value = {null};
        boolean[] done = {false};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitFor(path, () -> done[0]);
        return value[0];
    }
}
