/*
 * Drag-and-swipe callback for ItemTouchHelper that moves only the foreground view of each event
 * row, so the layout behind it shows during a swipe. A finished swipe is passed to the listener
 * together with the row's adapter position. Every select, draw and clear hook casts the holder to
 * EventLibRvAdapter.FlockEventHolder, so only those rows may reach these hooks.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Reports a move as accepted without reordering any data, so the adapter's list stays as
        // it was.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        // The position is read when the swipe ends; RecyclerView gives NO_POSITION (-1) if the row
        // is no longer in the adapter.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Passes straight through to the default conversion of relative to absolute directions.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder arrives when the selection ends, so there is nothing to mark then.
        if (viewHolder != null) {
            View foreground = ((EventLibRvAdapter.FlockEventHolder) viewHolder).getForeground();
            getDefaultUIUtil().onSelected(foreground);

        }
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foreground = ((EventLibRvAdapter.FlockEventHolder) viewHolder).getForeground();
        // Draws the foreground view with the same offsets as onChildDraw.
        getDefaultUIUtil().onDrawOver(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);


    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        View foreground = ((EventLibRvAdapter.FlockEventHolder) viewHolder).getForeground();
        // Resets the foreground's offset once the swipe or drag finishes.
        getDefaultUIUtil().clearView(foreground);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foreground = ((EventLibRvAdapter.FlockEventHolder) viewHolder).getForeground();
        // Passing the foreground instead of the whole item view means only that view moves by dX.
        getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
    }


    public interface RecyclerItemTouchHelperListener {
        /**
         * The third argument is the holder's adapter position when the swipe completed.
         */
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int absoluteAdapterPosition);
    }
}
