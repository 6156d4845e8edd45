// Plain stand-in for the Facebook SDK's GraphResponse (a service that is not rebuilt here): the JSON object a
// Graph request answers with, or null when the request failed.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJsonObject;

    GraphResponse(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }
}
