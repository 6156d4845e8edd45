/*
 * Pairs a compiled clip file with its LocalMediaItem source and keeps per-clip editing state:
 * duration, offset, selection and flags. The static helpers work on lists of clips and match them
 * by the source's media uuid. They sort clips by creation time, toggle selection, delete, replace
 * and look up indexes. The helpers change the passed list and the selection flags in place, so
 * callers see those changes in their own list.
 */
package com.meltanor.app.media.items;

import com.meltanor.app.db.room.LocalMediaItem;
import com.github.torindev.lgi_android.Lgi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ClipPart {
    /**
     * Fallback used by getDurationByAlgoMs while no duration has been set.
     */
    public static final long DEF_DURATION = 2500L;

    private LocalMediaItem clipItemSource;
    private File clipFile;
    private long clipFileFullDurationMs = 0;
    private long mDurationByAlgoMs;
    private long mOffsetMs;
    private boolean isVideoSoundAvailable = false;
    private boolean isSelected;
    private boolean isAutoReplaceAvailable = false;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean isDeletionAvailable = true;
    private File uuidHolder;
    private boolean mIsJustSelectingFlow = false;

    public ClipPart(LocalMediaItem aLocalMediaItem, File aCompiledClipPartFile) {
        clipItemSource = aLocalMediaItem;
        clipFile = aCompiledClipPartFile;
    }

    public String getUuid() {
        return clipItemSource.getUuidMediaFile();
    }

    public File getClipFile() {
        return clipFile;
    }

    public void setClipFile(File clipFile) {
        this.clipFile = clipFile;
    }

    /**
     * Takes the text before the first dot, then the piece after the first underscore. For example,
     * "clip_3.mp4" gives "clip_3" and then 3. A name without an underscore throws
     * ArrayIndexOutOfBoundsException, so check isPart first. A non-numeric piece throws
     * NumberFormatException.
     */
    public int getNumberOfPart() {
        return Integer.parseInt(
                clipFile
                        .getName().split("\\.")[0]
                        .split("_")[1]
        );
    }

    public boolean isPart() {
        return clipFile.getName().contains("_");
    }

    public LocalMediaItem getClipItemSource() {
        return clipItemSource;
    }

    public void setClipItemSource(LocalMediaItem clipItemSource) {
        this.clipItemSource = clipItemSource;
    }

    public long getClipFileFullDurationMs() {
        return clipFileFullDurationMs;
    }

    public void setClipFileFullDurationMs(long clipFileFullDurationMs) {
        this.clipFileFullDurationMs = clipFileFullDurationMs;
    }

    @Override
    public String toString() {
        return "ClipLibItem"
                + " UUID: "
                + clipItemSource.getUuidMediaFile()
                + ", created at: "
                + new Date(clipItemSource.getCreatedAt())
                + ", owner:"
                + clipItemSource.getCreatorUuid()
                + ", Compiled video part: "
                + clipFile.getPath()
                + ", Duration: "
                + clipFileFullDurationMs
                + " ms."
                + ", is selected?: "
                + isSelected
                + ""
                ;
    }

    /**
     * Puts the oldest clip first, and sorts clips whose creation time is 0 to the end. When both
     * times are 0 the clips compare equal. The sort is stable, so equal clips keep their order.
     */
    public static void sortOldToNewClipLib(List<ClipPart> aClipPartList) {
        Collections.sort(
                aClipPartList,
                (ClipPart clipPart1, ClipPart clipPart2) -> {
                    long l1 = clipPart1.getClipItemSource().getCreatedAt();
                    long l2 = clipPart2.getClipItemSource().getCreatedAt();
                    // items without a creation time go to the end
                    if (l1 != l2 && (0L == l1 || (l1 > l2 && 0L != l2))) {
                        return 1;
                    } else {
                        // Only reached when l1 == l2, l1 < l2, or l2 is 0 while l1 is not. Each
                        // unequal case orders clipPart1 first, so the nested choice gives -1
                        // either way.
                        return l1 == l2 ? 0 : ((0L != l2 && l2 <= l1) ? -1 : -1);
                    }
                }
        );

        Lgi.p();
    }

    /**
     * A null or empty list or uuid yields a new empty list and changes no flags. Otherwise every
     * clip matching the uuid has its selection toggled and is returned, whatever its new state.
     * Every other clip is deselected, and it is returned only if it was selected before. For
     * example, with A selected and B and C not, passing B's uuid selects B, deselects A and
     * returns [A, B] in list order.
     */
    public static List<ClipPart> getSelectedAndDeselected(
            String anUuid,
            boolean anIsAtBeginOfList,
            List<ClipPart> aClipLib
    ) {
        if (null == aClipLib || 0 == aClipLib.size() || null == anUuid || 0 == anUuid.length())
            return new ArrayList<ClipPart>();

        List<ClipPart> result = new ArrayList<ClipPart>();

        for (ClipPart clipPart : aClipLib) {
            if (clipPart.getClipItemSource().getUuidMediaFile().equals(anUuid)) {
                if (!clipPart.isSelected())
                    clipPart.setSelected(true);
                else
                    clipPart.setSelected(false);
                result.add(clipPart);
            } else {// deselect all items in the list
                if (clipPart.isSelected())
                    result.add(clipPart);
                clipPart.setSelected(false);
            }
        }
        return result;
    }
    /**
     * Clears the selection of every clip before searching, even when nothing matches. Only the
     * first clip with the uuid is removed. The method returns that clip's former index, or -1 if
     * no clip matches.
     */
    public static int deleteItem(String auuid, List<ClipPart> aClipPartList){
        for (ClipPart clipPart : aClipPartList) {       // deselect all items in the list
            clipPart.setSelected(false);
        }

    int index = -1;
        for (int i = 0; i < aClipPartList.size(); i ++) {
        ClipPart clipPart = aClipPartList.get(i);
        if(clipPart.getClipItemSource().getUuidMediaFile().equals(auuid)){
            index = i;
            break;
        }
    }
        if(index >= 0){
            aClipPartList.remove(index);
            return index;
        }

    return -1;
}
    /**
     * Finds the first clip whose uuid equals anItem's and puts aReplacedItem at that position. The
     * method returns the position, or -1 with the list unchanged if no clip matches.
     */
    public static int replaceItem(ClipPart anItem,ClipPart aReplacedItem,List<ClipPart> aClipPartList){
        int index = -1;
        for (int i = 0; i < aClipPartList.size(); i ++) {
            ClipPart clipPart = aClipPartList.get(i);
            if(clipPart.getUuid().equals(anItem.getUuid())){
                index = i;
                break;
            }
        }
        if(index >= 0){
            aClipPartList.set(index,aReplacedItem);
        }

        return index;
    }
    /**
     * Returns the position of the first clip with anItem's uuid, or -1 if none matches.
     */
    public static int getIndex(ClipPart anItem,List<ClipPart> aClipPartList){
         int index = -1;
        for (int i = 0; i < aClipPartList.size(); i++) {
            ClipPart clipPart = aClipPartList.get(i);
            if(clipPart.getUuid().equals(anItem.getUuid())){
                index = i;
            break;
            }
        }
    return  index;
    }
    public long getDurationByAlgoMs() {
        // Only exactly 0 falls back to 2500 ms, so a negative value is returned as set.
        return mDurationByAlgoMs == 0L ? DEF_DURATION : mDurationByAlgoMs;
    }

    public void setDurationByAlgoMs(long aDurationByAlgoMs) {
        this.mDurationByAlgoMs = aDurationByAlgoMs;
    }

    public long getOffsetMs() {
        return mOffsetMs;
    }

    public void setOffsetMs(long aOffsetMs) {
        this.mOffsetMs = aOffsetMs;
    }

    public boolean isVideoSoundAvailable() {
        return isVideoSoundAvailable;
    }

    public void setVideoSoundAvailable(boolean videoSoundAvailable) {
        isVideoSoundAvailable = videoSoundAvailable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean aBoolean) {
        isSelected = aBoolean;
    }

    public boolean isAutoReplaceAvailable() {
        return isAutoReplaceAvailable;
    }

    public void setAutoReplaceAvailable(boolean autoReplaceAvailable) {
        isAutoReplaceAvailable = autoReplaceAvailable;
    }

    public boolean isDeletionAvailable() {
        return isDeletionAvailable;
    }

    public void setDeletionAvailable(boolean deletionAvailable) {
        isDeletionAvailable = deletionAvailable;
    }

    public File getUuidHolder() {
        return uuidHolder;
    }

    public void setUuidHolder(File uuidHolder) {
        this.uuidHolder = uuidHolder;
    }

    public boolean isJustSelectingFlow() {
        return mIsJustSelectingFlow;
    }

    public void setJustSelectingFlow(boolean aJustSelectingFlow) {
        this.mIsJustSelectingFlow = aJustSelectingFlow;
    }
}
