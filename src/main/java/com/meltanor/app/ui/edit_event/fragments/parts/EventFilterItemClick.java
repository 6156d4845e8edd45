package com.meltanor.app.ui.edit_event.fragments.parts;

/**
 * Posted on EventBus when a filter preview is tapped; carries the filter type of that preview.
 */
public class EventFilterItemClick {
    private int mFilterType;

    public EventFilterItemClick(int filterType) {
        mFilterType = filterType;
    }

    public int getFilterType() {
        return mFilterType;
    }
}
