// Plain stand-in for the Facebook SDK's GraphRequest (a service that is not rebuilt here): "me", asked with the
// current access token, answers the stand-in account's id, name and profile picture, a placeholder that the
// website stand-in serves; any other request answers no JSON. Answers come on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    /** The profile of the one local stand-in account that the stand-in sign-in signs in. */
    private static final String STAND_IN_USER_NAME = "Facebook user";
    private static final String STAND_IN_PICTURE_URL = "http://localhost:8080/placeholder_picture.png";

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;

    /** The parameters (the fields asked for) only shape the real service's reply. */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        if (mAccessToken == null || mAccessToken != AccessToken.getCurrentAccessToken()
                || !"me".equals(mGraphPath) || mHttpMethod != HttpMethod.GET) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("id", mAccessToken.getUserId())
                    .put("name", STAND_IN_USER_NAME)
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", STAND_IN_PICTURE_URL)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
