// Plain stand-in for Twitter Kit's Callback (a sign-in service that is not rebuilt here): the answer of one
// request, delivered on the main thread.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
