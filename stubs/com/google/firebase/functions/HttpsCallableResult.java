// Stand-in for the Cloud Functions for Firebase client SDK's HttpsCallableResult, which no registry
// serves: a callable's reply, decoded as the SDK decodes JSON (HashMap, ArrayList, String, Integer,
// Long, Double, Boolean).
package com.google.firebase.functions;

public class HttpsCallableResult {

    private final Object mData;

    HttpsCallableResult(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
