/*
 * Describes one clip to share: its key, a loud flag, and a start offset and a length in seconds.
 * Only the key is set at construction. loud starts false and the offset 0, and durationSec stays 0
 * until it is set.
 */
package com.meltanor.app.firebase.jsonpojo;

public class ShareClipItem {
    private String clipKey;
    private boolean loud = false;
    private float offsetSec = 0.f;
    private float durationSec;

    public ShareClipItem(String clipKey) {
        this.clipKey = clipKey;
    }


    public String getClipKey() {
        return clipKey;
    }

    public void setClipKey(String clipKey) {
        this.clipKey = clipKey;
    }

    public boolean isLoud() {
        return loud;
    }

    public void setLoud(boolean loud) {
        this.loud = loud;
    }

    public float getOffsetSec() {
        return offsetSec;
    }

    public void setOffsetSec(float offsetSec) {
        this.offsetSec = offsetSec;
    }

    public float getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(float durationSec) {
        this.durationSec = durationSec;
    }
}
