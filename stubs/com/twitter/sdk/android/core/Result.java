// Plain stand-in for Twitter Kit's Result (a sign-in service that is not rebuilt here): the value a
// successful request answers with.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
