package com.meltanor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.meltanor.app.firebase.PushService;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared steps of the job tests: a signed-in user, the app's start, waiting for work off the main thread, taps on the
 * screens, an event made or joined there, the database stand-in's values.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Installs the manifest's content provider (Picasso's), as the system does at the app's start; Robolectric does not. */
    public static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Starts WorkManager with this test's application, as a new process would (FlockApp starts it once per JVM and
     * Robolectric makes an application per test); returns the WorkManager it replaces.
     */
    public static WorkManagerImpl startWorkManager(Configuration configuration) {
        WorkManagerImpl before = WorkManagerImpl.getInstance();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        return before;
    }

    /** Runs the main looper until the condition holds, letting background work (ffmpeg, Rx io, workers) go on. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's tasks on Rx's io threads that are scheduled and have neither run nor been dropped. */
    private static AtomicInteger sIoTasks;

    /** Counts the app's work on Rx's io threads from here on (in this test), for waitForIoWork. */
    public static void countIoWork() {
        AtomicInteger count = sIoTasks = new AtomicInteger();
        RxJavaPlugins.setIoSchedulerHandler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                Set<AtomicBoolean> pending = ConcurrentHashMap.newKeySet();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        AtomicBoolean task = new AtomicBoolean();
                        pending.add(task);
                        count.incrementAndGet();
                        Runnable end = () -> {
                            if (task.compareAndSet(false, true)) count.decrementAndGet();
                            pending.remove(task);
                        };
                        Disposable scheduled = worker.schedule(() -> {
                            try {
                                run.run();
                            } finally {
                                end.run();
                            }
                        }, delay, unit);
                        return Disposables.fromAction(() -> {
                            scheduled.dispose();
                            end.run();
                        });
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                        for (AtomicBoolean task : pending) {
                            if (task.compareAndSet(false, true)) count.decrementAndGet();
                        }
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        });
    }

    /**
     * Waits until the app's work on Rx's io threads (counted since countIoWork) and what it hands to the main thread
     * are done, as the screen settles once all that the app loads has arrived.
     */
    public static void waitForIoWork() {
        waitFor("the app's io work", () -> sIoTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Signs a new account in by phone, reading the SMS code that the auth stand-in writes to the log. */
    public static FirebaseUser signInNewUser(String phone) throws Exception {
        String[] verification = new String[1];
        PhoneAuthProvider.getInstance(FirebaseAuth.getInstance()).verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        verification[0] = verificationId;
                    }
                });
        waitFor("the SMS code", () -> verification[0] != null);
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verification[0], smsCodeSentTo(phone));
        FirebaseUser[] user = new FirebaseUser[1];
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnSuccessListener(r -> user[0] = r.getUser());
        waitFor("the sign-in", () -> user[0] != null);
        return user[0];
    }

    /** The last code the auth stand-in "sent" to this number, as its log shows it. */
    public static String smsCodeSentTo(String phone) {
        String code = null;
        Pattern pattern = Pattern.compile("SMS to " + Pattern.quote(phone) + ": your verification code is (\\d{6})");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuth")) {
            Matcher m = pattern.matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** Starts the app at its launcher activity, as the system does. */
    public static ActivityController<LoginActivity> launch(Intent intent) {
        intent.setClassName("com.meltanor.app", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /**
     * A new user signed in by phone, taken through the app's start as a user does it: the launcher, the first-run
     * dialogs (photo access allowed, all networks), on to the create-event screen where the login screen sends them.
     */
    public static ActivityController<CreateEventActivity> startSignedIn(String phone) throws Exception {
        signInNewUser(phone);
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            tapInDialog("Allow");
            tapInDialog("All networks");
            return next(login.get(), CreateEventActivity.class);
        }
    }

    /** Waits until the activity starts another one, and builds that one from the intent it sent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null
                && expected.getName().equals(started[0].getComponent().getClassName()));
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** Taps the view showing this text in the topmost showing dialog, as the user answers it. */
    public static void tapInDialog(String text) {
        waitFor("a dialog with " + text, () -> findInDialogs(text) != null);
        findInDialogs(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findInDialogs(String text) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) continue;
            View found = find(dialogs.get(i).getWindow().getDecorView(), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown view whose text is this one, or that holds such a text view (a button built of a layout). */
    public static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts on the activity's screen and in its showing dialogs. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the view as a user does (something must take the tap), one tap a frame as ButterKnife takes them. */
    public static void tap(View view) {
        if (!view.performClick()) throw new AssertionError("nothing takes the tap on " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of the screen with this id. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The database stand-in's value at the path, as a value listener gets it. */
    public static DataSnapshot read(String path) {
        DataSnapshot[] value = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        waitFor(path, () -> value[0] != null);
        return value[0];
    }

    /** The plain value at the path (maps, lists, strings, numbers, booleans), or null where there is none. */
    public static Object value(String path) {
        return read(path).getValue();
    }

    /** The id of the signed-in user's event (the first, the only one of a new user). */
    public static String currentEvent() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return read("users/" + uid + "/events").getChildren().iterator().next().getKey();
    }

    /** Creates an event on the create-event screen as the user does; returns its id once the format screen shows. */
    public static String createEvent(CreateEventActivity a, String title) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        tap(a, R.id.flock_egg);
        tap(a, R.id.rel_btn_event_name);
        ((EditText) a.findViewById(R.id.et_event_name)).setText(title);
        tap(a, R.id.rel_btn_next_step_arrow_event_name);
        waitFor("the format screen", () -> a.findViewById(R.id.rel_btn_select_wide) != null);
        for (DataSnapshot event : read("users/" + uid + "/events").getChildren()) {
            if (title.equals(read("events/" + event.getKey() + "/title").getValue())) return event.getKey();
        }
        throw new AssertionError("no event " + title);
    }

    /** A new user makes an event on the screens, skips the invitations and starts it: the clip library opens. */
    public static ActivityController<ClipLibActivity> startEvent(String phone, String title) throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn(phone)) {
            CreateEventActivity a = create.get();
            createEvent(a, title);
            tap(a, R.id.rel_btn_skip_invite_friends);
            waitFor("the event screen", () -> a.findViewById(R.id.rel_btn_invite_more) != null);
            tap(a, R.id.lin_bottom_bar);
            return next(a, ClipLibActivity.class);
        }
    }

    /** Another user signs in on this device: the app starts with its first-run questions answered. */
    public static ActivityController<CreateEventActivity> startSignedInAgain(String phone) throws Exception {
        signInNewUser(phone);
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            return next(login.get(), CreateEventActivity.class);
        }
    }

    /** Types the code into the invite-code field of the create-event screen and sends it from the keyboard. */
    public static void enterCode(CreateEventActivity a, String code) {
        tap(a, R.id.rel_btn_invite_container);
        EditText field = a.findViewById(R.id.et_invite_code);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another user signs in on this device and joins an event by its code: the app opens the event's clip library. */
    public static ActivityController<ClipLibActivity> join(String phone, String code) throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedInAgain(phone)) {
            enterCode(create.get(), code);
            tapInDialog("OK");
            return next(create.get(), ClipLibActivity.class);
        }
    }

    /** A push as the messaging service hands it to PushService: a notification with the title, and the data pairs. */
    public static void receivePush(String title, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "000000000000");
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private field of an app object, for what the test stands in for (an SDK's callback the app holds). */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Width, height, rotation (of the video stream) and duration, as ffprobe reads the file. */
    public static Map<String, String> probe(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:stream_side_data=rotation:format=duration", "-of", "default=nw=1",
                file.getAbsolutePath()).start();
        Map<String, String> values = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] kv = line.split("=", 2);
                if (kv.length == 2) values.put(kv[0], kv[1]);
            }
        }
        p.waitFor();
        return values;
    }
}
