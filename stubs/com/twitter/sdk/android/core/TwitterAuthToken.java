// Plain stand-in for Twitter Kit's TwitterAuthToken (a sign-in service that is not rebuilt here): the OAuth
// token and secret of a session, which the app hands to the Firebase Twitter credential.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
