// Plain stand-in for the Facebook SDK's FacebookCallback (a sign-in service that is not rebuilt here): the
// outcome of a sign-in, delivered on the main thread.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
