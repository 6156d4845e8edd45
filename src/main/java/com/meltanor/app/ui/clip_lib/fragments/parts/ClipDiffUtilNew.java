/*
 * Compares an old and a new list of clip entries for DiffUtil. DiffUtil reads the sizes first,
 * then calls areItemsTheSame on pairs, and calls areContentsTheSame only on pairs that matched.
 * Both lists are held by reference, so neither may change while the diff runs.
 */
package com.meltanor.app.ui.clip_lib.fragments.parts;

import androidx.recyclerview.widget.DiffUtil;

import com.meltanor.app.db.room.LocalMediaItem;

import java.util.List;
import java.util.Objects;

/**
 * DiffUtil callback for the clip grid: clips match by media uuid, and a matched cell is rebound
 * when anything that the cell shows has changed.
 */
public class ClipDiffUtilNew extends DiffUtil.Callback {

    private final List<LocalMediaItem> mOldList;
    private final List<LocalMediaItem> mNewList;

    public ClipDiffUtilNew(List<LocalMediaItem> oldList, List<LocalMediaItem> newList) {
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
        LocalMediaItem oldItem = mOldList.get(oldItemPosition);
        LocalMediaItem newItem = mNewList.get(newItemPosition);

        // A null uuid counts as "", so two items without a uuid match as the same item.
        String oldUuid = oldItem.getUuidMediaFile() == null ? "" : oldItem.getUuidMediaFile();
        String newUuid = newItem.getUuidMediaFile() == null ? "" : newItem.getUuidMediaFile();

        return oldUuid.equals(newUuid);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        LocalMediaItem oldItem = mOldList.get(oldItemPosition);
        LocalMediaItem newItem = mNewList.get(newItemPosition);

        // The same instance in both lists counts as unchanged at once, without the field checks
        // below.
        if (oldItem == newItem) return true;

        // Null paths count as "" here too, so a path going from null to empty is no change.
        String oldPath = oldItem.getLocalFilePath() == null ? "" : oldItem.getLocalFilePath();
        String newPath = newItem.getLocalFilePath() == null ? "" : newItem.getLocalFilePath();

        // Every listed field must match. For example, upload progress going from 40 to 41, or a
        // changed like count, makes the pair differ and the cell is rebound. Likes are compared
        // with Objects.equals, which accepts null on either side.
        return oldPath.equals(newPath)
                && oldItem.isUploaded() == newItem.isUploaded()
                && oldItem.isNeedToDownload() == newItem.isNeedToDownload()
                && oldItem.isPreparing() == newItem.isPreparing()
                && oldItem.isPreparingFail() == newItem.isPreparingFail()
                && oldItem.isUploadProcess() == newItem.isUploadProcess()
                && oldItem.getDownloadOrUploadProgress() == newItem.getDownloadOrUploadProgress()
                && oldItem.isLikedLocal() == newItem.isLikedLocal()
                && Objects.equals(oldItem.getLikes(), newItem.getLikes());
    }
}
