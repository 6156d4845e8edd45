/*
 * Queues upload and download commands and reports whether any of either kind remain.
 */
package com.meltanor.app.db.ud;

import java.util.List;

public interface UDController {

    void addCommand(UDCommand item);
    void addCommands(List<UDCommand> downloadList);
    boolean isUploadEmpty();
    boolean isDownloadEmpty();

}
