package com.meltanor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared steps of the job tests: a signed-in user, the app's start, waiting for work off the main thread. */
public final class TestApp {

    private TestApp() {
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
}
