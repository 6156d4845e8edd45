/*
 * Drives a purchase through the billing service's AIDL binder in a fixed order: startSetup binds
 * and, once connected, checkBillingSupport sets mSetupDone, which every later operation requires.
 * launchPurchaseFlow stores the request code, listener and item type, and handleActivityResult
 * reads them back when the purchase screen answers. queryInventoryAsync and consumeAsync make
 * their blocking binder calls on a worker thread and post the outcome to the main thread through
 * mMainHandler. flagStartAsync and flagEndAsync bracket each operation, so a second one started
 * meanwhile throws IabAsyncInProgressException. disposeWhenFinished delays dispose until that flag
 * clears, and after dispose every public operation throws IllegalStateException.
 */
package com.meltanor.app.billing_utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.github.torindev.lgi_android.Lgi;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store billing service (in-app billing API v3) through its AIDL interface:
 * binds to it, checks support, queries owned purchases, starts purchases and consumes them. One
 * asynchronous operation runs at a time. Every purchase's signature is checked against the app's
 * public key; an unchecked purchase never counts as owned.
 * <p>
 * When the service cannot be bound (no Play Store, as on a machine without it), startSetup reports
 * a failed IabResult and every later operation reports failure, so nothing is ever owned.
 */
public class IabHelper {

    // Billing service response codes (in-app billing v3)
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // The helper's own codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * The helper's own codes are negative, so they never collide with the service's codes 0 to 8;
     * getResponseDesc describes both sets.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;
    public static final int IABHELPER_NOT_SET_UP = -1011;

    /**
     * Item types passed to the service and stored on each Purchase; consumeAsync accepts only
     * ITEM_TYPE_INAPP.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * setPackage limits the bind intent to this one package, since Android 5.0 and later refuse
     * bindService with an implicit intent.
     */
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_PACKAGE = "com.android.vending";

    /**
     * Bundle and intent extra keys read from the service's replies.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * getPurchases returns owned items in pages; queryPurchases passes this value back in until it
     * comes back empty.
     */
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /**
     * Not final because dispose sets it to null; it holds the application context, so the helper
     * keeps no activity alive.
     */
    private Context mContext;
    private final String mSignatureBase64;
    /**
     * Worker threads post listener callbacks here, so listeners always run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until onServiceConnected and again after a disconnect or dispose; each operation checks
     * it together with mSetupDone.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * True only when bindService returned true; dispose unbinds only then, because unbinding a
     * connection that was never bound throws IllegalArgumentException.
     */
    private boolean mBound = false;

    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    /**
     * Set by disposeWhenFinished while an operation runs; flagEndAsync reads it, clears it and
     * then posts the dispose.
     */
    private boolean mDisposeAfterAsync = false;
    /**
     * Both are filled by checkBillingSupport; launchPurchaseFlow reads them before asking for a
     * subscription buy intent.
     */
    private boolean mSubscriptionsSupported = false;
    private boolean mSubscriptionUpdateSupported = false;

