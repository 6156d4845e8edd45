package com.meltanor.app.billing_utils;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.meltanor.app.R;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.event_lib.fragments.PurchaseEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventLibFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 38: premium through the billing helper (no billing service here: unpaid), its expiry, and the ads it gates. */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {

    @Before
    public void setUp() {
        // The host installs the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.meltanor.app.com.squareup.picasso");
    }

    @Test
    public void purchaseCannotCompleteWithoutBillingServiceAndUserStaysUnpaid() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550138001");
             ActivityController<EventLibActivity> lib = openPurchaseScreen(create.get())) {
            EventLibActivity act = lib.get();
            View purchase = act.findViewById(R.id.rel_btn_purchase);
            assertTrue(purchase.isShown());
            tap(purchase);
            waitFor("the billing error", () -> texts(act).contains("Billing service unavailable on device."));
            tapInDialog("OK");
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            assertNull(read("users/" + uid + "/premiumExpiresAt"));
            assertTrue(purchase.isShown());
            assertFalse(act.findViewById(R.id.tv_purchase_already).isShown());
        }
    }

    @Test
    public void premiumHoldsOnlyUntilItsExpiry() throws Exception {
        try (ActivityController<CreateEventActivity> create = startSignedIn("+15550138002")) {
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            long nowSecs = System.currentTimeMillis() / 1000;

            setPaidUntil(uid, nowSecs - 60);
            try (ActivityController<EventLibActivity> lib = openPurchaseScreen(create.get())) {
                assertTrue(lib.get().findViewById(R.id.rel_btn_purchase).isShown());
                assertFalse(lib.get().findViewById(R.id.tv_purchase_already).isShown());
            }

            setPaidUntil(uid, nowSecs + 24 * 60 * 60);
            try (ActivityController<EventLibActivity> lib = openPurchaseScreen(create.get())) {
                assertTrue(lib.get().findViewById(R.id.tv_purchase_already).isShown());
                assertFalse(lib.get().findViewById(R.id.rel_btn_purchase).isShown());
            }
        }
    }

    /** Test code only: the server's record of a validated subscription, in seconds as the server writes it. */
    private static void setPaidUntil(String uid, long expiresAtSecs) {
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/premiumExpiresAt").setValue(expiresAtSecs);
        waitFor("the user's record", () -> Long.valueOf(expiresAtSecs).equals(read("users/" + uid + "/premiumExpiresAt")));
    }

    /** Previous events, then the settings, then "Remove ads": the purchase screen. */
    private static ActivityController<EventLibActivity> openPurchaseScreen(CreateEventActivity from) {
        tap(from.findViewById(R.id.rel_btn_view_previous));
        ActivityController<EventLibActivity> lib = next(from, EventLibActivity.class);
        EventLibActivity act = lib.get();
        tap(act.findViewById(R.id.rel_btn_settings));
        waitFor("the settings", () -> shown(act) instanceof SettingsEventLibFragment);
        tap(act.findViewById(R.id.rel_btn_remove_ads));
        waitFor("the purchase screen", () -> shown(act) instanceof PurchaseEventLibFragment);
        return lib;
    }

    private static Object shown(EventLibActivity activity) {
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
