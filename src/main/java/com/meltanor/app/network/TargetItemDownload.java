/*
 * Mutable record of one file to fetch: a source URL, a destination File, a uuid that ESWorker logs
 * on completion, and a path reference string. ESTargetsHolder and ESWorker take the event folder
 * as the grandparent of the destination file, so each destination must sit two levels below its
 * event folder.
 */
package com.meltanor.app.network;

import java.io.File;

public class TargetItemDownload {
    private String mPathReference;
    private String mDownloadUrl;
    private File mDstFile;
    private String mUuid;

    public TargetItemDownload(String pathReference, String downloadUrl, File dstFile, String uuid) {
        mPathReference = pathReference;
        mDownloadUrl = downloadUrl;
        mDstFile = dstFile;
        mUuid = uuid;
    }

    public String getPathReference() {
        return mPathReference;
    }

    public void setPathReference(String pathReference) {
        mPathReference = pathReference;
    }

    public File getDstFile() {
        return mDstFile;
    }

    public void setDstFile(File dstFile) {
        mDstFile = dstFile;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }
}
