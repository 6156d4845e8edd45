// Plain stand-in for Twitter Kit's TwitterException (a sign-in service that is not rebuilt here).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
