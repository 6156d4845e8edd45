/*
 * Contract for a billing component that is set up, queried for purchases, asked to buy a test item
 * or a monthly subscription, fed activity results and then torn down. Outcomes come back through
 * the two nested callback interfaces, not through return values.
 */
package com.meltanor.app.billing_utils;

import android.app.Activity;
import android.content.Intent;

public interface BillingController {

    void init();

    void init(BillingController.OnSubscriberCheckListener listener);

    void destroy();

    boolean isHelperSetup();

    void getInventory(BillingController.OnSubscriberCheckListener listener);

    /**
     * True when the billing layer handled this activity result, so the caller need not process it
     * further.
     */
    boolean isBillingResult(int requestCode, int resultCode, Intent data);

    void checkSubscriptionStatus(BillingController.OnSubStatusListener listener);

    void startPurchaseTestItem(Activity activity);

    void startSubscribeMonth(Activity activity);

    interface OnSubStatusListener {

        void onPremiumAlive();

        void onPremiumDead();

        void onFail(Throwable throwable);
    }

    interface OnSubscriberCheckListener {

        void onSubscriptionValid();

        void onFail(Throwable throwable);
    }

}
