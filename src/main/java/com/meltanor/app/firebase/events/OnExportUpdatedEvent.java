/*
 * Wraps a single ExportClipItem reference, stored as given by the constructor and replaceable
 * through the setter.
 */
package com.meltanor.app.firebase.events;

import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;

public class OnExportUpdatedEvent {
    private ExportClipItem mExportClipItem;
    public OnExportUpdatedEvent(ExportClipItem exportClipItem) {
        this.mExportClipItem = exportClipItem;
    }

    public ExportClipItem getExportClipItem() {
        return mExportClipItem;
    }

    public void setExportClipItem(ExportClipItem exportClipItem) {
        this.mExportClipItem = exportClipItem;
    }
}
