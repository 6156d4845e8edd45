package com.meltanor.app.firebase.jsonpojo;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * The master file of a clip's assets: its storage uri ("fileUri"), its download url
 * ("downloadUrl") and, when the server gave one, its duration in seconds.
 */
@IgnoreExtraProperties
public class Master {

    private String fileUri;
    private String downloadUrl;
    private double duration;

    public Master() {
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
