/*
 * Drives the premium flow through the app's activities under Robolectric: each test signs a user
 * in, walks from event creation through the previous-events list and settings to the purchase
 * fragment, and checks what the screen shows against the user's premiumExpiresAt record.
 * setPaidUntil writes that record in seconds and returns only once it reads back, so each later
 * screen check sees it. One test binds a fake billing service through the shadow package manager
 * and feeds the store's result back by hand. Another drives the interstitial ad's listener
 * directly to see where premium suppresses the ads notice.
 */
package com.meltanor.app.billing_utils;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.meltanor.app.R;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.event_lib.fragments.PurchaseEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventLibFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Premium through the billing helper (no billing service here: unpaid), its expiry, and the ads it gates. */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {

    @Before
    public void setUp() {
        installProviders();
        countIoWork();
    }

    @After
    public void tearDown() {
        // Resets all RxJava hooks, so none installed during a test carry over into the next test's
        // scheduling.
        RxJavaPlugins.reset();
    }

    @Test
    public void purchaseCannotCompleteWithoutBillingServiceAndUserStaysUnpaid() throws Exception {
        // Both controllers close in reverse order when the block ends, and the purchase screen is
        // opened from the signed-in creation screen.
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550138001");
             ActivityController<EventLibActivity> lib = openPurchaseScreen(create.get())) {
            EventLibActivity act = lib.get();
            View purchase = act.findViewById(R.id.rel_btn_purchase);
            assertTrue(purchase.isShown());
            tap(purchase);
            // The exact error text tells this failure apart from a later one, such as the
            // signature refusal in the test below.
            waitFor("the billing error", () -> texts(act).contains("Billing service unavailable on device."));
            tapInDialog("OK");
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // No record was written, so premium stays unset: the purchase button remains and the
            // already-purchased label stays hidden.
            assertNull(value("users/" + uid + "/premiumExpiresAt"));
            assertTrue(purchase.isShown());
            assertFalse(act.findViewById(R.id.tv_purchase_already).isShown());
        }
    }

    @Test
    public void premiumHoldsOnlyUntilItsExpiry() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550138002")) {
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // The expiry record is in seconds, so milliseconds are divided by 1000; the two
            // records below fall on either side of this moment.
            long nowSecs = System.currentTimeMillis() / 1000;

            // Expired a minute ago (nowSecs - 60), so the screen must still offer the purchase.
            setPaidUntil(uid, nowSecs - 60);
            // Each record gets its own purchase screen, opened after the record reads back and
            // closed before the next write.
            try (ActivityController<EventLibActivity> lib = openPurchaseScreen(create.get())) {
                assertTrue(lib.get().findViewById(R.id.rel_btn_purchase).isShown());
                assertFalse(lib.get().findViewById(R.id.tv_purchase_already).isShown());
            }

            // 24 * 60 * 60 = 86400 seconds, one day ahead, so the already-purchased label replaces
            // the button.
            setPaidUntil(uid, nowSecs + 24 * 60 * 60);
            try (ActivityController<EventLibActivity> lib = openPurchaseScreen(create.get())) {
                assertTrue(lib.get().findViewById(R.id.tv_purchase_already).isShown());
                assertFalse(lib.get().findViewById(R.id.rel_btn_purchase).isShown());
            }
        }
    }

    @Test
    public void billingServiceAnswersWithoutTheAppsSignatureAreRefused() throws Exception {
        // Test code only: a billing service that says the subscription is owned and the purchase went through, with
        // data that carry no signature of the app's key.
        String data = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.meltanor.app\",\"productId\":"
                + "\"com.meltanor.app.subscription.premium1\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}";
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        // Registers a resolve entry, so a query for the bind intent, restricted to the store's
        // package, finds a service there.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // Binding to that component hands back LyingBillingService as the binder, so the app's
        // billing code sees a service that reports the subscription as owned.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"), new LyingBillingService(app, data));

        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550138003");
             ActivityController<EventLibActivity> lib = openPurchaseScreen(create.get())) {
            EventLibActivity act = lib.get();
            tap(act.findViewById(R.id.rel_btn_purchase));
            // The fake's getBuyIntent returns a PendingIntent; its launch for a result is recorded
            // by the shadow instead of opening a store screen, and the assertion checks that it
            // happened.
            ShadowActivity.IntentForResult buy = shadowOf(act).getNextStartedActivityForResult();
            assertNotNull(buy);
            // RESPONSE_CODE 0 is the billing API's OK. The data and signature match what
            // getPurchases reports, but the signature was not made with the app's key.
            Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
            shadowOf(act).receiveResult(buy.intent, Activity.RESULT_OK, result);
            // The refusal must come before any write: the expiry stays null and the button stays.
            waitFor("the refusal", () -> texts(act).contains("Signature verification failed"));
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            assertNull(value("users/" + uid + "/premiumExpiresAt"));
            assertTrue(act.findViewById(R.id.rel_btn_purchase).isShown());
        }
    }

    @Test
    public void paidUserGetsNoAdsWhereTheCodeGatesThem() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startEvent("+15550138004", "Ads night")) {
            ClipLibActivity act = lib.get();
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            String eventKey = currentEvent();
            // Another participant's clip, as their upload records it; the library syncs when the user comes back.
            Map<String, Object> clip = new HashMap<>();
            // createdAt is in milliseconds here, unlike the seconds of premiumExpiresAt.
            clip.put("createdAt", System.currentTimeMillis());
            clip.put("creator", "another-participant");
            clip.put("eventID", eventKey);
            clip.put("resourceType", "image");
            clip.put("resourceUrl", "https://storage.example/clip-1.jpg");
            clip.put("isHiden", false);
            FirebaseDatabase.getInstance().getReference("events/" + eventKey + "/clips/clip-1").setValue(clip);
            lib.pause().resume();
            waitForIoWork();   // the sync has brought the clip: the event has clips to edit
            // The ad network's answer, which no ad server gives here: the SDK calls the ad's listener with an ad
            // (just before each tap, since the SDK's own request fails here at some point and says so).
            InterstitialAd ad = (InterstitialAd) field(field(act, "mPresenter"), "mInterstitialAd");
            long nowSecs = System.currentTimeMillis() / 1000;

            // Paid for one more hour (3600 s): the edit runs with no ads notice and, with nothing
            // to download, answers with the nothing-to-download dialog.
            setPaidUntil(uid, nowSecs + 3600);
            ad.getAdListener().onAdLoaded();
            tap(act.findViewById(R.id.rel_btn_edit));
            waitFor("the auto-edit's answer", () -> texts(act).contains("There is nothing to download."));
            assertFalse(texts(act).contains("The free version shows ads."));
            tapInDialog("OK");

            // Expired a minute ago, with the same ad and the same tap, and now the notice appears,
            // so the expiry is the only thing that differs between the rounds.
            setPaidUntil(uid, nowSecs - 60);
            ad.getAdListener().onAdLoaded();
            tap(act.findViewById(R.id.rel_btn_edit));
            waitFor("the ads notice", () -> texts(act).contains("The free version shows ads. Remove them in Settings."));
        }
    }

    /**
     * Billing binder that answers every call with response code 0. It reports the given purchase
     * data with a fixed signature not made with the app's key. mContext is used only to build the
     * buy PendingIntent.
     */
    private static final class LyingBillingService extends IInAppBillingService.Stub {
        private final Context mContext;
        private final String mData;

        LyingBillingService(Context context, String data) {
            mContext = context;
            mData = data;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the billing API's OK code, so billing counts as supported for every version and
            // type.
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            // The buy intent carries only the PURCHASE action and is immutable, so whoever
            // receives it cannot fill in its intent.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                                String newSku, String type, String payload) {
            // An upgrade gets the same answer as a new purchase of newSku.
            return getBuyIntent(apiVersion, packageName, newSku, type, payload);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            // Only the subscription query reports the purchase. Any other type gets three empty
            // lists, so the fake owns nothing outside subs.
            boolean subs = "subs".equals(type);
            // The three lists stay parallel: index 0 of each describes the same purchase.
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", list(subs, "com.meltanor.app.subscription.premium1"));
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list(subs, mData));
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", list(subs, "c2lnbmVk"));
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 0;
        }

        /**
         * Returns a one-item list when withItem is true and an empty one otherwise, never null.
         */
        private static ArrayList<String> list(boolean withItem, String item) {
            ArrayList<String> list = new ArrayList<>();
            if (withItem) list.add(item);
            return list;
        }
    }

    /** Test code only: the server's record of a validated subscription, in seconds as the server writes it. */
    private static void setPaidUntil(String uid, long expiresAtSecs) {
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/premiumExpiresAt").setValue(expiresAtSecs);
        // Long.valueOf(...).equals needs the read-back to be a Long of the same number; a stale
        // earlier value, or the same number as an Integer, keeps the wait going.
        waitFor("the user's record", () -> Long.valueOf(expiresAtSecs).equals(value("users/" + uid + "/premiumExpiresAt")));
    }

    /** Previous events, then the settings, then "Remove ads": the purchase screen. */
    private static ActivityController<EventLibActivity> openPurchaseScreen(CreateEventActivity from) {
        tap(from.findViewById(R.id.rel_btn_view_previous));
        // The returned controller belongs to the caller, who must close it.
        ActivityController<EventLibActivity> lib = next(from, EventLibActivity.class);
        EventLibActivity act = lib.get();
        tap(act.findViewById(R.id.rel_btn_settings));
        // Each wait makes sure the container's fragment has switched before the next tap looks up
        // a view inside it.
        waitFor("the settings", () -> shown(act) instanceof SettingsEventLibFragment);
        tap(act.findViewById(R.id.rel_btn_remove_ads));
        waitFor("the purchase screen", () -> shown(act) instanceof PurchaseEventLibFragment);
        return lib;
    }

    private static Object shown(FragmentActivity activity) {
        // Returns null while no fragment sits in the container, which fails the instanceof checks
        // and keeps the waits going.
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
    }
}
