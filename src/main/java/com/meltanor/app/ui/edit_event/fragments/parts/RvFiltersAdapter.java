/*
 * Lists filter choices, each showing a name and a preview image loaded with Glide. Tapping a row
 * posts EventFilterItemClick on the default EventBus with that row's filter type. The list is kept
 * by reference, and setItems replaces it without notifying the view.
 */
package com.meltanor.app.ui.edit_event.fragments.parts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltanor.app.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RvFiltersAdapter extends RecyclerView.Adapter<RvFiltersAdapter.FilterItemHolder> {

    private List<FilterItem> mItems;

    public RvFiltersAdapter(List<FilterItem> mItems) {
        this.mItems = mItems;
    }

    public List<FilterItem> getItems() {
        return mItems;
    }

    /**
     * No notify call is made here, so the caller must trigger a refresh for the new list to show.
     */
    public void setItems(List<FilterItem> mItems) {
        this.mItems = mItems;
    }
    
    @NonNull
    @Override
    public FilterItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rv_item_filter, parent, false);
        return new FilterItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemHolder holder, int position) {
        holder.bindFilterItem(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public static class FilterItemHolder extends RecyclerView.ViewHolder {

        private ImageView mIvThumbnail;
        private TextView mTvLabel;
        private FilterItem mFilterItem;

        public FilterItemHolder(@NonNull View itemView) {
            super(itemView);

            // The listener is set once per holder and reads mFilterItem when the tap happens. It
            // therefore reports whichever item was last bound to this recycled holder.
            itemView.setOnClickListener(v -> {
                EventBus.getDefault().post(new EventFilterItemClick(mFilterItem.getFilterType()));
            });

            mIvThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            mTvLabel = itemView.findViewById(R.id.tv_filter_name);
        }

        public void bindFilterItem(FilterItem filterItem) {
            mFilterItem = filterItem;
            mTvLabel.setText(mFilterItem.getFilterName());

            // The preview is loaded straight from its File with Glide's default caching.
            final File file = mFilterItem.getFilterPreview();
            Glide.with(mIvThumbnail.getContext())
                    .load(file)
                    .into(mIvThumbnail);
        }
    }
}
