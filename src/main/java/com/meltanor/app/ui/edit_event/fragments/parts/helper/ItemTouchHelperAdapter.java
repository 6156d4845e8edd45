/*
 * Receives drag moves and swipe dismissals, as adapter positions, from ClipTouchHelperCallback,
 * which ignores onItemMove's result.
 */
package com.meltanor.app.ui.edit_event.fragments.parts.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
