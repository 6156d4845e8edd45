/*
 * A local summary of an event's clip set. create builds it from a remote MediaClips, and
 * getDownloadList uses it to choose and order the stored LocalMediaItem rows that belong to the
 * event. clips maps each clip key to a ClipAssetOwner. The sequence, limits and counts are copied
 * from the source, with null or non-positive values falling back. The Firebase mapper sees the
 * public clips map plus key, totalClipsCount, buildAssetsForClipsTasksCount and mediaClips through
 * their accessors; @Exclude hides the rest.
 */
package com.meltanor.app.firebase.jsonpojo;

import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@IgnoreExtraProperties
public class MetadataEventClips {

    public HashMap<String, ClipAssetOwner> clips = new HashMap<>();
    private List<String> clipKeysSequence = new ArrayList<String>();
    private boolean isHaveMoreClips = false;
    private int mTotalClipsCount;
    private double clipDuration;
    /**
     * Stays 0 unless create receives a positive maxClips.
     */
    private int maxClips;
    private String key;
    private int mBuildAssetsForClipsTasksCount;
    private MediaClips mMediaClips;

    public MetadataEventClips() {

    }

    /**
     * Keeps only the db items whose uuid is a key in the metadata map, in dbClips order. It fills
     * in assets from the map for items that have none or no master, changing those items in place.
     * Example: dbClips A, B, C with map keys C and A gives [A, C], which is then handed to
     * LocalMediaItem.sortBySequence if a sequence exists. dbClips must not be null.
     */
    @Exclude
    public static List<LocalMediaItem> getDownloadList(List<LocalMediaItem> dbClips, MetadataEventClips metaDataEvtClips) {
        List<LocalMediaItem> mediaClips = new ArrayList<>();
        for (LocalMediaItem item : dbClips) {
            if (metaDataEvtClips.getClips().containsKey(item.getUuidMediaFile())) {
                // Assets that already have a master are kept; only missing ones are taken from the
                // remote metadata.
                if (item.getAssets() == null || item.getAssets().getMaster() == null) {
                    ClipAssetOwner clipAssetOwner = metaDataEvtClips.getClips().get(item.getUuidMediaFile());
                    if (clipAssetOwner != null) {
                        item.setAssets(clipAssetOwner.assets);
                    }
                }
                mediaClips.add(item);
            }
        }
        // A null or empty sequence leaves the dbClips order as it is.
        if (metaDataEvtClips.getClipKeysSequence() != null && metaDataEvtClips.getClipKeysSequence().size() > 0) {
            mediaClips = LocalMediaItem.sortBySequence(mediaClips, metaDataEvtClips.getClipKeysSequence());
        }
        return mediaClips;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }


    /**
     * Copies a remote MediaClips into a new instance. The sequence and the haveMoreClips flag go
     * over as given, and each clip becomes one ClipAssetOwner keyed by clip key, so a duplicate
     * key keeps the last clip. Null counts become 0. maxClips and clipDuration are set only when
     * positive: maxClips null or 0 leaves 0, and clipDuration "-1" leaves 0.0. The source object
     * is kept through setMediaClips.
     */
    @Exclude
    public static MetadataEventClips create(MediaClips remotMediaClips) {

        MetadataEventClips mediaClips = new MetadataEventClips();
        mediaClips.setClipKeysSequence(remotMediaClips.getClipKeysSequence());
        mediaClips.setHaveMoreClips(remotMediaClips.getHaveMoreClips());

        HashMap<String, ClipAssetOwner> clipAssetOwnerHashMap = new HashMap<>();
        if (remotMediaClips.getClips() != null) {
            for (Clip clip : remotMediaClips.getClips()) {
                // Every owner gets the batch-wide clip duration, not a value per clip.
                ClipAssetOwner caw = ClipAssetOwner.create(clip, remotMediaClips.getClipDurationDouble());
                clipAssetOwnerHashMap.put(clip.getClipKey(), caw);
            }
        }
        mediaClips.setClips(clipAssetOwnerHashMap);

        Integer remoteMaxClips = remotMediaClips.getMaxClips();
        if (remoteMaxClips != null && remoteMaxClips > 0) {
            mediaClips.setMaxClips(remoteMaxClips);
        }
        if (remotMediaClips.getClipDurationDouble() > 0) {
            mediaClips.setClipDuration(remotMediaClips.getClipDurationDouble());
        }

        if (remotMediaClips.getTotalClipsCount() != null) {
            mediaClips.setTotalClipsCount(remotMediaClips.getTotalClipsCount());
        } else {
            mediaClips.setTotalClipsCount(0);
        }

        if (remotMediaClips.getBuildAssetsForClipsTasksCount() != null) {
            mediaClips.setBuildAssetsForClipsTasksCount(remotMediaClips.getBuildAssetsForClipsTasksCount());
        } else {
            mediaClips.setBuildAssetsForClipsTasksCount(0);
        }

        mediaClips.setMediaClips(remotMediaClips);
        return mediaClips;
    }

    @Exclude
    public static MetadataEventClips createV2(MediaClipsV2 mediaClips) {
        MetadataEventClips metadata = new MetadataEventClips();



        return metadata;
    }

    public HashMap<String, ClipAssetOwner> getClips() {
        return clips;
    }

    public void setClips(HashMap<String, ClipAssetOwner> clips) {
        this.clips = clips;
    }

    /**
     * Excluded, so the sequence is neither written nor read by the Firebase mapper.
     */
    @Exclude
    public List<String> getClipKeysSequence() {
        return clipKeysSequence;
    }

    @Exclude
    public void setClipKeysSequence(List<String> clipKeysSequence) {
        this.clipKeysSequence = clipKeysSequence;
    }


    @Exclude
    public int getMaxClips() {
        return maxClips;
    }

    @Exclude
    public void setMaxClips(int maxClips) {
        this.maxClips = maxClips;
    }

    @Exclude
    public double getClipDuration() {
        return clipDuration;
    }

    @Exclude
    public void setClipDuration(double clipDuration) {
        this.clipDuration = clipDuration;
    }

    @Exclude
    public boolean isHaveMoreClips() {
        return isHaveMoreClips;

    }

    @Exclude
    public void setHaveMoreClips(boolean haveMoreClips) {
        isHaveMoreClips = haveMoreClips;
    }

    public int getTotalClipsCount() {
        return mTotalClipsCount;
    }

    public void setTotalClipsCount(int totalClipsCount) {
        this.mTotalClipsCount = totalClipsCount;
    }

    public int getBuildAssetsForClipsTasksCount() {
        return mBuildAssetsForClipsTasksCount;
    }

    public void setBuildAssetsForClipsTasksCount(int buildAssetsForClipsTasksCount) {
        this.mBuildAssetsForClipsTasksCount = buildAssetsForClipsTasksCount;
    }

    public MediaClips getMediaClips() {
        return mMediaClips;
    }

    public void setMediaClips(MediaClips mediaClips) {
        this.mMediaClips = mediaClips;
    }
}
