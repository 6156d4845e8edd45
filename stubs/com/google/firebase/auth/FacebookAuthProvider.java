// Stand-in for Firebase Authentication's FacebookAuthProvider, which no registry serves: turns a Facebook
// access token into a credential of the in-memory sign-in stand-in.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com:" + accessToken);
    }
}
