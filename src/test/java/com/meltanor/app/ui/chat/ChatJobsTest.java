/*
 * Exercises the event's group chat, private groups, participant selection and unread counters on
 * one Robolectric device, where several accounts sign in one after another. Each test has one user
 * create the event through createEvent, and others join it by its invitation code through join.
 * Each of these helpers stores the account's name first, so the chat shows "Ann" or "Ben". Whoever
 * joined last stays signed in and drives the screens, while post and call send messages or create
 * groups as another account by briefly swapping the current Firebase user. Checks read both the
 * screen's text and the database under chats/<event> and users/<uid>/chats, counting children with
 * count and keys.
 */
package com.meltanor.app.ui.chat;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.meltanor.app.R;
import com.meltanor.app.TestApp;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The event's group chat, and private groups; the unread counters and participant selection. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void setUp() {
        installProviders();
    }

    /** The event's chat: send (an empty message is not sent), others' messages arrive and are read, a video link opens. */
    @Test
    public void eventChat() throws Exception {
        // Ann stays the current user only until join signs Ben in, so her FirebaseUser is kept now
        // for posting as her later.
        String eventId = createEvent("+15550351001", "Ann", "Picnic");
        FirebaseUser ann = FirebaseAuth.getInstance().getCurrentUser();
        // join leaves Ben signed in, so the uid read on the next line is Ben's.
        try (ActivityController<ClipLibActivity> lib = join("+15550351002", "Ben", eventId)) {
            String ben = FirebaseAuth.getInstance().getCurrentUser().getUid();
            String chatPath = "chats/" + eventId + "/public";
            tap(lib.get(), R.id.iv_btn_chat);
            try (ActivityController<ChatActivity> chat = next(lib.get(), ChatActivity.class)) {
                ChatActivity c = chat.get();
                // The join notice is itself a message of the public chat, which is why the server
                // count after Ben's send is 2 rather than 1.
                waitFor("the event's chat", () -> texts(c).contains("Ben joined the event"));
                assertTrue(texts(c).contains("Picnic"));

                EditText box = c.getWindow().getDecorView().findViewWithTag("et_message");
                // The first tap comes with the box still empty and must send nothing; the count of
                // exactly 2 below proves it: the join notice plus "Hello all".
                tap(c, R.id.tv_send);
                box.setText("Hello all");
                tap(c, R.id.tv_send);
                assertEquals("", box.getText().toString());
                assertTrue(texts(c).contains("Hello all"));
                waitFor("the message on the server", () -> count(chatPath + "/messages") == 2);
                String sent = null;
                // Message keys are made when sending, so the sent message is found by its body.
                for (DataSnapshot m : read(chatPath + "/messages").getChildren()) {
                    if ("Hello all".equals(m.child("body").getValue())) sent = m.getKey();
                }
                assertEquals(ben, read(chatPath + "/messages/" + sent + "/senderId").getValue());
                // A send marks the message unread for each other participant under
                // unreadMessages/<uid>/<messageKey>; Ann is the only other one here.
                assertTrue(read(chatPath + "/unreadMessages/" + ann.getUid() + "/" + sent).exists());

                post(ann, eventId, "public", "Welcome Ben");
                // Both of Ann's posts go through the server function as her, as from her own
                // device, so they reach Ben's open chat through the database.
                post(ann, eventId, "public", "https://flock.page.link/picnic");
                waitFor("Ann's messages", () -> texts(c).contains("Welcome Ben") && texts(c).contains("https://flock.page.link/picnic"));
                // Ben has the chat open, so Ann's messages count as read: his unread entries in
                // the chat and his per-event entry under users/<uid>/chats both go.
                waitFor("Ann's messages read", () -> !read(chatPath + "/unreadMessages/" + ben).exists()
                        && !read("users/" + ben + "/chats/" + eventId).exists());

                // Tapping the link offers a choice in a dialog; "Open in browser" must start an
                // ACTION_VIEW intent with the link as its data.
                find(c.getWindow().getDecorView(), "https://flock.page.link/picnic").performClick();
                tapInDialog("Open in browser");
                Intent view = shadowOf(c).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(Uri.parse("https://flock.page.link/picnic"), view.getData());
                // 4 = the join notice, Ben's message and Ann's two; reading messages and opening
                // the link add none.
                assertEquals(4, count(chatPath + "/messages"));
            }
        }
    }

    /** A private group: from the chat back to the groups list, a named group with the chosen participants, chat in it. */
    @Test
    public void privateGroup() throws Exception {
        String eventId = createEvent("+15550361001", "Ann", "Trip");
        String ann = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Cat joins and leaves; Ben joins last and stays signed in, so Ben is the one creating the
        // group.
        join("+15550361002", "Cat", eventId).close();
        try (ActivityController<ClipLibActivity> lib = join("+15550361003", "Ben", eventId)) {
            String ben = FirebaseAuth.getInstance().getCurrentUser().getUid();
            tap(lib.get(), R.id.iv_btn_chat);
            try (ActivityController<ChatActivity> chat = next(lib.get(), ChatActivity.class)) {
                ChatActivity c = chat.get();
                View screen = c.getWindow().getDecorView();
                waitFor("the event's chat", () -> texts(c).contains("Ben joined the event"));
                tap(c, R.id.rel_btn_back);
                // Back from the event's chat leads to the groups list, where the event's own chat
                // is listed as "public".
                waitFor("the groups list", () -> texts(c).contains("public"));
                tap(c, R.id.rel_btn_add_group);
                // texts joins the screen's texts with line breaks, so "Ann\n" matches Ann's row
                // alone; Ben, the current user, must not be offered as a participant.
                waitFor("the participants", () -> texts(c).contains("Ann\n") && texts(c).contains("Cat\n"));
                assertFalse(texts(c).contains("Ben\n"));

                find(screen, "Ann").performClick();
                // Idling lets the work the click posts finish, so Ann is marked as chosen before
                // the create tap.
                shadowOf(Looper.getMainLooper()).idle();
                tap(c, R.id.rel_btn_create_group);
                // The create tap opens a dialog asking for the group's name; OK confirms it.
                EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.et_mess);
                name.setText("Just us");
                tapInDialog("OK");
                waitFor("the new group", () -> texts(c).contains("Just us"));
                String group = null;
                // The group's key is made by the app, so the group is found by its title among the
                // event's chats.
                for (DataSnapshot g : read("chats/" + eventId).getChildren()) {
                    if ("Just us".equals(g.child("title").getValue())) group = g.getKey();
                }
                // The participants are the one chosen (Ann) plus the creator (Ben); Cat, not
                // chosen, is left out.
                assertEquals(new HashSet<>(Arrays.asList(ann, ben)), keys("chats/" + eventId + "/" + group + "/participants"));

                find(screen, "Just us").performClick();
                // The send button appears only once the group's own chat has opened.
                waitFor("the group's chat", () -> c.findViewById(R.id.tv_send) != null);
                EditText box = screen.findViewWithTag("et_message");
                box.setText("Only for you");
                tap(c, R.id.tv_send);
                String groupPath = "chats/" + eventId + "/" + group;
                waitFor("the message in the group", () -> count(groupPath + "/messages") == 1);
                // The message is unread for Ann alone, the group's only other participant.
                assertEquals(1, count(groupPath + "/unreadMessages/" + ann));
            }
        }
    }

    /** Choosing participants: a tap toggles, back clears a choice before it leaves, a group needs someone chosen. */
    @Test
    public void participantSelection() throws Exception {
        String eventId = createEvent("+15550362001", "Ann", "Hike");
        try (ActivityController<ClipLibActivity> lib = join("+15550362002", "Ben", eventId)) {
            tap(lib.get(), R.id.iv_btn_chat);
            try (ActivityController<ChatActivity> chat = next(lib.get(), ChatActivity.class)) {
                ChatActivity c = chat.get();
                waitFor("the event's chat", () -> texts(c).contains("Ben joined the event"));
                tap(c, R.id.rel_btn_back);
                waitFor("the groups list", () -> texts(c).contains("public"));
                tap(c, R.id.rel_btn_add_group);
                waitFor("the participants", () -> texts(c).contains("Ann\n"));

                // Two taps on the same row toggle the choice on and then off again, so the
                // selected mark ends hidden.
                chooseAnn(c);
                chooseAnn(c);
                assertEquals(View.GONE, c.findViewById(R.id.iv_participant_selected).getVisibility());
                // With no one chosen the create tap only shows the error; nothing is made.
                createWithNoOne(c);

                chooseAnn(c);
                assertEquals(View.VISIBLE, c.findViewById(R.id.iv_participant_selected).getVisibility());
                // Back while someone is chosen clears the choice and stays on the selection
                // screen, so the following create fails again.
                tap(c, R.id.rel_btn_back);
                assertEquals(View.GONE, c.findViewById(R.id.iv_participant_selected).getVisibility());
                createWithNoOne(c);

                // A second back leaves the selection for the groups list.
                tap(c, R.id.rel_btn_back);
                waitFor("the groups list again", () -> c.findViewById(R.id.rel_btn_add_group) != null);
                // Only the public chat exists under chats/<event>: neither failed create made a
                // group.
                assertEquals(1, count("chats/" + eventId));
            }
        }
    }

    /**
     * Unread counting: the event library shows the user's unread messages over all the event's chats, the
     * groups list each group's; reading a chat clears its count, and the library's once all are read.
     */
    @Test
    public void unreadCounters() throws Exception {
        String eventId = createEvent("+15550363001", "Ann", "Dinner");
        FirebaseUser ann = FirebaseAuth.getInstance().getCurrentUser();
        // After this join Ben is the signed-in user; the messages below come from Ann through
        // call.
        join("+15550363002", "Ben", eventId).close();
        String ben = FirebaseAuth.getInstance().getCurrentUser().getUid();
        post(ann, eventId, "public", "Table at eight");
        post(ann, eventId, "public", "Bring wine");
        // chatCreate answers with the new group's key under "chatKey"; Ben is a participant, so
        // its messages count for him.
        String duo = (String) call(ann, "chatCreate", "eventKey", eventId, "title", "Duo",
                "participants", Arrays.asList(ann.getUid(), ben)).get("chatKey");
        // Ben now has 3 unread: 2 in the public chat and 1 in Duo.
        post(ann, eventId, duo, "Secret menu");

        // Launching with ACTION_MAIN is how the app starts; for a signed-in user the login screen
        // goes on to the create-event screen.
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN));
             ActivityController<CreateEventActivity> create = next(login.get(), CreateEventActivity.class)) {
            tap(create.get(), R.id.rel_btn_view_previous);
            try (ActivityController<EventLibActivity> lib = next(create.get(), EventLibActivity.class)) {
                EventLibActivity l = lib.get();
                waitFor("the unread badge", () -> l.findViewById(R.id.rel_unread_container) != null
                        && l.findViewById(R.id.rel_unread_container).isShown());
                // The event library sums the unread over all the event's chats: 2 + 1 = 3.
                assertEquals("3", ((TextView) l.findViewById(R.id.tv_unread_counter)).getText().toString());

                // Tapping the badge opens the event's chat, which starts in the public chat.
                tap(l, R.id.rel_unread_container);
                try (ActivityController<ChatActivity> chat = next(l, ChatActivity.class)) {
                    ChatActivity c = chat.get();
                    waitFor("the event's chat", () -> texts(c).contains("Bring wine"));
                    tap(c, R.id.rel_btn_back);
                    // Having read the public chat clears its count; only Duo still shows its 1
                    // right after its title.
                    waitFor("the groups list", () -> texts(c).contains("public\nDuo\n1\n"));
                    find(c.getWindow().getDecorView(), "Duo").performClick();
                    waitFor("the group's chat", () -> texts(c).contains("Secret menu"));
                    tap(c, R.id.rel_btn_back);
                    // Once Duo has been read, the list shows the titles with no count after Duo.
                    waitFor("the groups list read", () -> texts(c).contains("public\nDuo\n") && !texts(c).contains("Duo\n1"));
                    // A third back, from the groups list, finishes the chat screen.
                    tap(c, R.id.rel_btn_back);
                    assertTrue(c.isFinishing());
                }
                // Once every chat is read the user's per-event entry goes from the server.
                waitFor("the badge gone", () -> !read("users/" + ben + "/chats/" + eventId).exists());
                // The library takes up that change when it resumes, so the pause and resume come
                // before waiting for the badge to hide.
                lib.pause().resume();
                waitFor("the badge hidden", () -> !l.findViewById(R.id.rel_unread_container).isShown());
            }
        }
    }

    /**
     * Taps Ann's row, then idles the main looper so the toggle's view update is done before the
     * caller checks the mark.
     */
    private static void chooseAnn(Activity c) {
        find(c.getWindow().getDecorView(), "Ann").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps create while no one is chosen, waits for the error dialog and closes it with OK.
     */
    private static void createWithNoOne(Activity c) {
        tap(c, R.id.rel_btn_create_group);
        waitFor("the error", () -> texts(c).contains("Choose at least one participant."));
        tapInDialog("OK");
    }

    /** Another participant writes in a chat of the event from their own device. */
    private static void post(FirebaseUser as, String eventId, String chatKey, String body) {
        // The message key is made by the sender, as a device does: a random UUID in upper case.
        call(as, "chatPostMessage", "eventKey", eventId, "chatKey", chatKey, "body", body,
                "messageKey", UUID.randomUUID().toString().toUpperCase());
    }

    /** Calls a server function as that user's device does. */
    private static Map<?, ?> call(FirebaseUser as, String function, Object... data) {
        // data holds name-value pairs in turn: ("eventKey", id, "title", "Duo") becomes
        // {eventKey=id, title=Duo}.
        Map<String, Object> request = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) request.put((String) data[i], data[i + 1]);
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // The swap to the other user covers only the issuing of the call; the test's own user is
        // back in place before the wait.
        FirebaseAuth.getInstance().updateCurrentUser(as);
        Task<HttpsCallableResult> task = FirebaseFunctions.getInstance().getHttpsCallable(function).call(request);
        FirebaseAuth.getInstance().updateCurrentUser(me);
        // Polls until the task completes; getResult then throws if the function failed, which
        // fails the test.
        waitFor(function, task::isComplete);
        return (Map<?, ?>) task.getResult().getData();
    }

    /** The first user of this run signs in with this name and creates an event on the create-event screen. */
    private static String createEvent(String phone, String name, String title) throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn(phone)) {
            // The name is stored before the event is created.
            setName(FirebaseAuth.getInstance().getCurrentUser().getUid(), name);
            // TestApp's createEvent is named in full because this class's own createEvent takes
            // different arguments.
            return TestApp.createEvent(create.get(), title);
        }
    }

    /** Another user signs in on this device with this name and joins the event by its code; its clip library opens. */
    private static ActivityController<ClipLibActivity> join(String phone, String name, String eventId) throws Exception {
        // The code is read while the previous user is still signed in, before the switch to the
        // new one.
        String code = (String) read("events/" + eventId + "/invitation/code").getValue();
        try (ActivityController<CreateEventActivity> create = startSignedInAgain(phone)) {
            setName(FirebaseAuth.getInstance().getCurrentUser().getUid(), name);
            // The code is typed on the create-event screen and confirmed with OK in its dialog,
            // which opens the event's clip library.
            enterCode(create.get(), code);
            tapInDialog("OK");
            // The returned controller belongs to the caller, who closes it; the create screen's
            // closes when the try ends.
            return next(create.get(), ClipLibActivity.class);
        }
    }

    /** The name the sign-up screen would have stored with the account. */
    private static void setName(String uid, String name) {
        // setValue completes later, so the wait below polls the database until the name can be
        // read back.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("name").setValue(name);
        waitFor("the name", () -> name.equals(read("users/" + uid + "/name").getValue()));
    }

    private static Set<String> keys(String path) {
        Set<String> keys = new HashSet<>();
        // An empty or absent path gives an empty set.
        for (DataSnapshot child : read(path).getChildren()) keys.add(child.getKey());
        return keys;
    }

    private static int count(String path) {
        int n = 0;
        // An empty or absent path counts 0.
        for (DataSnapshot ignored : read(path).getChildren()) n++;
        return n;
    }
}
