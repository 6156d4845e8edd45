/*
 * Message object carrying the ExportClipItem the user chose to export.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;

public class OnClickExport {
    public final ExportClipItem mExportClipItem;

    public OnClickExport(ExportClipItem exportClipItem) {
        mExportClipItem = exportClipItem;
    }
}