    /**
     * Read and written only under this object's lock, because flagEndAsync also runs on worker
     * threads; mAsyncOperation is used only in log and exception text.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    // The purchase started by launchPurchaseFlow, finished in handleActivityResult
    private int mRequestCode = -1;
    /**
     * The result intent is parsed with this type, since only launchPurchaseFlow knew which type
     * was bought.
     */
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param base64PublicKey the app's licence public key (Base64 X.509), used to check the
     *                        signature of every purchase
     */
    public IabHelper(Context context, String base64PublicKey) {
        // Keeping the application context lets the helper outlive the activity that created it.
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds to the billing service and checks that in-app billing v3 is supported. The listener
     * gets the outcome once: success only when bound and supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // mSetupDone becomes true only after a successful support check, so after a failed setup
        // startSetup may be called again.
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored, and the listener is not
                // called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                // asInterface returns null for a null binder, and that is reported as billing
                // unavailable.
                if (mService == null) {
                    finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service gave no usable interface."));
                    return;
                }
                finishSetup(listener, checkBillingSupport());
            }
        };

        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(BILLING_PACKAGE);
        try {
            // Binding happens only when the intent resolves to a service; with no billing package
            // installed, mBound stays false.
            List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services != null && !services.isEmpty()) {
                mBound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
            }
        } catch (SecurityException e) {
            Lgi.err(e.getMessage(), e);
            mBound = false;
        }
        // When bound, the listener hears later from onServiceConnected on the main thread; when
        // not bound, it hears now, before startSetup returns.
        if (!mBound) {
            finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private IabResult checkBillingSupport() {
        String packageName = mContext.getPackageName();
        try {
            // API version 3 in-app support is required; any other answer ends setup with that code
            // and leaves mSetupDone false.
            int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error checking for billing v3 support.");
            }
            // Version 5 subscription support is needed by getBuyIntentToReplaceSkus; the version 3
            // check runs only when it fails. For example, v5 answers 3 and v3 answers 0, so
            // updates are off but subscriptions are on.
            mSubscriptionUpdateSupported =
                    mService.isBillingSupported(5, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
            mSubscriptionsSupported = mSubscriptionUpdateSupported
                    || mService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
            logDebug("Billing v3 supported, subscriptions: " + mSubscriptionsSupported);
            // The only place that sets mSetupDone.
            mSetupDone = true;
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } catch (RemoteException e) {
            Lgi.err(e.getMessage(), e);
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
    }

    private void finishSetup(OnIabSetupFinishedListener listener, IabResult result) {
        logDebug("Setup finished: " + result);
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    /**
     * Disposes now, or as soon as the running asynchronous operation ends.
     */
    public void disposeWhenFinished() {
        // The flag check is locked because a worker thread may be ending the operation at the same
        // time.
        synchronized (this) {
            if (mAsyncInProgress) {
                logDebug("Will dispose after async operation finishes.");
                mDisposeAfterAsync = true;
                return;
            }
        }
        // No operation runs, so disposal happens now, outside the lock.
        dispose();
    }

    private void dispose() {
        logDebug("Disposing.");
        // Clearing mSetupDone and mService makes any later operation fail its set-up check before
        // it touches the service.
        mSetupDone = false;
        if (mServiceConn != null && mBound && mContext != null) {
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                Lgi.err(e.getMessage(), e);
            }
        }
        mBound = false;
        // From now on checkNotDisposed throws, and worker threads that are still running drop
        // their results instead of posting them.
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        // Dropping the listener makes a late handleActivityResult return false.
        mPurchaseListener = null;
    }

    /**
     * Starts buying an in-app product.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // A plain in-app purchase that replaces nothing.
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, null, requestCode, listener, extraData);
    }

    /**
     * Starts buying an item of the given type. oldSkus, when not empty, are the subscriptions this
     * one replaces. The billing service's purchase screen answers through the activity's
     * onActivityResult, which must be handed to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus,
                                   int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        checkNotDisposed();
        // When setup is not done, the listener hears at once, on the caller's thread, and no async
        // flag is taken.
        if (!mSetupDone || mService == null) {
            deliverPurchase(listener, new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up."), null);
            return;
        }
        // Throws if another operation runs; from here on, each failure path calls flagEndAsync
        // before reporting, so the flag is released.
        flagStartAsync("launchPurchaseFlow");

        if (ITEM_TYPE_SUBS.equals(itemType) && !mSubscriptionsSupported) {
            flagEndAsync();
            deliverPurchase(listener, new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                    "Subscriptions are not available."), null);
            return;
        }

        try {
            logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
            Bundle buyIntentBundle;
            // With no old SKUs, a plain v3 buy intent is requested; replacing subscriptions needs
            // the v5 call and update support.
            if (oldSkus == null || oldSkus.isEmpty()) {
                buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, itemType, extraData);
            } else {
                if (!mSubscriptionUpdateSupported) {
                    flagEndAsync();
                    deliverPurchase(listener, new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                            "Subscription updates are not available."), null);
                    return;
                }
                buyIntentBundle = mService.getBuyIntentToReplaceSkus(5, mContext.getPackageName(),
                        oldSkus, sku, itemType, extraData);
            }
            // A null bundle yields code OK, because a missing code counts as OK, but a null
            // pending intent; this then reports IABHELPER_BAD_RESPONSE rather than OK.
            int response = getResponseCode(buyIntentBundle == null ? null : buyIntentBundle.get(RESPONSE_CODE));
            PendingIntent pendingIntent = buyIntentBundle == null ? null
                    : (PendingIntent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // A service error code is passed through; an OK code without a pending intent becomes
            // IABHELPER_BAD_RESPONSE.
            if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
                flagEndAsync();
                deliverPurchase(listener, new IabResult(
                        response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
                        "Unable to buy item"), null);
                return;
            }
            // Stored before the screen starts, so handleActivityResult can match it; the async
            // flag stays set until then or until flagEndAsync.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = itemType;
            // Starts the purchase screen with an empty fill-in intent and no flag changes; its
            // answer reaches the activity's onActivityResult under requestCode.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Lgi.err(e.getMessage(), e);
            flagEndAsync();
            deliverPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            Lgi.err(e.getMessage(), e);
            flagEndAsync();
            deliverPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Finishes the purchase that launchPurchaseFlow started. Returns false when the request code is
     * not that purchase's, so the caller handles the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no purchase pending, is left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // Pending state and the async flag are cleared before the listener runs, so the listener
        // may start another operation without IabAsyncInProgressException.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mRequestCode = -1;
        flagEndAsync();

        if (data == null) {
            deliverPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }

        // Missing extras or a missing code count as OK, so success then rests on resultCode and
        // the purchase data.
        int responseCode = getResponseCode(data.getExtras() == null ? null : data.getExtras().get(RESPONSE_CODE));
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Success needs both the activity result and the service code to be OK.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                deliverPurchase(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // Parsed before verification so the failure message can name the SKU; data that
                // fails to parse is reported as a bad response.
                purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
            } catch (Exception e) {
                Lgi.err(e.getMessage(), e);
                deliverPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verifyPurchase(purchaseData, dataSignature)) {
                // A failed signature still passes the parsed purchase, so listeners must check the
                // result, not just the purchase.
                deliverPurchase(listener, new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            deliverPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            // The activity result was OK but the service reported an error; that code is passed
            // on.
            deliverPurchase(listener, new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled screen, including the back key, maps to IABHELPER_USER_CANCELLED.
            deliverPurchase(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            deliverPurchase(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Queries the owned in-app products and, where supported, subscriptions off the main thread.
     * The listener is called on the main thread: onQueryInventoryFinished with the result (and the
     * inventory when it succeeded), or onFail for an unexpected error.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        if (!mSetupDone || mService == null) {
            // Posted rather than called directly, so this listener always runs later, on the main
            // thread, as on success.
            mMainHandler.post(() -> listener.onQueryInventoryFinished(
                    new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up."), null));
            return;
        }
        flagStartAsync("refresh inventory");
        // Binder calls block, so the queries run on their own thread.
        new Thread(() -> {
            IabResult result;
            Inventory inventory = null;
            Throwable failure = null;
            try {
                Inventory inv = new Inventory();
                // In-app items and subscriptions accumulate in one Inventory; subscriptions are
                // queried only when the in-app query succeeded and subscriptions are supported.
                result = queryPurchases(inv, ITEM_TYPE_INAPP);
                if (result.isSuccess() && mSubscriptionsSupported) {
                    result = queryPurchases(inv, ITEM_TYPE_SUBS);
                }
                // Any failure discards the partial inventory, so the listener gets null.
                if (result.isSuccess()) {
                    inventory = inv;
                }
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            } catch (Throwable t) {
                result = null;
                failure = t;
            }
            // The flag is released before posting, so the callback may start the next operation.
            flagEndAsync();
            final IabResult finalResult = result;
            final Inventory finalInventory = inventory;
            final Throwable finalFailure = failure;
            // Nothing is posted after dispose; the listener then never hears back.
            if (!mDisposed) {
                mMainHandler.post(() -> {
                    if (finalFailure != null) {
                        listener.onFail(finalFailure);
                    } else {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }, "IabHelper-query").start();
    }

    private IabResult queryPurchases(Inventory inv, String itemType) throws RemoteException {
        String continueToken = null;
        do {
            // The first call passes a null token; later calls pass the token from the previous
            // page.
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), itemType, continueToken);
            if (ownedItems == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "No answer to the purchases query.");
            }
            // Each page carries its own response code, and an error on any page ends the whole
            // query.
            int response = getResponseCode(ownedItems.get(RESPONSE_CODE));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> skus = ownedItems.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // Purchase data and signatures are paired by index, so their lists must be the same
            // size; the SKU list is only checked for presence.
            if (skus == null || purchaseDataList == null || signatureList == null
                    || purchaseDataList.size() != signatureList.size()) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() is incomplete.");
            }
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                // One item with a bad signature fails the whole query, so the caller reports no
                // inventory at all.
                if (!verifyPurchase(purchaseData, signature)) {
                    return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for an owned item.");
                }
                try {
                    Purchase purchase = new Purchase(itemType, purchaseData, signature);
                    // An owned item without a token could never be consumed, so it fails the
                    // query.
                    if (TextUtils.isEmpty(purchase.getToken())) {
                        return new IabResult(IABHELPER_MISSING_TOKEN, "Owned item has no purchase token.");
                    }
                    inv.addPurchase(purchase);
                } catch (Exception e) {
                    Lgi.err(e.getMessage(), e);
                    return new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
            // A null or empty token ends the loop after this page.
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Consumes an in-app product off the main thread, so it can be bought again. Subscriptions
     * cannot be consumed.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        if (!mSetupDone || mService == null) {
            mMainHandler.post(() -> listener.onConsumeFinished(purchase,
                    new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.")));
            return;
        }
        flagStartAsync("consume");
        new Thread(() -> {
            IabResult result;
            // These checks run on the worker thread, so even a rejected consume is reported
            // through the main-thread handler.
            if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
                result = new IabResult(IABHELPER_INVALID_CONSUMPTION,
                        "Items of type '" + purchase.getItemType() + "' can't be consumed.");
            } else if (TextUtils.isEmpty(purchase.getToken())) {
                result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: "
                        + purchase.getSku());
            } else {
                try {
                    // The purchase token identifies the purchase to the service; only an OK answer
                    // counts as a successful consume.
                    int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = response == BILLING_RESPONSE_RESULT_OK
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                            : new IabResult(response, "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "Remote exception while consuming. PurchaseInfo: " + purchase);
                }
            }
            flagEndAsync();
            final IabResult finalResult = result;
            if (!mDisposed) {
                // The purchase is passed back with its result, so the listener knows which item
                // the result is for.
                mMainHandler.post(() -> listener.onConsumeFinished(purchase, finalResult));
            }
        }, "IabHelper-consume").start();
    }

    /**
     * Marks the running asynchronous operation as ended. The controller calls it before each new
     * operation, so a flow that never came back (e.g. a closed purchase screen) does not block the
     * next one.
     */
    public void flagEndAsync() {
        boolean dispose;
        // Locked together with flagStartAsync and disposeWhenFinished, so a pending dispose is
        // read and cleared exactly once.
        synchronized (this) {
            logDebug("Ending async operation: " + mAsyncOperation);
            mAsyncOperation = "";
            mAsyncInProgress = false;
            dispose = mDisposeAfterAsync;
            mDisposeAfterAsync = false;
        }
        if (dispose) {
            // Disposal is posted to the main thread, so it runs after this call returns, even when
            // the caller is a worker thread.
            mMainHandler.post(this::dispose);
        }
    }

    /**
     * Synchronized so that check and set happen as one step; two threads cannot both pass the
     * mAsyncInProgress check.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void deliverPurchase(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase) {
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    /**
     * True only when the signature is a valid SHA1withRSA signature of the data under the app's
     * public key. A missing or malformed key, data or signature fails.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // Empty data, an empty key or an empty signature fail before any crypto work.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
            Lgi.err("Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Bad Base64, a key that is not X.509 RSA, or an unsupported algorithm all throw and
            // end in the catch below, which returns false.
            byte[] keyBytes = Base64.decode(mSignatureBase64, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // The bytes are signed as UTF-8 text, so the exact purchase JSON string must be passed
            // in unchanged.
            sig.update(signedData.getBytes("UTF-8"));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Lgi.err("Purchase verification failed: signature does not match data.");
                return false;
            }
            return true;
        } catch (Exception e) {
            Lgi.err("Purchase verification failed: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * A missing code means OK, as the billing service leaves it out then. It comes as an Integer or
     * a Long.
     */
    private int getResponseCode(Object o) {
        // A null code counts as OK, because the service leaves the code out on success.
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            // A Long is narrowed to int; service codes are small, so no value is lost.
            return (int) ((Long) o).longValue();
        }
        // Any other type becomes IABHELPER_BAD_RESPONSE, which callers treat as a failure.
        Lgi.err("Unexpected type for response code: " + o.getClass().getName());
        return IABHELPER_BAD_RESPONSE;
    }

    static String getResponseDesc(int code) {
        // Gives "code:text", e.g. 7 gives "7:Item Already Owned"; a code not listed, such as 42,
        // gives "42:Unknown".
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
            case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE: return "2:Service Unavailable";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "4:Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "5:Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR: return "6:Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "7:Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "8:Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
            case IABHELPER_VERIFICATION_FAILED: return "-1003:Purchase signature verification failed";
            case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
            case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
            case IABHELPER_MISSING_TOKEN: return "-1007:Missing token";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "-1009:Subscriptions not available";
            case IABHELPER_INVALID_CONSUMPTION: return "-1010:Invalid consumption attempt";
            case IABHELPER_NOT_SET_UP: return "-1011:Billing not set up";
            default: return code + ":Unknown";
        }
    }

    private void logDebug(String msg) {
        // Off unless enableDebugLogging(true) was called.
        if (mDebugLog) {
            Lgi.p("IabHelper: " + msg);
        }
    }

    /**
     * Thrown when an asynchronous operation starts while another one runs.
     */
    public static class IabAsyncInProgressException extends Exception {
        /**
         * Thrown by flagStartAsync; the running operation is named in the message.
         */
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Single method, so it can be passed as a lambda.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        /**
         * The purchase is null on every failure except signature verification, which passes the
         * parsed purchase.
         */
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);

        /**
         * Called on the main thread for a Throwable other than RemoteException raised while
         * querying; onQueryInventoryFinished is then not called.
         */
        void onFail(Throwable throwable);
    }

    public interface OnConsumeFinishedListener {
        /**
         * Called on the main thread, also when setup is missing or the item cannot be consumed.
         */
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
