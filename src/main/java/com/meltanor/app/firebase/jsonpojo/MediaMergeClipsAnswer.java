package com.meltanor.app.firebase.jsonpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of the mediaMergeClips answer: the url of the merged movie, null when absent.
 */
public class MediaMergeClipsAnswer {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
