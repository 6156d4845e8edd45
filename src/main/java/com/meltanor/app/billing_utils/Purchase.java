/*
 * Parses one purchase record once, in the constructor, into final fields, and keeps the raw JSON
 * and signature exactly as given; Inventory keys purchases by getSku().
 */
package com.meltanor.app.billing_utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the JSON purchase data (orderId, packageName,
 * productId, purchaseTime, purchaseState, developerPayload, purchaseToken) and its signature.
 */
public class Purchase {
    private final String mItemType;  // IabHelper.ITEM_TYPE_INAPP or ITEM_TYPE_SUBS
    private final String mOrderId;
    private final String mPackageName;
    private final String mSku;
    private final long mPurchaseTime;
    private final int mPurchaseState;
    private final String mDeveloperPayload;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException here, so no Purchase is created for it.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // The opt getters never throw on a missing key: absent strings become "" and absent
        // numbers 0, so a purchase without productId is keyed under "".
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mDeveloperPayload = o.optString("developerPayload");
        // Older responses name the token "token".
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        // Prints the whole raw JSON after the parsed summary.
        return "PurchaseInfo(type:" + mItemType + ", orderId:" + mOrderId + ", time:" + mPurchaseTime
                + ", state:" + mPurchaseState + "):" + mOriginalJson;
    }
}
