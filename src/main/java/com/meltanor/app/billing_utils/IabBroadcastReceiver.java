package com.meltanor.app.billing_utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the billing service's "purchases updated" broadcast (purchases made outside the app,
 * e.g. a redeemed code) and tells the listener, which queries the inventory again.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null && intent != null && ACTION.equals(intent.getAction())) {
            mListener.receivedBroadcast();
        }
    }

    /**
     * Single method, so it can be passed as a lambda.
     */
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }
}
