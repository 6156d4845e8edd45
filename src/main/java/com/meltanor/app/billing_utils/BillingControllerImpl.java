/*
 * Drives in-app billing through an IabHelper and reports whether the premium subscription is
 * valid. init() sets the helper up asynchronously, registers a receiver for the purchases-updated
 * broadcast, then queries inventory. The inventory, purchase and consume callbacks each end in a
 * FirebaseDb validation, in onSubscriptionValid or in onFail. All of these report to the single
 * mListener field, which init and getInventory overwrite, so only the latest caller hears
 * outcomes. destroy() unregisters the receiver, disposes the helper and clears the listeners.
 * Callbacks that arrive later find mHelper null and mListener null, and they report nothing.
 */
package com.meltanor.app.billing_utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.github.torindev.lgi_android.Lgi;

import java.util.Date;
import java.util.Map;

public class BillingControllerImpl implements BillingController {

    /**
     * Null before init and after destroy; each async callback checks it first because results can
     * arrive after destroy.
     */
    private IabHelper mHelper;
    /**
     * Created and registered only after a successful setup, so destroy must handle it being null.
     */
    private IabBroadcastReceiver mBroadcastReceiver;

    private FirebaseDb mFirebaseDb;
    private FlockPreferences mPrefs;
    private FlockSession mSession;
    private Context mContext;

    /**
     * Shared callback target for every billing result except checkSubscriptionStatus; assigning a
     * new one silences the previous caller.
     */
    private BillingController.OnSubscriberCheckListener mListener;
    /**
     * True only once setup has succeeded; isHelperSetup also resets it whenever mHelper is null.
     */
    private boolean mIsHelperSetup = false;
    private boolean mIsHelperSetupInProcess = false;

    public BillingControllerImpl(Context context,
                                 FirebaseDb firebaseDb,
                                 FlockPreferences prefs,
                                 FlockSession session) {
        mContext = context;
        mFirebaseDb = firebaseDb;
        mPrefs = prefs;
        mSession = session;
    }

    @Override
    public void destroy() {
        if (mBroadcastReceiver != null) {
            // unregisterReceiver throws if the receiver is not currently registered, so a second
            // destroy only logs the error.
            try {
                mContext.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                Lgi.err(e.getMessage(), e);
            }
        }
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            // Nulled at once so callbacks still pending see the helper as gone and stop.
            mHelper = null;
        }
        mListener = null;

