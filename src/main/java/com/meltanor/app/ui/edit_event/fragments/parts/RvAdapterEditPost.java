/*
 * Shows an editable list of clip parts in a RecyclerView, with each row's width scaled by the
 * clip's duration and with drag-to-reorder through an item touch helper. The adapter keeps one
 * backing list, and its own methods and the touch helper callbacks change that list in place. A
 * touch down on a row's drag handle asks the OnStartDragListener to start a drag. The helper then
 * calls onItemMove or onItemDismiss, and when the row is released the holder posts
 * OnItemDroppedEvent on the default EventBus. A tap on a row's thumbnail posts
 * EventClickItemEditPost, but only when the clip file exists on disk.
 */
package com.meltanor.app.ui.edit_event.fragments.parts;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.meltanor.app.R;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickItemEditPost;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnItemDroppedEvent;
import com.meltanor.app.ui.edit_event.fragments.parts.helper.ItemTouchHelperAdapter;
import com.meltanor.app.ui.edit_event.fragments.parts.helper.ItemTouchHelperViewHolder;
import com.meltanor.app.ui.edit_event.fragments.parts.helper.OnStartDragListener;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RvAdapterEditPost extends RecyclerView.Adapter<RvAdapterEditPost.EditItemHolder>
    implements ItemTouchHelperAdapter {

    /**
     * The backing list is stored by reference. getItems hands back this same object, so a caller
     * that changes it changes what the adapter shows.
     */
    private List<ClipPart> items;
    private int screenWidth;
    private final OnStartDragListener dragStartListener;

    public RvAdapterEditPost(List<ClipPart> items, int screenWidth, OnStartDragListener dragStartListener) {
        this.items = items;
        this.screenWidth = screenWidth;
        this.dragStartListener = dragStartListener;
    }


    /**
     * Matches entries by the source media-file uuid and copies only the video-sound flag onto each
     * match. Every match is updated, but only the last matching position is refreshed. The
     * argument's source is read inside the loop, so it must be non-null whenever the list is
     * non-empty.
     */
    public void updateItem(ClipPart clipPart) {
        int foundPos = -1;
        for (int i = 0; i < items.size(); i++) {
            ClipPart clp = items.get(i);
            String clipSoureUid = clipPart.getClipItemSource().getUuidMediaFile();
            // Entries without a source are placeholders, and they can never match.
            if (clp.getClipItemSource() == null) continue;
            String checkSoureUid = clp.getClipItemSource().getUuidMediaFile();
            // equals is called on the argument's uuid, so that uuid must be non-null. A stored
            // uuid may be null here.
            if (clipSoureUid.equals(checkSoureUid)) {
                clp.setVideoSoundAvailable(clipPart.isVideoSoundAvailable());
                foundPos = i;
            }
        }

        if (foundPos >= 0) {
            notifyItemChanged(foundPos);
        }
    }


    /**
     * Returns the first selected part in list order, or null when none is selected.
     */
    public ClipPart getSelectedItem() {
        for (ClipPart item : items) {
            if (item.isSelected()) return item;
        }
        return null;
    }


    /**
     * Removes only the first entry whose source uuid matches. notifyItemRemoved lets the list
     * animate the removal instead of redrawing everything.
     */
    public void removeItem(ClipPart clipPart) {
        int foundPos = -1;
        for (int i = 0; i < items.size(); i++) {
            ClipPart clp = items.get(i);
            String clipSoureUid = clipPart.getClipItemSource().getUuidMediaFile();
            if (clp.getClipItemSource() == null) continue;
            String checkSoureUid = clp.getClipItemSource().getUuidMediaFile();
            // The comparison is the reverse of updateItem: here the stored uuid is the receiver,
            // so a stored entry with a source but a null uuid would throw.
            if (checkSoureUid.equals(clipSoureUid)) {
                foundPos = i;
                break;
            }
        }

        if (foundPos >= 0) {
            items.remove(foundPos);
            notifyItemRemoved(foundPos);
        }
    }


    public List<ClipPart> getItems() {
        return items;
    }


    /**
     * Swaps in a new backing list. No notify call is made, so the rows on screen change only when
     * the caller triggers a refresh.
     */
    public void setItems(List<ClipPart> items) {
        this.items = items;

        for (ClipPart clp : items) {
            if (clp.getClipItemSource() != null) {
                if (clp.isSelected()) {
                    return;
                }
            }
        }

    }


    public boolean isAnySelected() {
        for (ClipPart item : items) {
            if (item.isSelected()) return true;
        }
        return false;
    }


    /**
     * Exchanges the two positions; for example, moving 1 to 2 on [A,B,C] gives [A,C,B]. Returning
     * true reports the move as accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


    @Override
    public void onItemDismiss(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }


    @NonNull
    @Override
    public EditItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rv_item_clip_edit_post_v2, parent, false);
        return new EditItemHolder(itemView);
    }


    /**
     * The last index, items.size() - 1, is handed to the holder. The touch listener is set again
     * on every bind so that it captures the holder currently showing this row.
     */
    @Override
    public void onBindViewHolder(@NonNull EditItemHolder holder, int position) {
        holder.bindClipLibItem(items.get(position), screenWidth, items.size() - 1);

        holder.relDrag.setOnTouchListener((v, event) -> {
            Lgi.p("obj: " + event + " = " + MotionEventCompat.getActionMasked(event));
            // A drag starts on the first touch down on the handle, not after movement. Returning
            // false leaves the event for other handlers.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                dragStartListener.onStartDrag(holder);
            }

            return false;
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class EditItemHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        private ClipPart clipPart;
        private int lastPosition;
        private int screenWidth;
        private int mWidth;
        /**
         * Divisor of the duration-to-width scale used in bindClipLibItem.
         */
        private float mOnePers = 40f;
        private ImageView ivVidSound;
        private RelativeLayout mRelMain;

        private RelativeLayout relTouchBackr;
        private ImageView ivThumbnail;
        private RelativeLayout relDrag;

        public EditItemHolder(@NonNull View itemView) {
            super(itemView);

            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            relTouchBackr = itemView.findViewById(R.id.rel_touch_backr);
            relDrag = itemView.findViewById(R.id.rel_drag);
            ivVidSound = itemView.findViewById(R.id.iv_vid_sound);
            mRelMain = itemView.findViewById(R.id.rel_main);

            ivThumbnail.setOnClickListener(v -> {
                clickClip();
            });
        }

        // Set the view to indicate when an item is selected.
        @Override
        public void onItemSelected() {
            relTouchBackr.setVisibility(View.VISIBLE);
        }


        // Set the view to indicate when an item is cleared.
        @Override
        public void onItemClear() {
            relTouchBackr.setVisibility(View.GONE);
            EventBus.getDefault().post(new OnItemDroppedEvent());
        }


        public boolean isItemSelected() {
            return clipPart.isSelected();
        }


        public void bindClipLibItem(ClipPart clipPart, int screenWidth, int lastPosition) {
            this.clipPart = clipPart;
            this.screenWidth = screenWidth;
            this.lastPosition = lastPosition;

            // Scale factor = duration / 40 / 100, so 4000 ms gives 1.0 and a width of 128dp.
            // Likewise 8000 ms gives 2.0 and 256dp, and 2000 ms gives 0.5 and 64dp.
            float fEvnSize = clipPart.getDurationByAlgoMs() * 1f / mOnePers / 100f;
            RelativeLayout.LayoutParams layoutParams = 
                    (RelativeLayout.LayoutParams) mRelMain.getLayoutParams();
            // dpToPx turns the 128dp base into pixels before scaling, and the result is rounded to
            // whole pixels. The same value is also sent with the click event.
            mWidth = Math.round(LgiUtils.dpToPx(mRelMain.getContext(), 128) * 1f * fEvnSize);

            layoutParams.width = mWidth;
            mRelMain.setLayoutParams(layoutParams);
            mRelMain.requestLayout();

            if(clipPart.isVideoSoundAvailable()) {
                ivVidSound.setImageDrawable(ivVidSound.getResources()
                        .getDrawable(R.drawable.ep_video_sounds_is_on));
            } else {
                ivVidSound.setImageDrawable(ivVidSound.getResources()
                        .getDrawable(R.drawable.ep_video_sounds_is_off));
            }

            // A part without a source shows no handle and no thumbnail. Because holders are
            // recycled, the lines after this return must make both views visible again.
            if (clipPart.getClipItemSource() == null) {
                relDrag.setVisibility(View.GONE);
                ivThumbnail.setVisibility(View.GONE);
                return;
            }

            ivThumbnail.setVisibility(View.VISIBLE);
            relDrag.setVisibility(View.VISIBLE);

            // The thumbnail loads only when a file is present and the part is not flagged as
            // just-selecting. Otherwise the flag is cleared on the model itself, so the skip
            // happens once and the next bind loads the image.
            if (this.clipPart.getClipFile() != null
                && !this.clipPart.isJustSelectingFlow()) {
                loadPlainVideo();
            } else {
                this.clipPart.setJustSelectingFlow(false);
            }
        }


        /**
         * Clears the old image first so that a recycled holder does not show the previous clip
         * while Glide loads. Disk and memory caches are both skipped, so every bind decodes the
         * frame from the file again.
         */
        private void loadPlainVideo() {
            ivThumbnail.setVisibility(View.VISIBLE);
            ivThumbnail.setImageDrawable(null);
            ivThumbnail.setImageBitmap(null);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
            Glide.with(ivThumbnail.getContext())
                    .load(Uri.fromFile(clipPart.getClipFile()))
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivThumbnail);
        }


        private void clickClip() {
            // Taps on placeholder rows, or before any bind, are ignored.
            if (clipPart == null || clipPart.getClipItemSource() == null) return;

            // The event is posted only if the file is really on disk. It carries the source, the
            // row width in pixels and the current adapter position.
            boolean exists = this.clipPart.getClipFile() != null && this.clipPart.getClipFile().exists();
            if (exists) {
                EventBus.getDefault().post(
                        new EventClickItemEditPost(
                                this.clipPart.getClipItemSource(),
                                mWidth,
                                this.getAdapterPosition())
                );
            }

        }


    }
}
