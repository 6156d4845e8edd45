/*
 * Puts the same inset on all four sides of every item. The inset is computed once from the screen
 * width, the number of cells and an outer margin.
 */
package com.meltanor.app.ui.clip_lib.fragments.parts;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public  class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mStartAndEndMargin;
    private int mInnerMargin;
    private int mNumOfCells;

    public ItemOffsetDecoration(int screenWidth, int numOfCells, int outerMargin) {
        this.mNumOfCells = numOfCells;
        // For example, screenWidth 1080, three cells and outerMargin 40 give (360 - 40) / 2 = 160.
        this.mInnerMargin = (screenWidth/numOfCells - outerMargin) / 2;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //We can supply forced inset
        outRect.set(mInnerMargin,mInnerMargin,mInnerMargin,mInnerMargin);
    }
}
