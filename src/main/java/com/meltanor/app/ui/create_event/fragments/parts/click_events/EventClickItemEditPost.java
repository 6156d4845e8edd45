/*
 * Carries one click on a media item in the edit-post strip: the LocalMediaItem, its adapter
 * position and the item's width, plus x and y positions that are filled in later.
 * EditEventContract.Presenter.onClickItemOnEditPost takes it as its argument.
 */
package com.meltanor.app.ui.create_event.fragments.parts.click_events;

import com.meltanor.app.db.room.LocalMediaItem;

public class EventClickItemEditPost {
    private LocalMediaItem mItem;
    private int mAdapterPosition;
    private int mWidth;
    private int mXPos;
    private int mYPos;

    /**
     * X and Y are not taken here, so they stay 0 until setXPos and setYPos are called; set them
     * before anything reads the item's place.
     */
    public EventClickItemEditPost(LocalMediaItem item, int width, int pos) {
        mItem = item;
        mAdapterPosition = pos;
        mWidth = width;
    }

    public LocalMediaItem getItem() {
        return mItem;
    }

    public void setItem(LocalMediaItem item) {
        mItem = item;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        mAdapterPosition = adapterPosition;
    }

    public int getXPos() {
        return mXPos;
    }

    public void setXPos(int XPos) {
        mXPos = XPos;
    }

    public int getYPos() {
        return mYPos;
    }

    public void setYPos(int YPos) {
        mYPos = YPos;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
