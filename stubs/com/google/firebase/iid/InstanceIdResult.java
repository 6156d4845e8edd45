// Stand-in for firebase-iid's InstanceIdResult (see FirebaseInstanceId beside it): the installation's push
// token.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mToken;

    InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