        mPurchaseFinishedListener = null;
        mConsumeFinishedListener = null;
    }

    @Override
    public void init() {
        // With no listener, results are only logged.
        init(null);
    }

    @Override
    public void init(BillingController.OnSubscriberCheckListener listener) {
        // Stored before the setup check so that both the fast path and the async setup report to
        // this listener.
        mListener = listener;
        // Already set up: no new helper is built; inventory is just refreshed.
        if (isHelperSetup()) {
            getInventory(mListener);
            return;
        }

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(mContext, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        Lgi.p("Start setup IabHelper");
        mIsHelperSetupInProcess = true;
        // The lambda runs later, once setup completes; the receiver registration and the first
        // query all happen inside it.
        mHelper.startSetup(result -> {
            Lgi.p("Setup IabHelper finished.");
            mIsHelperSetupInProcess = false;

            // On failure mIsHelperSetup stays false and no receiver is registered, so the next
            // init builds a fresh helper.
            if (!result.isSuccess()) {
                Exception exception = getException(result.toString());
                Lgi.err(exception.getMessage(), exception);
                if (mListener != null) {
                    mListener.onFail(exception);
                }
                return;
            }

            // destroy may have run while setup was pending.
            if (mHelper == null) {
                mIsHelperSetup = false;
                if (mListener != null) {
                    mListener.onFail(getException("mHelper == null"));
                }
                return;
            }

            // Each purchases-updated broadcast triggers a fresh inventory query, so the listener
            // hears about purchase changes without a call from the app.
            mBroadcastReceiver = new IabBroadcastReceiver(() -> {
                    Lgi.p("Received broadcast notification. Querying inventory. (From broadcast)");
                    if (mHelper == null) {
                        mIsHelperSetup = false;
                        if (mListener != null) {
                            mListener.onFail(getException("mHelper == null"));
                        }
                        return;
                    }
                    // flagEndAsync comes before each queryInventory and launchPurchaseFlow call
                    // here, so a still-flagged earlier operation does not make the new request
                    // throw IabAsyncInProgressException.
                    mHelper.flagEndAsync();
                    queryInventory();
            });

            IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            mContext.registerReceiver(mBroadcastReceiver, broadcastFilter);

            Lgi.p("IabHelper Setup successful. Querying inventory. (From init())");
            // Marked as set up before the first query, so an init call made from here on takes the
            // fast path.
            mIsHelperSetup = true;
            mHelper.flagEndAsync();
            queryInventory();
        });
    }

    @Override
    public boolean isHelperSetup() {
        // Keeps the flag consistent with the helper: after destroy it reports false even if setup
        // once succeeded.
        if (mHelper == null) {
            mIsHelperSetup = false;
        }
        return mIsHelperSetup;
    }

    @Override
    public void getInventory(BillingController.OnSubscriberCheckListener listener) {
        // This failure goes to the previous mListener, not the one passed in, because the
        // assignment comes after the check.
        if (mHelper == null) {
            mIsHelperSetup = false;
            if (mListener != null) {
                mListener.onFail(getException("mHelper == null"));
            }
            return;
        }
        mListener = listener;
        mHelper.flagEndAsync();
        queryInventory();
    }

    @Override
    public boolean isBillingResult(int requestCode, int resultCode, Intent data) {
        // Precondition: init must have created the helper, since mHelper is dereferenced without a
        // null check.
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void checkSubscriptionStatus(OnSubStatusListener listener) {
        // Refreshes the session user through FirebaseDb and then decides from isPremiumActivated;
        // the billing helper is not consulted, and results go to the given listener, not
        // mListener.
        mFirebaseDb.updateCurrentUser(mSession.getUser().getUuid(),
                new FirebaseDb.OnActionListener() {
                    @Override
                    public void onSuccess() {
                        Lgi.p("User successfully updated.");
                        // getPremiumExpiresAt is in seconds, hence the multiplication by 1000 for
                        // Date; for example, 60 becomes 60000 ms.
                        Lgi.p("User expired date: " +
                                new Date(mSession.getUser().getPremiumExpiresAt() *
                                        1000L)
                                + ", [" + mSession.getUser().getPremiumExpiresAt() + "]" +
                                ", current date: " + new Date(System.currentTimeMillis()));
                        if (mSession.getUser().isPremiumActivated()) {
                            listener.onPremiumAlive();
                        } else {
                            listener.onPremiumDead();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        Lgi.err(throwable.getMessage(), throwable);
                        listener.onFail(throwable);
                    }
                });
    }

    @Override
    public void startPurchaseTestItem(Activity activity) {
        // Non-subscription path with request code 1100, whose text form "1100" becomes the
        // payload.
        startPurchaseFlow(activity, "android.test.purchased",
                1100, false);
    }

    @Override
    public void startSubscribeMonth(Activity activity) {
        // Subscription path with request code 4400.
        startPurchaseFlow(activity, "com.meltanor.app.subscription.premium1",
                4400, true);
    }

    private void startPurchaseFlow(Activity activity,
                                   String purchaseID,
                                   int purchaseRequestCode,
                                   boolean isSubcribtion) {
        try {
            // Before init or after destroy the launch is skipped silently and no listener is told.
            if (mHelper == null) {
                return;
            }
            mHelper.flagEndAsync();
            // Only the subscription branch passes the "subs" item type, and it uses a fixed
            // payload string instead of the request code.
            if (!isSubcribtion) {
                mHelper.launchPurchaseFlow(activity,
                        purchaseID,
                        purchaseRequestCode,
                        mPurchaseFinishedListener,
                        Integer.toString(purchaseRequestCode));
            } else {
                mHelper.launchPurchaseFlow(activity,
                        purchaseID,
                        "subs",
                        null,
                        purchaseRequestCode,
                        mPurchaseFinishedListener,
                        "subscription.premium1");
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Another async operation blocked the launch; mListener gets the exception itself.
            if (mListener != null) {
                mListener.onFail(e);
            }
        }
    }

    /**
     * Precondition: mHelper is non-null; every caller either checks it or has just created it.
     */
    private void queryInventory() {
        try {
            mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Lgi.p("Query inventory finished. Inventory: " +
                            (inventory == null ? "null" : inventory.toString()));

                    // The helper may have been destroyed while the query ran.
                    if (mHelper == null) {
                        if (mListener != null) {
                            mListener.onFail(getException("mHelper == null"));
                        }
                        return;
                    }

                    if (result.isFailure()) {
                        Lgi.p("Failed to query inventory: " + result);
                        if (mListener != null) {
                            mListener.onFail(getException("Failed to query inventory: " + result));
                        }
                        return;
                    }
                    Lgi.p("Query inventory was successful.");

                    // The test item only affects logging; verifyDeveloperPayload returns true for
                    // any purchase, so only the null check picks the message.
                    Purchase testPurchase = inventory.getPurchase("android.test.purchased");
                    if (testPurchase != null && verifyDeveloperPayload(testPurchase)) {
                        Lgi.p("Purchase is done: " + testPurchase);
                    } else {
                        Lgi.p("Fail TEST purchase");
                    }

                    Purchase sub1 =
                            inventory.getPurchase("com.meltanor.app.subscription.premium1");
                    // Having no subscription purchase in the inventory counts as a failure.
                    if (sub1 == null) {
                        Lgi.p("sub1 == null -> return");
                        if (mListener != null) {
                            mListener.onFail((getException("No subscription available")));
                        }
                        return;
                    }
                    // Ownership in the inventory is not enough on its own; FirebaseDb makes the
                    // final call.
                    validateGooglePurchase(sub1);
                }

                @Override
                public void onFail(Throwable throwable) {
                    // Every failure here reaches the listener under the same "No subscription
                    // available" message; the original throwable is not passed on.
                    if (mListener != null) {
                        mListener.onFail(getException("No subscription available"));
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Raised when the helper already has an async operation running; the query is not
            // retried.
            Lgi.err("Error querying inventory. Another async operation in progress. > " +
                    e.getMessage(), e);
            if (mListener != null) {
                mListener.onFail(e);
            }
        }
    }

    /**
     * Handles the result of launchPurchaseFlow for both products and branches on SKU.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Lgi.p("Purchase finished: " + (result == null ? "null" : result) +
                    ", purchase: " + (purchase == null ? "null" : purchase));
            if (mHelper == null) {
                if (mListener != null) {
                    mListener.onFail(getException("mHelper == null"));
                }
                return;
            }

            if (result == null) {
                if (mListener != null) {
                    mListener.onFail(getException("result == null"));
                }
                return;
            }

            if (result.isFailure()) {
                if (mListener != null) {
                    mListener.onFail(getException(result.toString()));
                }

                Lgi.p("Error purchasing: " + result);
                return;
            } else {
                Lgi.p("Purchase successful.");

                // On success the purchase is dereferenced without a null check. The test item is
                // consumed, and success is then reported from mConsumeFinishedListener.
                if (purchase.getSku().equals("android.test.purchased")) {
                    try {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Lgi.p("Error consuming gas. Another async operation in progress.");
                        if (mListener != null) {
                            mListener.onFail(e);
                        }
                        return;
                    }
                }

                // A SKU matching neither branch ends here with no callback.
                if (purchase.getSku().equals("com.meltanor.app.subscription.premium1")) {
                    validateGooglePurchase(purchase);
                }
            }
        }
    };

    /**
     * A successful consume is reported as onSubscriptionValid, so buying the test item ends in the
     * same callback as a validated subscription.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Lgi.p("Consumption finished. Purchase: " +
                            (purchase == null ? "null" : purchase)
                            + ", result: " + result);

                    if (mHelper == null) {
                        if (mListener != null) {
                            mListener.onFail(getException("mHelper == null"));
                        }
                        return;
                    }

                    // result is dereferenced without a null check, unlike in the purchase
                    // listener.
                    if (result.isSuccess()) {
                        Lgi.p("Consumption successful. Provisioning.");
                        if (mListener != null) {
                            mListener.onSubscriptionValid();
                        }
                    } else {
                        Lgi.p("Error while consuming: " + result);
                        if (mListener != null) {
                            mListener.onFail(getException("Error while consuming: " + result));
                        }
                    }
                    Lgi.p("End consumption flow.");
                }
            };

    /**
     * Shared by the inventory path and the purchase path; FirebaseDb does the check, and results
     * reach mListener only.
     */
    private void validateGooglePurchase(Purchase purchase) {
        mFirebaseDb.validateGooglePurchase(purchase,
                new FirebaseDb.OnValidateListener() {
                    @Override
                    public void onSuccess(Map<String, Boolean> results) {
                        // Entries are read in the map's iteration order: each false entry fires
                        // onFail and the loop goes on, and the first true entry fires
                        // onSubscriptionValid and stops. For example, {a=false, b=true} read in
                        // that order gives one onFail and then one onSubscriptionValid. An empty
                        // map fires nothing.
                        for (Map.Entry<String, Boolean> result : results.entrySet()) {
                            if (!result.getValue()) {
                                Exception exception = getException("Firebase returned false");
                                if (mListener != null) {
                                    mListener.onFail(exception);
                                }
                                continue;
                            }
                            if (mListener != null) {
                                mListener.onSubscriptionValid();
                            } else {
                                Lgi.p("mListener == null");
                            }

                            Lgi.p("On Successful Subscribed");
                            break;
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // The FirebaseDb throwable is passed through unchanged, unlike in the
                        // inventory path.
                        if (mListener != null) {
                            mListener.onFail(throwable);
                        }
                    }
                });
    }

    /**
     * Wraps a message in a plain Exception so every failure reaches listeners as a Throwable.
     */
    private Exception getException(String message) {
        return new Exception(message);
    }

    private boolean verifyDeveloperPayload(Purchase purchase) {
        purchase.getDeveloperPayload();
        return true;
    }
}
