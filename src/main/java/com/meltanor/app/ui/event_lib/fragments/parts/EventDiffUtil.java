/*
 * Compares two FlockEvent lists for RecyclerView's DiffUtil. Items are matched by UUID, and for
 * matched items it decides whether their contents changed. The calculation only reads both lists
 * through the positions DiffUtil passes in.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import androidx.recyclerview.widget.DiffUtil;

import com.meltanor.app.firebase.FlockEvent;

import java.util.List;

public class EventDiffUtil extends DiffUtil.Callback {

    private final List<FlockEvent> mOldList;
    private final List<FlockEvent> mNewList;

    public EventDiffUtil (List<FlockEvent> oldList,
                          List<FlockEvent> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        FlockEvent oldItem = mOldList.get(oldItemPosition);
        FlockEvent newItem = mNewList.get(newItemPosition);

        // A null UUID becomes "", so any two items without a UUID count as the same item.
        String oldUUID = oldItem.getUUID() == null ? "" : oldItem.getUUID();
        String newUUID = newItem.getUUID() == null ? "" : newItem.getUUID();

        return oldUUID.equals(newUUID);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FlockEvent oldItem = mOldList.get(oldItemPosition);
        FlockEvent newItem = mNewList.get(newItemPosition);

        // Contents match only if unread count and lock state agree and the new item reports
        // isEventActual; a new item that is not actual is always reported as changed.
        boolean contentsSame = (oldItem.getUnreadMessages() == newItem.getUnreadMessages()) &&
                                (oldItem.isLock() == newItem.isLock()) &&
                                    newItem.isEventActual();
        // type 1 is the "previous events" label item
        boolean bothPrevEventsLabels = oldItem.getType() == FlockEvent.TYPE_LABEL_PREV_EVENTS &&
                                    newItem.getType() == FlockEvent.TYPE_LABEL_PREV_EVENTS;
        // A label pair in old and new lists is treated as unchanged even when the check above
        // fails.
        return contentsSame || bothPrevEventsLabels;
    }
}
