/*
 * Per-event download state, keyed by event uuid, that ESWorker loads from preferences through
 * StaticPrefs and saves back there. setTargets records an event's queue of items, its starting
 * count and its folder, and makes that event the current target. The worker then shrinks the queue
 * through updateDownloadList, while getMaxSize keeps the original count for progress reporting.
 * The more-clips flag is one value for the whole holder, not one per event.
 */
package com.meltanor.app.network;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESTargetsHolder {
    private Map<String, List<TargetItemDownload>> eventDownloadTargets = new HashMap<>();
    private Map<String, String> eventNames = new HashMap<>();
    private Map<String, Integer> maxSizes = new HashMap<>();
    private Map<String, File> eventFolders = new HashMap<>();

    private String targetEventUuid;

    private boolean isHaveMoreClips = false;

    public void setTargets(String eventUuid, List<TargetItemDownload> itemsDownload) {
        eventDownloadTargets.put(eventUuid, itemsDownload);
        maxSizes.put(eventUuid, itemsDownload.size());
        // The event folder is the grandparent of the first item's destination file. An empty list
        // makes get(0) throw, so callers must pass at least one item.
        eventFolders.put(eventUuid, itemsDownload.get(0).getDstFile().getParentFile().getParentFile());
        // Calling this for another event moves the target to it. The earlier events' entries stay
        // in all four maps.
        targetEventUuid = eventUuid;
    }

    public void addEventTitle(String eventUuid, String title) {
        eventNames.put(eventUuid, title);
    }

    public String getEventTitle(String eventUuid) {
        return eventNames.get(eventUuid);
    }

    public void updateDownloadList(String eventUuid, List<TargetItemDownload> itemsDownload) {
        eventDownloadTargets.put(eventUuid, itemsDownload);
    }

    public String getTargetEventUuid() {
        return targetEventUuid;
    }

    public Map<String, List<TargetItemDownload>> getAllTargets() {
        return eventDownloadTargets;
    }

    public List<TargetItemDownload> getTargetsByEvent(String eventUuid) {
        return eventDownloadTargets.get(eventUuid);
    }

    public File getEventFolder(String eventUuid) {
        return eventFolders.get(eventUuid);
    }

    /**
     * An unknown uuid yields 0 instead of failing while unboxing a null Integer.
     */
    public int getMaxSize(String eventUuid) {
        Integer maxSize = maxSizes.get(eventUuid);
        return maxSize == null ? 0 : maxSize;
    }

    public boolean isHaveMoreClips() {
        return isHaveMoreClips;
    }

    public void setHaveMoreClips(boolean haveMoreClips) {
        isHaveMoreClips = haveMoreClips;
    }
}
