/*
 * Firebase model pairing a clip uuid with its Assets. create copies a Clip's key, download uri and
 * download url into a new Master with the given duration. @IgnoreExtraProperties lets the mapper
 * skip unknown keys when reading.
 */
package com.meltanor.app.firebase.jsonpojo;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class ClipAssetOwner {

    public Assets assets;
    public String uuid;

    @Exclude
    public static ClipAssetOwner create(Clip clip, double duration) {
        ClipAssetOwner clipAssetOwner = new ClipAssetOwner();

        Assets assets = new Assets();
        Master master = new Master();
        master.setFileUri(clip.getAssetDownloadUri());
        master.setDownloadUrl(clip.getAssetDownloadUrl());
        master.setDuration(duration);
        assets.setMaster(master);
        clipAssetOwner.setAssets(assets);
        clipAssetOwner.uuid = clip.getClipKey();
        return clipAssetOwner;
    }

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

}
