// Stand-in for Firebase Authentication's TwitterAuthProvider, which no registry serves: turns a Twitter
// token and secret into a credential of the in-memory sign-in stand-in.
package com.google.firebase.auth;

public class TwitterAuthProvider {

    private TwitterAuthProvider() {
    }

    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com:" + token + ":" + secret);
    }
}
