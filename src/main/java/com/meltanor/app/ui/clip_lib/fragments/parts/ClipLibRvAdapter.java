/*
 * Shows a three-column grid of clips backed by a list of LocalMediaItem that the caller passes in
 * and that the adapter changes in place. The public update methods find rows by media-file uuid,
 * copy selected fields or like maps onto the matching items, and notify only the rows they
 * touched. ClipHolder sizes each cell from the screen width, sets its margins by column, and shows
 * a progress ring, a thumbnail, an add-clip icon or a downloading label depending on the item's
 * state. Clicks are posted as EventBus events, and the handlers read whichever item was bound
 * last. Recycling a holder cancels its image loads.
 */
package com.meltanor.app.ui.clip_lib.fragments.parts;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.meltanor.app.R;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.RemoteMediaItem;
import com.meltanor.app.ui.clip_lib.fragments.events.EventClickClipHeart;
import com.meltanor.app.ui.clip_lib.fragments.events.EventClickEmptyClip;
import com.meltanor.app.ui.clip_lib.fragments.events.OnClickClipErrorAlertEvent;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickMediaClip;
import com.meltanor.app.ui_features.custom_views.ClipCircProgressBar;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClipLibRvAdapter extends RecyclerView.Adapter<ClipLibRvAdapter.ClipHolder> {
    /**
     * The constructor keeps this exact list reference, so the removals below also change the
     * caller's list.
     */
    private List<LocalMediaItem> mItems;
    private String mUserUuid;
    private int mScreenWidth;

    public ClipLibRvAdapter(List<LocalMediaItem> items, String userUuid, int screenWidth) {
        this.mItems = items;
        this.mScreenWidth = screenWidth;
        this.mUserUuid = userUuid;
    }

    public List<LocalMediaItem> getItems() {
        return mItems;
    }

    /**
     * Swaps in the list without sending any notification.
     */
    public void setItems(List<LocalMediaItem> mItems) {
        this.mItems = mItems;
    }

    /**
     * Brings local like state in line with remote items keyed by media-file uuid, using three
     * passes. For example, if A is liked locally and the remote map says B is liked, the first
     * pass clears A and copies B's remote likes onto B. The last pass then finds no mismatch. An
     * index can be collected twice, which only repeats its change notification.
     */
    public void updateItemsByParts(String userUuid, Map<String, RemoteMediaItem> remoteItems) {
        List<Integer> alreadyUpdated = new ArrayList<>();
        // Stays empty when no remote item is liked by the user; only the first liked entry met
        // while iterating is used.
        String likedUuid = "";

        // search for the liked item
        for (Map.Entry<String, RemoteMediaItem> entry : remoteItems.entrySet()) {
            RemoteMediaItem remoteMediaItem = entry.getValue();
            if (remoteMediaItem.isLiked(userUuid)) {
                likedUuid = entry.getKey();
                break;
            }
        }

        // update the local
        if (likedUuid.length() == 0) {
            for (int i = 0; i < mItems.size(); i++) {
                LocalMediaItem localMediaItem = mItems.get(i);

                if (localMediaItem.isLiked(userUuid)) {
                    localMediaItem.setLikes(new HashMap<>());
                    alreadyUpdated.add(i);
                }
            }
        } else {
            for (int i = 0; i < mItems.size(); i++) {
                LocalMediaItem localMediaItem = mItems.get(i);

                // Clears any other item this user liked, so only the remote-liked item keeps a
                // like.
                if (localMediaItem.isLiked(userUuid) && !localMediaItem.getUuidMediaFile().equals(likedUuid)) {
                    localMediaItem.setLikes(new HashMap<>());
                    alreadyUpdated.add(i);
                } else {
                    if (localMediaItem.getUuidMediaFile().equals(likedUuid)) {
                        RemoteMediaItem remoteMediaItem = remoteItems.get(likedUuid);
                        localMediaItem.setLikes(remoteMediaItem.getLikes());
                        alreadyUpdated.add(i);
                    }
                }
            }
        }

        // update the rest
        for (int i = 0; i < mItems.size(); i++) {
            LocalMediaItem localMediaItem = mItems.get(i);
            RemoteMediaItem remoteMediaItemByLocal = remoteItems.get(localMediaItem.getUuidMediaFile());

            if (remoteMediaItemByLocal != null) {
                if (remoteMediaItemByLocal.isLiked(userUuid) != localMediaItem.isLiked(userUuid)) {
                    localMediaItem.setLikes(remoteMediaItemByLocal.getLikes());
                    alreadyUpdated.add(i);
                }
            }
        }

        if (alreadyUpdated.size() > 0) {
            for (Integer integer : alreadyUpdated) {
                notifyItemChanged(integer);
            }
        }
    }

    /**
     * Copies only the progress and the upload flag onto the matching item, and redraws just that
     * row; an unknown uuid changes nothing.
     */
    public void updateItemProgress(LocalMediaItem updated, int progress) {
        String updatedUuid = updated.getUuidMediaFile();
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            LocalMediaItem cur = mItems.get(i);
            if (cur.getUuidMediaFile().equals(updatedUuid)) {
                index = i;
                cur.setDownloadOrUploadProgress(progress);
                cur.setUploadProcess(updated.isUploadProcess());
                break;
            }
        }
        if (index >= 0)
            notifyItemChanged(index);
    }

    /**
     * Removes the first item with the same uuid. The range notification rebinds the later rows,
     * because each row's number label and column margins come from its adapter position, which
     * shifts by one after a removal.
     */
    public void removeItem(LocalMediaItem updated) {
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            LocalMediaItem cur = mItems.get(i);
            if (updated.getUuidMediaFile().equals(cur.getUuidMediaFile())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, mItems.size() - index);
        }
    }

    /**
     * Removes the first match by uuid but notifies only the removal itself.
     */
    public void removeItem(String updatedUuid) {
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            LocalMediaItem cur = mItems.get(i);
            if (updatedUuid.equals(cur.getUuidMediaFile())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Clears the local liked flag on every item except the one at position, and sends no
     * notification.
     */
    public void updateLikeByPos(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            if (i != position) {
                mItems.get(i).setLikedLocal(false);
            }
        }
    }

    /**
     * Copies file path, download and upload flags, local like, type and failure state from the
     * matching item. Progress and the likes map are not copied.
     */
    public void updateItem(LocalMediaItem updated) {
        String updatedUuid = updated.getUuidMediaFile();
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            LocalMediaItem cur = mItems.get(i);
            if (cur.getUuidMediaFile().equals(updatedUuid)) {
                index = i;

                cur.setLocalFilePath(updated.getLocalFilePath());
                cur.setNeedToDownload(updated.isNeedToDownload());
                cur.setUploadProcess(updated.isUploadProcess());
                cur.setUploaded(updated.isUploaded());

                cur.setLikedLocal(updated.isLikedLocal);
                cur.setType(updated.getType());
                cur.setPreparingFail(updated.isPreparingFail());
                cur.setPreparingFailMessage(updated.getPreparingFailMessage());
                break;
            }
        }
        if (index >= 0)
            notifyItemChanged(index);
    }

    @Override
    public ClipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View lvCard = inflater.inflate(R.layout.rv_item_clip_lib, parent, false);
        return new ClipHolder(lvCard, mScreenWidth);
    }

    @Override
    public void onBindViewHolder(final ClipHolder holder, int position) {
        LocalMediaItem item = mItems.get(position);
        holder.bindClipLibItem(item, mUserUuid, mScreenWidth);

    }

    /**
     * Cancels pending Picasso and Glide loads so a late image cannot land in a holder that now
     * shows another item.
     */
    @Override
    public void onViewRecycled(ClipHolder holder) {
        holder.stopPicasso();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds the views of one grid cell plus the item bound last; that item is null until the first
     * bind, which the click handlers check.
     */
    public static class ClipHolder extends RecyclerView.ViewHolder {
        private ImageView mIvThumbnail;
        private ImageView mIvHeart;
        private ImageView mIvAddClip;
        private TextView mTvId;
        private TextView mTvDownloadingLabel;

        private RelativeLayout mRelBtnLike;
        private RelativeLayout mRelContent;
        private RelativeLayout mRelError;
        private RelativeLayout mRelMain;
        private RelativeLayout mRelMainVisible;

        private ImageView mIvStableCircle;
        private ClipCircProgressBar mCCProgressBar;


        private String mUserUuid;
        /**
         * Cell width in pixels, one third of the screen width, set once when the holder is
         * created.
         */
        int side;
        private LocalMediaItem localMediaItem;
        private int mScreenWidth;

        public ClipHolder(View itemView, int screenWidth) {
            super(itemView);
            mIvThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            mIvHeart = itemView.findViewById(R.id.iv_heart_status);
            mTvId = itemView.findViewById(R.id.tv_item_id);
            mIvAddClip = itemView.findViewById(R.id.iv_add_clip);
            mTvDownloadingLabel = itemView.findViewById(R.id.tv_item_downloading_label);

            mRelBtnLike = itemView.findViewById(R.id.rel_btn_like);
            mRelContent = itemView.findViewById(R.id.rel_content);
            mRelError = itemView.findViewById(R.id.rel_error_owner);
            // Only items whose preparation failed post an alert; an empty or null failure message
            // falls back to a string resource.
            mRelError.setOnClickListener(view -> {
                if (localMediaItem != null && localMediaItem.isPreparingFail()) {
                    String err = localMediaItem.getPreparingFailMessage();
                    if (err == null || err.length() == 0) {
                        err = "ERR_042: " + mRelError.getContext().getString(R.string.str_vid_cropping_error);
                    }
                    EventBus.getDefault().post(new OnClickClipErrorAlertEvent(err));
                }
            });

            mRelMain = itemView.findViewById(R.id.rel_main);
            mRelMainVisible = itemView.findViewById(R.id.rel_main_visible);

            mIvStableCircle = itemView.findViewById(R.id.iv_stable);
            mCCProgressBar = itemView.findViewById(R.id.ccpb_clip_item);
            mCCProgressBar.setProgress(0);

            // For example, a 1080 px screen gives 360 px cells, and each cell is 6 dp shorter than
            // it is wide.
            side = screenWidth / 3;
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mRelMain.getLayoutParams();
            params.width = side;
            params.height = side - LgiUtils.dpToPx(mRelMain.getContext(), 6);
            mRelMain.setLayoutParams(params);
            mRelMain.requestLayout();

            // The heart click is forwarded only when the bound item has a local file path, with
            // the position and the item.
            mRelBtnLike.setOnClickListener(view -> {
                if (localMediaItem != null && localMediaItem.getLocalFilePath() != null) {
                    Lgi.p("Click on adapter");
                    EventBus.getDefault().post(new EventClickClipHeart(getAdapterPosition(), localMediaItem));
                } else {
                    Lgi.p("mClipLibItem == null || mClipLibItem.getItemFile() == null");
                }
            });

            mIvThumbnail.setOnClickListener(view -> clickClip());
            mTvId.setOnClickListener(view -> clickClip());
            mRelContent.setOnClickListener(view -> clickClip());
            mIvAddClip.setOnClickListener(view -> clickClip());
        }

        /**
         * An empty or null path with no pending download asks to add a clip. Any other path
         * without the TEMP_ marker opens the clip. A null path with a pending download, or a TEMP_
         * path, posts nothing.
         */
        private void clickClip() {
            if (localMediaItem != null && (localMediaItem.getLocalFilePath() == null || localMediaItem.getLocalFilePath().equals("")) && !localMediaItem.isNeedToDownload()) {
                EventBus.getDefault().post(new EventClickEmptyClip());
            } else if (localMediaItem != null && localMediaItem.getLocalFilePath() != null && !localMediaItem.getLocalFilePath().contains("TEMP_")) {
                EventBus.getDefault().post(new EventClickMediaClip(localMediaItem));
            }
        }

        public void bindClipLibItem(LocalMediaItem localMediaItem, String userUuid, int screenWidth) {
            // Stored first, because the click handlers read this field.
            this.localMediaItem = localMediaItem;
            // The error overlay and the like button exclude each other; the path checks further
            // down can hide the like button again.
            if (localMediaItem.isPreparingFail()) {
                mRelError.setVisibility(View.VISIBLE);
                mRelBtnLike.setVisibility(View.GONE);
            } else {
                mRelBtnLike.setVisibility(View.VISIBLE);
                mRelError.setVisibility(View.GONE);
            }
            // The progress ring shows only while a download or upload is running. The stable
            // circle shows only for a fully uploaded item that is not empty.
            if (localMediaItem.isNeedToDownload() || localMediaItem.isEmpty() || localMediaItem.isUploadProcess() || !localMediaItem.isUploaded()) {
                if (localMediaItem.isNeedToDownload() || localMediaItem.isUploadProcess()) {
                    if (localMediaItem.isNeedToDownload()) {
                        // The thumbnail is hidden while downloading; only the two load methods
                        // make it visible again.
                        mIvThumbnail.setVisibility(View.GONE);
                    }
                    mIvStableCircle.setVisibility(View.GONE);
                    mCCProgressBar.setVisibility(View.VISIBLE);
                    mCCProgressBar.setProgress(localMediaItem.getDownloadOrUploadProgress());
                } else {
                    mIvStableCircle.setVisibility(View.GONE);
                    mCCProgressBar.setVisibility(View.GONE);
                }
            } else {
                mIvStableCircle.setVisibility(View.VISIBLE);
                mCCProgressBar.setVisibility(View.GONE);
            }

            // The visible square is 12 dp smaller than the cell. Its margins depend on the column:
            // 12 dp on the left in column 0, 6 dp on each side in column 1, and 12 dp on the right
            // in column 2.
            int side = this.side - LgiUtils.dpToPx(mRelMain.getContext(), 12);
            int adapterPosition = getAdapterPosition();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelMainVisible.getLayoutParams();
            params.width = side;
            params.height = side;
            switch (adapterPosition % 3) {
                case 0:
                    params.leftMargin = LgiUtils.dpToPx(mRelMain.getContext(), 12);
                    params.rightMargin = 0;
                    break;
                case 1:
                    params.leftMargin = LgiUtils.dpToPx(mRelMain.getContext(), 6);
                    params.rightMargin = LgiUtils.dpToPx(mRelMain.getContext(), 6);
                    break;
                case 2:
                    params.leftMargin = 0;
                    params.rightMargin = LgiUtils.dpToPx(mRelMain.getContext(), 12);
                    break;
                default:
                    // do nothing
                    break;
            }
            mRelMainVisible.setLayoutParams(params);
            mRelMainVisible.requestLayout();

            this.mUserUuid = userUuid;
            // The item keeps its adapter position, plus a 1-based position that becomes the number
            // label.
            this.localMediaItem.setAdapterPosition(getAdapterPosition());
            this.localMediaItem.setPosition(getAdapterPosition() + 1);

            mScreenWidth = screenWidth;

            if (this.localMediaItem.isLikedLocal) {
                mIvHeart.setImageDrawable(mIvHeart.getResources().getDrawable(R.drawable.cl_heart_on));
            } else {
                mIvHeart.setImageDrawable(mIvHeart.getResources().getDrawable(R.drawable.cl_heart_off));
            }

            String id = Integer.toString(this.localMediaItem.getPosition());
            mTvId.setVisibility(View.VISIBLE);
            mTvId.setText(id);

            // A real file path, meaning non-null and without the TEMP_ marker, gets a thumbnail;
            // the number label stays visible.
            if (this.localMediaItem.getLocalFilePath() != null && !this.localMediaItem.getLocalFilePath().contains("TEMP_")) {
                mTvDownloadingLabel.setVisibility(View.GONE);
                mIvAddClip.setVisibility(View.GONE);
                if (!this.localMediaItem.isPreparingFail()) {
                    mRelBtnLike.setVisibility(View.VISIBLE);
                }

                Lgi.p(getAdapterPosition() + ") uuid: " + this.localMediaItem.getUuidMediaFile() + ", type: " + this.localMediaItem.getType());

                // 1 - image, 2 - video
                switch (this.localMediaItem.getType()) {
                    case 1:
                        loadImage();
                        break;
                    case 2:
                        loadVideoThumbnail();
                        break;
                    default:
                        mIvThumbnail.setImageResource(android.R.color.transparent);
                        break;
                }
            } else {
                // No usable file: the number and like button are hidden, then one of three states
                // is chosen. A pending download shows only the number. A TEMP_ path shows the
                // downloading label. Anything else shows the add-clip icon.
                mIvThumbnail.setImageResource(android.R.color.transparent);
                mIvAddClip.setVisibility(View.VISIBLE);
                mTvId.setVisibility(View.GONE);
                mRelBtnLike.setVisibility(View.GONE);
                if (this.localMediaItem.isNeedToDownload()) {
                    mIvAddClip.setVisibility(View.GONE);
                    mTvDownloadingLabel.setVisibility(View.GONE);
                    mTvId.setVisibility(View.VISIBLE);
                } else {
                    String currentFilePath = this.localMediaItem.getLocalFilePath();
                    if (currentFilePath != null && this.localMediaItem.getLocalFilePath().contains("TEMP_")) { // Это временный выбранный файл
                        mIvAddClip.setVisibility(View.GONE);
                        mTvDownloadingLabel.setVisibility(View.VISIBLE);
                    } else {
                        mIvAddClip.setVisibility(View.VISIBLE);
                        mRelBtnLike.setVisibility(View.GONE);
                        mTvDownloadingLabel.setVisibility(View.GONE);
                        mIvThumbnail.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Clears both loaders, because thumbnails come from Glide but Picasso requests may also
         * target this view.
         */
        public void stopPicasso() {
            Picasso.get().cancelRequest(mIvThumbnail);
            Glide.with(mIvThumbnail.getContext()).clear(mIvThumbnail);
            mIvThumbnail.setImageDrawable(null);
        }

        /**
         * Clears the old bitmap first so a recycled cell does not flash its previous image.
         * DiskCacheStrategy.NONE makes Glide keep nothing on disk, so the file is read again on
         * each bind.
         */
        private void loadImage() {
            mIvThumbnail.setVisibility(View.VISIBLE);
            mIvThumbnail.setImageDrawable(null);
            mIvThumbnail.setImageBitmap(null);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide
                    .with(mIvThumbnail.getContext())
                    .load(Uri.fromFile(new File(localMediaItem.getLocalFilePath())))
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mIvThumbnail);
        }

        /**
         * Uses the same Glide request as loadImage; Glide's default decoders take a frame from a
         * local video file.
         */
        private void loadVideoThumbnail() {
            mIvThumbnail.setVisibility(View.VISIBLE);
            mIvThumbnail.setImageDrawable(null);
            mIvThumbnail.setImageBitmap(null);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide
                    .with(mIvThumbnail.getContext())
                    .load(Uri.fromFile(new File(localMediaItem.getLocalFilePath())))
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mIvThumbnail);
        }
    }

}
