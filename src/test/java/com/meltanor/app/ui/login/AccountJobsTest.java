/*
 * Drives LoginActivity under Robolectric through the steps a user takes: first launch with its two
 * first-run questions and the offline notice, invite links, launch routing for a signed-in user,
 * the intro and terms screens, registration with SMS verification, sign-in by email, phone,
 * Twitter and Facebook, and logging out from settings. Each test starts signed out and ends with
 * the Rx scheduler hooks reset, while one website server runs for the whole class. The private
 * helpers at the end find the current screen fragment in base_fragment_container and act on its
 * views, idling the main looper after each tap so posted work and fragment changes finish before
 * the next check.
 */
package com.meltanor.app.ui.login;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.meltanor.app.R;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.login.fragments.FirstFragment;
import com.meltanor.app.ui.login.fragments.GetStartedFragment;
import com.meltanor.app.ui.login.fragments.LetsFlyFragment;
import com.meltanor.app.ui.login.fragments.SignUpFragment;
import com.meltanor.app.ui.login.fragments.SignUpPt2Fragment;
import com.meltanor.app.ui.login.fragments.SmsFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import website.WebsiteServer;

/** The account jobs and the start, run from LoginActivity as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Application context from Robolectric; the tests read string resources through it for their
     * text checks and build FlockPreferences on it to read back what the app stored.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** The app's website stand-in, which the terms panel reads, runs as it does at the app's start. */
    @BeforeClass
    public static void startWebsite() throws Exception {
        // Started once before any test rather than per test, and shut in stopWebsite after the
        // last one.
        WebsiteServer.start();
    }

    @AfterClass
    public static void stopWebsite() {
        WebsiteServer.stop();
    }

    @Before
    public void signedOut() {
        // Every test begins signed out so LoginActivity takes the signed-out path; tests that need
        // an account make one with signInNewUser.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void resetRx() {
        // Removes the computation scheduler handler that registerAndVerifyBySms installs, so its
        // TestScheduler cannot carry into later tests and hold their timers still.
        RxJavaPlugins.reset();
    }

    /** A new user's start goes through FlockApp and LoginActivity to FirstFragment. */
    @Test
    public void newUserSeesFirstScreen() {
        // ACTION_MAIN with no extras is the plain launcher start; the try block closes the
        // controller when it ends.
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            // The first-run dialogs come in this order: the photo-access question (Allow or Not
            // now), then the connection type (All networks or Wi-Fi only); both are answered
            // before FirstFragment is checked.
            tapInDialog("Allow");
            tapInDialog("All networks");
            assertTrue(top(login.get()) instanceof FirstFragment);
            // find is given the fragment's root view and the Next label, so this checks the first
            // screen's layout is drawn, not just that the fragment exists.
            assertNotNull(find(top(login.get()).getView(), mContext.getString(R.string.str_next)));
        }
    }

    /** Launch: the first-run questions come once; their answers are kept; offline the app says so and retries. */
    @Test
    public void firstRunQuestionsAndOnlineCheck() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept so it can be put back after it is set to null, which
        // makes the launch see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            // With no network the launch shows the str_inet_error3 message.
            assertTrue(texts(login.get()).contains(mContext.getString(R.string.str_inet_error3)));
            // The network is restored before Retry is tapped, so the retry finds a connection and
            // the first-run dialogs follow.
            shadowOf(cm).setActiveNetworkInfo(online);
            tapInDialog(mContext.getString(R.string.str_init_retry));
            // The declining answers give stored values that differ from the accepting ones used
            // elsewhere: photo access false and Wi-Fi only true, read back below.
            tapInDialog("Not now");
            tapInDialog("Wi-Fi only");
        }
        FlockPreferences prefs = new FlockPreferences(mContext);
        assertFalse(prefs.isAllowAccessToPhoto());
        assertTrue(prefs.isConnectionTypeOnlyWifi());
        // A second launch must not ask again: after idling, no "Wi-Fi only" text is shown and
        // FirstFragment is on top directly.
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(texts(login.get()).contains("Wi-Fi only"));
            assertTrue(top(login.get()) instanceof FirstFragment);
        }
    }

    /** Launch: an invite link that opens the app is kept for the create-event screen to join. */
    @Test
    public void inviteLinkIsKept() {
        // The VIEW intent's data and the DynamicLinkData's deep link carry the same URL; the check
        // below expects JOIN42, the code query parameter, as the stored invite code.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/invite?code=JOIN42"));
        // what Play services hands the app with a Dynamic Link: the link data as an extra of the launch intent
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null,
                        "http://www.app.example/invite?code=JOIN42", 0, 0L, null, null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        try (ActivityController<LoginActivity> login = launch(intent)) {
            tapInDialog("Allow");
            tapInDialog("All networks");
            FlockPreferences prefs = new FlockPreferences(mContext);
            // The invite is stored after the launch returns, so the test waits on isInvited rather
            // than asserting at once.
            waitFor("the invite", prefs::isInvited);
            assertEquals("JOIN42", prefs.getInviteCode());
        }
    }

    /** Launch: a signed-in user opened from a push, a reminder or a finished download goes where the presenter sends them. */
    @Test
    public void signedInLaunchRoutes() throws Exception {
        // Each test that makes an account uses its own phone number, so their user records do not
        // collide.
        FirebaseUser user = signInNewUser("+447911123471");
        Intent chatPush = new Intent(Intent.ACTION_MAIN).putExtra("evt", "chat/new_message").putExtra("event_key", "ev-chat");
        // routed launches with this intent and returns the intent of the screen LoginActivity
        // starts next.
        Intent opened = routed(chatPush);
        assertEquals(CreateEventActivity.class.getName(), opened.getComponent().getClassName());
        // The extra keys are spelled out as strings here, so renaming those constants in
        // CreateEventActivity would make these checks fail.
        assertEquals("ev-chat", opened.getStringExtra("com.meltanor.app.ui.create_event.CreateEventActivity.ARG_OPEN_EVENT_LIB_AND_CHAT_EVENT_UUID"));

        opened = routed(LoginActivity.newIntentFromReminder(mContext, "ev-remind", "Picnic"));
        // A reminder launch must carry both the reminder-check flag and the event id.
        assertTrue(opened.getBooleanExtra("com.meltanor.app.ui.create_event.CreateEventActivity.ARG_REMINDER_CHECK", false));
        assertEquals("ev-remind", opened.getStringExtra("com.meltanor.app.ui.create_event.CreateEventActivity.ARG_REMINDER_EVENT_UUID"));

        // a finished download of an event the user does not have: the plain create-event screen
        opened = routed(LoginActivity.newIntentDownloadCompletion(mContext, "ev-unknown", "Gone", false));
        assertEquals(CreateEventActivity.class.getName(), opened.getComponent().getClassName());
        // No extras at all: an event id the user does not have is not passed on.
        assertNull(opened.getExtras());

        // By the end of these launches the user's record holds a notificationTokens map.
        assertTrue(value("users/" + user.getUid() + "/notificationTokens") instanceof java.util.Map);
    }

    /** Intro and terms: First → GetStarted → SignUp; declined terms stop the way on, accepted ones open the registration form. */
    @Test
    public void introAndTerms() {
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            LoginActivity a = login.get();
            toSignUp(a);
            // The terms panel rel_terms shows over the current screen instead of replacing it:
            // declining hides it and SignUpFragment stays on top.
            tap(a, R.id.rel_btn_sign_up);
            assertTrue(isShown(a, R.id.rel_terms));
            // The terms text arrives from the website server after the panel opens, so the test
            // waits until it holds the expected wording.
            waitFor("the terms", () -> ((TextView) view(a, R.id.tv_terms)).getText().toString().contains("placeholder terms of service"));
            tap(a, R.id.rel_btn_decline_terms);
            assertFalse(isShown(a, R.id.rel_terms));
            assertTrue(top(a) instanceof SignUpFragment);
            tap(a, R.id.rel_btn_sign_up);
            // Opening the panel again and accepting moves on to SignUpPt2Fragment, the
            // registration form.
            tap(a, R.id.rel_btn_accept_terms);
            assertTrue(top(a) instanceof SignUpPt2Fragment);

            // the registration form refuses empty fields, each with its own message
            tap(a, R.id.rel_btn_register);
            // With every field empty, Register shows the general str_valid_failed_text message and
            // each field's own error view.
            assertTrue(texts(a).contains(mContext.getString(R.string.str_valid_failed_text)));
            for (int error : new int[]{R.id.tv_incorrect_user, R.id.tv_incorrect_mobile, R.id.tv_incorrect_email, R.id.tv_incorrect_password}) {
                assertTrue(isShown(a, error));
            }
        }
    }

    /** Register with name, country and phone, email, password and a photo; verify by SMS (resend, wrong code). */
    @Test
    public void registerAndVerifyBySms() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Rx computation timers now run on clock and move only when the test advances it; resetRx
        // removes this handler after the test.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        File photo = new File(mContext.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x30 PNG in the cache directory, handed back later as the picker's result so
            // the profile photo has a file to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted up front so no runtime-permission prompt stands between the taps below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            LoginActivity a = login.get();
            toSignUp(a);
            tap(a, R.id.rel_btn_sign_up);
            tap(a, R.id.rel_btn_accept_terms);

            // Each field's row is tapped before its EditText is typed into, as a user does.
            tap(a, R.id.rel_btn_user_name);
            type(a, R.id.et_user_name, "Ann Walker");
            tap(a, R.id.rel_btn_mobile);
            // The country picker is a dialog with a search box; after typing France and idling so
            // the list filters, the +33 entry is tapped.
            tap(a, R.id.rel_btn_select_country);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_country_name)).setText("France");
            shadowOf(Looper.getMainLooper()).idle();
            tapInDialog("+33");
            // The national number without a leading zero; with +33 it gives +33612550107, the
            // number whose SMS codes are read below.
            type(a, R.id.et_mobile, "612550107");
            tap(a, R.id.rel_btn_email);
            type(a, R.id.et_email, "ann.account@example.com");
            tap(a, R.id.rel_btn_password);
            type(a, R.id.et_password, "secret7");
            tap(a, R.id.rel_btn_get_profile_pic);
            // Robolectric only records the picker launch and runs nothing, so its result is
            // delivered by hand with the PNG's file URI.
            Intent picker = shadowOf(a).getNextStartedActivity();
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            tap(a, R.id.rel_btn_register);
            waitFor("the SMS screen", () -> top(a) instanceof SmsFragment);
            // smsCodeSentTo gives the code sent to that number; the first one must exist before
            // the resend.
            String firstCode = smsCodeSentTo("+33612550107");
            assertNotNull(firstCode);

            // Advancing the test clock 61 seconds and idling lets the timer's work reach the main
            // thread before Resend is tapped.
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            tap(a, R.id.rel_btn_resend);
            // Resend must send a different code, so the test waits until the latest code no longer
            // equals the first.
            waitFor("the second code", () -> !firstCode.equals(smsCodeSentTo("+33612550107")));
            waitFor("the SMS screen", () -> top(a) instanceof SmsFragment);

            tap(a, R.id.rel_btn_verify_code_container);
            // Picks a code that is surely wrong: 000000, or 111111 if 000000 happens to be the
            // real code.
            type(a, R.id.et_verify, "000000".equals(smsCodeSentTo("+33612550107")) ? "111111" : "000000");
            tap(a, R.id.rel_btn_verify);
            waitFor("the refusal", () -> texts(a).contains(mContext.getString(R.string.str_verification_failed)));
            // After the refusal nobody is signed in; OK closes the error dialog so the right code
            // can be typed into the same field.
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            tapInDialog("OK");

            type(a, R.id.et_verify, smsCodeSentTo("+33612550107"));
            tap(a, R.id.rel_btn_verify);
            // next returns a controller for the CreateEventActivity that was started; closing it
            // at once is enough, since arriving there is the check.
            next(a, CreateEventActivity.class).close();
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String record = "users/" + user.getUid();
        assertEquals("Ann Walker", value(record + "/name"));
        // termsAcceptedAt must be a positive number, showing the acceptance was recorded with a
        // time.
        assertTrue((Long) value(record + "/termsAcceptedAt") > 0);
        Uri photoUrl = Uri.parse((String) value(record + "/profileImageURL"));
        // The stored profileImageURL points to a non-empty file, so the picked photo was saved.
        assertTrue(new File(photoUrl.getPath()).length() > 0);
    }

    /** Sign in with email and password (a wrong one is refused first), and send a password reset. */
    @Test
    public void signInWithEmailAndPassword() throws Exception {
        FirebaseUser user = signInNewUser("+447911123472");
        // The phone-made account gets an email and password and is signed out, so the login form
        // has real credentials to check against.
        user.updateEmail("bob.account@example.com");
        user.updatePassword("right-pass");
        FirebaseAuth.getInstance().signOut();
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            LoginActivity a = login.get();
            toLetsFly(a);
            // This EditText is found by tag in the top fragment, through the String overload of
            // type.
            type(a, "et_email_or_mobile", "bob.account@example.com");
            // With the email filled in, Forgotten password asks for confirmation; after Yes the
            // test waits for the FirebaseAuth log line naming the address, as the reset shows
            // nothing on screen.
            tap(a, R.id.rel_btn_forgotten_password);
            tapInDialog(mContext.getString(R.string.str_yes));
            waitFor("the reset mail", () -> logged("FirebaseAuth", "Password reset mail for bob.account@example.com"));

            tap(a, R.id.rel_btn_password);
            type(a, "et_password", "wrong-pass");
            tap(a, R.id.rel_btn_lets_fly);
            // A wrong password shows str_login_fail_validation_text; OK closes it and the same
            // form is used again with the right password.
            waitFor("the refusal", () -> texts(a).contains(mContext.getString(R.string.str_login_fail_validation_text)));
            tapInDialog("OK");
            type(a, "et_password", "right-pass");
            tap(a, R.id.rel_btn_lets_fly);
            next(a, CreateEventActivity.class).close();
        }
        // Same uid as the account made at the start: the login reached the existing user instead
        // of making a new one.
        assertEquals(user.getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /** Sign in with a phone number and the SMS code. */
    @Test
    public void signInWithPhoneAndSms() throws Exception {
        FirebaseUser user = signInNewUser("+447911123473");
        FirebaseAuth.getInstance().signOut();
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            LoginActivity a = login.get();
            toLetsFly(a);
            type(a, "et_email_or_mobile", "+447911123473");
            tap(a, R.id.rel_btn_password);
            tap(a, R.id.rel_btn_lets_fly);
            waitFor("the SMS screen", () -> top(a) instanceof SmsFragment);
            tap(a, R.id.rel_btn_verify_code_container);
            // The code sent to the typed number is what signs the existing user in.
            type(a, R.id.et_verify, smsCodeSentTo("+447911123473"));
            tap(a, R.id.rel_btn_verify);
            next(a, CreateEventActivity.class).close();
        }
        assertEquals(user.getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /** The sign-in form's rule: a valid phone number in compact international form turns it to the SMS form. */
    @Test
    public void emailOrPhoneDecidesTheForm() {
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            LoginActivity a = login.get();
            toLetsFly(a);
            // Cases as {input, expected form}: only the compact +447911123474 counts as a phone;
            // the same number with spaces, an email or a plain word keeps the email form.
            for (String[] c : new String[][]{{"+447911123474", "phone"}, {"ann.account@example.com", "email"},
                    {"+44 7911 123474", "email"}, {"walker", "email"}}) {
                type(a, "et_email_or_mobile", c[0]);
                // Called on the presenter directly because setText closes no keyboard, so nothing
                // else would trigger the check.
                a.mPresenter.checkEmailOrPhone(); // what the form does when the keyboard closes
                shadowOf(Looper.getMainLooper()).idle();
                // The password row is hidden in the phone form, so its visibility tells the two
                // forms apart.
                boolean phone = !isShown(a, R.id.rel_btn_password);
                assertEquals(c[0], "phone".equals(c[1]), phone);
                // The bottom button's label follows the form: str_send_password for phone,
                // str_let_s_fly for email; c[0] names the failing case.
                assertEquals(c[0], mContext.getString(phone ? R.string.str_send_password : R.string.str_let_s_fly),
                        ((TextView) top(a).getView().findViewById(R.id.tv_bottom_btn_text)).getText().toString());
            }
            // The last case left in the field is walker, neither a phone nor an email, so Let's
            // fly is refused with the validation message.
            tap(a, R.id.rel_btn_lets_fly);
            assertTrue(texts(a).contains(mContext.getString(R.string.str_login_fail_validation_text)));
        }
    }

    /** Twitter sign-in through the Twitter Kit stand-in ends signed in, with the user record. */
    @Test
    public void signInWithTwitter() {
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            LoginActivity a = login.get();
            toSignUp(a);
            tap(a, R.id.rel_btn_login_twitter);
            // Twitter sign-in goes through the terms panel too, and only after acceptance reaches
            // CreateEventActivity.
            tap(a, R.id.rel_btn_accept_terms);
            next(a, CreateEventActivity.class).close();
        }
        String record = "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Twitter user", value(record + "/name"));
        assertTrue((Long) value(record + "/termsAcceptedAt") > 0);
    }

    /**
     * Facebook sign-in through the Facebook SDK stand-in: a decline of the terms leaves the user signed out on
     * SignUp; accepted, the sign-in ends on the create-event screen with the stand-in account's profile and picture.
     */
    @Test
    public void signInWithFacebook() throws Exception {
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            LoginActivity a = login.get();
            toSignUp(a);
            tap(a, R.id.rel_btn_login_facebook);
            tap(a, R.id.rel_btn_decline_terms);
            // Declining after choosing Facebook must leave nobody signed in and SignUpFragment on
            // top.
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertTrue(top(a) instanceof SignUpFragment);
            tap(a, R.id.rel_btn_login_facebook);
            tap(a, R.id.rel_btn_accept_terms);
            next(a, CreateEventActivity.class).close();
        }
        String record = "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Facebook user", value(record + "/name"));
        assertTrue((Long) value(record + "/termsAcceptedAt") > 0);
        // ImageIO.read gives null for data it cannot decode, so a non-null result shows the URL
        // serves a real image.
        assertNotNull(ImageIO.read(new URL((String) value(record + "/profileImageURL"))));
    }

    /** Log out on the settings screen, reached from the create-event screen: the session ends, login opens. */
    @Test
    public void logOutFromSettings() throws Exception {
        // startSignedIn opens CreateEventActivity already signed in with this number, skipping the
        // login screens.
        try (ActivityController<CreateEventActivity> create = startSignedIn("+447911123476")) {
            tap(create.get(), R.id.rel_btn_home);
            try (ActivityController<EventLibActivity> lib = next(create.get(), EventLibActivity.class)) {
                tap(lib.get(), R.id.rel_btn_settings);
                tap(lib.get(), R.id.rel_btn_logout);
                // The logout asks for confirmation; after Yes the session is gone before
                // LoginActivity is checked.
                tapInDialog(mContext.getString(R.string.str_yes));
                assertNull(FirebaseAuth.getInstance().getCurrentUser());
                try (ActivityController<LoginActivity> login = next(lib.get(), LoginActivity.class)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    assertTrue(top(login.get()) instanceof FirstFragment);
                }
            }
        }
    }

    // ---- steps on the login screens ----

    private static void toSignUp(LoginActivity a) {
        // Expects a fresh first launch with the first-run dialogs showing, answers them with the
        // accepting choices, then walks First, GetStarted and SignUp, asserting each screen.
        tapInDialog("Allow");
        tapInDialog("All networks");
        tap(a, R.id.rel_btn_next_to_get_started);
        assertTrue(top(a) instanceof GetStartedFragment);
        tap(a, R.id.rel_btn_get_started);
        assertTrue(top(a) instanceof SignUpFragment);
    }

    private static void toLetsFly(LoginActivity a) {
        toSignUp(a);
        // LetsFly is reached from SignUp through the Flock login button, which also passes the
        // terms panel.
        tap(a, R.id.rel_btn_flock_login);
        tap(a, R.id.rel_btn_accept_terms);
        assertTrue(top(a) instanceof LetsFlyFragment);
    }

    /** Launches the app signed in with this intent and answers the first-run questions: the screen it opens. */
    private static Intent routed(Intent launchIntent) {
        try (ActivityController<LoginActivity> login = launch(launchIntent)) {
            // A signed-in launch may show no first-run dialogs, so they are answered only when the
            // latest shown dialog has an Allow label.
            if (!ShadowDialog.getShownDialogs().isEmpty() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Allow") != null) {
                tapInDialog("Allow");
                tapInDialog("All networks");
            }
            // A one-slot array lets the lambda keep the intent; getNextStartedActivity removes the
            // intent it returns, so the first non-null one must be stored, not fetched again.
            Intent[] started = new Intent[1];
            waitFor("the next screen", () -> (started[0] = shadowOf(login.get()).getNextStartedActivity()) != null);
            return started[0];
        }
    }

    /** The topmost screen fragment (Play services adds a lifecycle fragment of its own beside them). */
    private static Fragment top(FragmentActivity a) {
        // Idles first so pending fragment transactions are committed before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // Walks from the end so the last fragment added to base_fragment_container wins; null if
        // none is there.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getId() == R.id.base_fragment_container) return fragments.get(i);
        }
        return null;
    }

    private static View view(FragmentActivity a, int id) {
        View root = top(a).getView();
        View v = root == null ? null : root.findViewById(id);
        // Looks in the top fragment's view first, then the whole activity, for views outside the
        // fragment's tree.
        return v != null ? v : a.findViewById(id);
    }

    private static void tap(FragmentActivity a, int id) {
        // performClick runs the listener at once; idling afterwards runs whatever it posted, such
        // as fragment changes or dialogs.
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isShown(FragmentActivity a, int id) {
        // isShown is false when the view or any ancestor is not visible, so a hidden panel hides
        // its buttons too.
        return view(a, id).isShown();
    }

    private static void type(FragmentActivity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /**
     * Looks only in the top fragment's view; a tag that is not there gives null and setText
     * throws.
     */
    private static void type(FragmentActivity a, String tag, String text) {
        ((EditText) top(a).getView().findViewWithTag(tag)).setText(text);
    }

    private static boolean logged(String tag, String text) {
        // Scans Robolectric's captured log entries for the tag; true when any message contains the
        // text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
