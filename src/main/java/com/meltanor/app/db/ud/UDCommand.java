/*
 * Pairs a LocalMediaItem with an upload or download type and a random upper-case id, and orders
 * lists of such commands for processing. sort splits commands into four groups: current-event
 * uploads, current-event downloads, other-event uploads and other-event downloads. It sorts each
 * group by the item's createdAt and joins the groups in that order.
 */
package com.meltanor.app.db.ud;

import com.meltanor.app.db.room.LocalMediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class UDCommand {

    private static final int TYPE_UPLOAD = 1;
    private static final int TYPE_DOWNLOAD = 2;

    /**
     * -1 until the constructor sets TYPE_UPLOAD or TYPE_DOWNLOAD; any other value makes both
     * isUpload and isDownload false.
     */
    private int type = -1;
    private LocalMediaItem localMediaItem;
    /**
     * Identifies this command itself, so two commands for the same file still differ.
     */
    private String uuid;

    /**
     * Example: for current event E, [download E, upload X, upload E] becomes [upload E, download
     * E, upload X]. The input list is only read, and a new list is returned.
     */
    public static List<UDCommand> sort(List<UDCommand> commands, String currentEventUuid) {
        List<UDCommand> currEventUploadList = new ArrayList<>();
        List<UDCommand> currEventDownloadList = new ArrayList<>();
        List<UDCommand> notCurrEventUploadList = new ArrayList<>();
        List<UDCommand> notCurrEventDownloadList = new ArrayList<>();

        for (UDCommand command : commands) {
            if (command.getLocalMediaItem().getEventUuid().equals(currentEventUuid)) {
                if (command.isDownload())
                    currEventDownloadList.add(command);
                else
                    currEventUploadList.add(command);
            } else {
                if (command.isDownload())
                    notCurrEventDownloadList.add(command);
                else
                    notCurrEventUploadList.add(command);
            }
        }
        sortByCreatedAt(currEventUploadList);
        sortByCreatedAt(currEventDownloadList);
        sortByCreatedAt(notCurrEventUploadList);
        sortByCreatedAt(notCurrEventDownloadList);

        List<UDCommand> result = new ArrayList<>();
        result.addAll(currEventUploadList);
        result.addAll(currEventDownloadList);
        result.addAll(notCurrEventUploadList);
        result.addAll(notCurrEventDownloadList);

        return result;
    }

    /**
     * Sorts in place, oldest createdAt first, with createdAt 0 placed after every nonzero value:
     * [30, 0, 10] becomes [10, 30, 0]. The returned list is the argument itself.
     */
    private static List<UDCommand> sortByCreatedAt(List<UDCommand> commandList) {
        Collections.sort(commandList, (currCommand, otherCommand) -> {
            // sort from old to new
            final LocalMediaItem currItem = currCommand.getLocalMediaItem();
            final LocalMediaItem otherItem = otherCommand.getLocalMediaItem();

            if ((currItem.getCreatedAt() == 0 && otherItem.getCreatedAt() != 0) || (currItem.getCreatedAt() > otherItem.getCreatedAt() && otherItem.getCreatedAt() != 0))
                return 1;
            else if (currItem.getCreatedAt() == otherItem.getCreatedAt())
                return 0;
            else if (otherItem.getCreatedAt() == 0 || otherItem.getCreatedAt() <= currItem.getCreatedAt())
                return -1;

            return -1;
        });
        return commandList;
    }

    public static UDCommand createUpload(LocalMediaItem item) {
        return new UDCommand(item, TYPE_UPLOAD);
    }

    public static UDCommand createDownload(LocalMediaItem item) {
        return new UDCommand(item, TYPE_DOWNLOAD);
    }

    public static List<UDCommand> createDownloadList(List<LocalMediaItem> items) {
        List<UDCommand> commands = new ArrayList<>();
        for (LocalMediaItem localMediaItem : items) {
            commands.add(new UDCommand(localMediaItem, TYPE_DOWNLOAD));
        }
        return commands;
    }

    private UDCommand(LocalMediaItem localMediaItem, int type) {
        this.localMediaItem = localMediaItem;
        this.type = type;
        this.uuid = UUID.randomUUID().toString().toUpperCase();
    }

    public boolean isUpload() {
        return type == TYPE_UPLOAD;
    }

    public boolean isDownload() {
        return type == TYPE_DOWNLOAD;
    }

    public LocalMediaItem getLocalMediaItem() {
        return localMediaItem;
    }

    public void setLocalMediaItem(LocalMediaItem localMediaItem) {
        this.localMediaItem = localMediaItem;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
