// Stand-in for Firebase Authentication's GetTokenResult, which no registry serves: an id token the
// in-memory sign-in stand-in issued for its signed-in account.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String mToken;

    GetTokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
