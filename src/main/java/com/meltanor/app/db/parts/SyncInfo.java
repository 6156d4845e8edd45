/*
 * Holds two lists of local media items, both starting empty and both replaceable through setters.
 * It can answer whether a media file uuid appears among the hidden ones.
 */
package com.meltanor.app.db.parts;

import com.meltanor.app.db.room.LocalMediaItem;

import java.util.ArrayList;
import java.util.List;

public class SyncInfo {
    public List<LocalMediaItem> actualItems;
    public List<LocalMediaItem> hidenItems;

    public SyncInfo() {
        this.actualItems = new ArrayList<>();
        this.hidenItems = new ArrayList<>();
    }

    public List<LocalMediaItem> getActualItems() {
        return actualItems;
    }

    public void setActualItems(List<LocalMediaItem> actualItems) {
        this.actualItems = actualItems;
    }

    public List<LocalMediaItem> getHidenItems() {
        return hidenItems;
    }

    public void setHidenItems(List<LocalMediaItem> hidenItems) {
        this.hidenItems = hidenItems;
    }

    /**
     * Scans hidenItems in order and compares each item's media file uuid with key. It stops at the
     * first match and returns false for an empty list.
     */
    public boolean isContainsInHiden(String key) {
        for (LocalMediaItem hidenItem : hidenItems) {
            if (hidenItem.getUuidMediaFile().equals(key)) {
                return true;
            }
        }
        return false;
    }
}
