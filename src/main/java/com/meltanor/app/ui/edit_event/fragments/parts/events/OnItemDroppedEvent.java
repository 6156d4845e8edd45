/*
 * Field-less event posted from the edit-list holder's onItemClear when a dragged row is released.
 */
package com.meltanor.app.ui.edit_event.fragments.parts.events;

public class OnItemDroppedEvent {
}
