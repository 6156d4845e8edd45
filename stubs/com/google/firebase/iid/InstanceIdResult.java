// Stand-in for firebase-iid's InstanceIdResult (see FirebaseInstanceId beside it): the installation's id and
// push token.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mId;
    private final String mToken;

    InstanceIdResult(String id, String token) {
        mId = id;
        mToken = token;
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}
