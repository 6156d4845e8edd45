/*
 * Lets a view holder react when ClipTouchHelperCallback starts and ends a drag or swipe on it.
 */
package com.meltanor.app.ui.edit_event.fragments.parts.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
