/*
 * Lists exported clips in a RecyclerView. onBindViewHolder passes each list item to
 * ExportHolder.bind, which fills the row's two text views and keeps the item. The click listener,
 * attached once when a holder is created, posts whichever item the holder holds at tap time to the
 * default EventBus.
 */
package com.meltanor.app.ui.event_lib.fragments.parts;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltanor.app.R;
import com.meltanor.app.ui.edit_event.fragments.parts.ExportClipItem;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the exports list: one row per exported movie with its event's title and date. A
 * tap on a row posts OnClickExport with its item. It holds the caller's list itself.
 */
public class RvExportsAdapter extends RecyclerView.Adapter<RvExportsAdapter.ExportHolder> {
    private List<ExportClipItem> mItems;

    public RvExportsAdapter(List<ExportClipItem> items) {
        mItems = items;
    }

    public void setItems(List<ExportClipItem> items) {
        // This only swaps the reference and makes no notify call, so the list redraws only once
        // the caller notifies the adapter.
        mItems = items;
    }

    @NonNull
    @Override
    public ExportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_export, parent, false);
        return new ExportHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ExportHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called while mItems is null.
        return mItems == null ? 0 : mItems.size();
    }

    static public class ExportHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvDate;
        private ExportClipItem mItem;

        public ExportHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_event_name);
            mTvDate = itemView.findViewById(R.id.tv_export_date);
            // The listener reads mItem at tap time, so a recycled holder posts the item it was
            // last bound to, and a holder never bound posts nothing.
            itemView.setOnClickListener(view -> {
                if (mItem != null) {
                    EventBus.getDefault().post(new OnClickExport(mItem));
                }
            });
        }

        /**
         * The time stamp is in milliseconds, e.g. 2024/01/05, 03:30 PM.
         */
        public void bind(ExportClipItem item) {
            mItem = item;
            String title = item.getEventOwnerTitle();
            // The title falls back to the file name when the event title is null.
            mTvName.setText(title != null ? title : item.getFileName());
            mTvDate.setText(DateFormat.format("yyyy/MM/dd, hh:mm a", new Date(item.getTimeStamp())).toString());
        }
    }
}
