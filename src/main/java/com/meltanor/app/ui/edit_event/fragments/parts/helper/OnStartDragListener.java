/*
 * Single-method callback given the RecyclerView view holder whose drag is to start.
 */
package com.meltanor.app.ui.edit_event.fragments.parts.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
