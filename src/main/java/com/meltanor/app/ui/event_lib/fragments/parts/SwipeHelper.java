package com.meltanor.app.ui.event_lib.fragments.parts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Swipe-left helper for a list: a swiped row slides left over a set of underlay buttons drawn
 * behind it, and stays open until a button is tapped or the user touches elsewhere in the list.
 * Subclasses say which buttons a row gets in instantiateUnderlayButton. Unlike
 * RecyclerItemTouchHelper, which only moves a row's foreground and hands the swipe itself to a
 * listener, this one draws the buttons and routes their taps.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private GestureDetector mGestureDetector;

    /**
     * Width of each underlay button and the gap kept around it, in pixels.
     */
    private final int mButtonWidth;
    private final int mButtonMargin;

    private List<UnderlayButton> mButtons = new ArrayList<>();
    /**
     * Buttons per adapter position, built while a row is being dragged.
     */
    private final Map<Integer, List<UnderlayButton>> mButtonsBuffer = new HashMap<>();
    /**
     * Rows to slide back, by adapter position.
     */
    private final Queue<Integer> mRecoverQueue = new LinkedList<>();
    /**
     * Adapter position of the row left open, or -1.
     */
    private int mSwipedPos = -1;

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (UnderlayButton button : mButtons) {
                if (button.onClick(e.getX(), e.getY())) {
                    mSwipedPos = -1;
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Taps inside the open row go to its buttons; a touch anywhere else slides it back.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener mOnTouchListener = (view, e) -> {
        if (mSwipedPos < 0) return false;
        RecyclerView.ViewHolder swipedHolder = mRecyclerView.findViewHolderForAdapterPosition(mSwipedPos);
        if (swipedHolder == null) {
            mSwipedPos = -1;
            return false;
        }
        View swipedItem = swipedHolder.itemView;

        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP
                || e.getAction() == MotionEvent.ACTION_MOVE) {
            // Both the event and the row are in the list's coordinates.
            if (swipedItem.getTop() < e.getY() && swipedItem.getBottom() > e.getY()) {
                mGestureDetector.onTouchEvent(e);
            } else {
                mRecoverQueue.add(mSwipedPos);
                mSwipedPos = -1;
                recoverSwipedItem();
            }
        }
        return false;
    };

    @SuppressLint("ClickableViewAccessibility")
    public SwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth, int buttonMargin) {
        super(0, ItemTouchHelper.LEFT);
        mContext = context;
        mRecyclerView = recyclerView;
        mButtonWidth = buttonWidth;
        mButtonMargin = buttonMargin;
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mRecyclerView.setOnTouchListener(mOnTouchListener);
        mItemTouchHelper = new ItemTouchHelper(this);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Adds the buttons the given row shows when swiped, right-most first.
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    /**
     * Detaches from the list. The helper is not usable afterwards.
     */
    public void release() {
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnTouchListener(null);
            mRecyclerView = null;
        }
        mButtons.clear();
        mButtonsBuffer.clear();
        mRecoverQueue.clear();
        mSwipedPos = -1;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int swipedPos = viewHolder.getAdapterPosition();
        // Only one row stays open: the one open before slides back.
        if (mSwipedPos != swipedPos && mSwipedPos >= 0) {
            mRecoverQueue.add(mSwipedPos);
        }
        mSwipedPos = swipedPos;

        List<UnderlayButton> buttons = mButtonsBuffer.get(mSwipedPos);
        mButtons = buttons != null ? buttons : new ArrayList<>();
        mButtonsBuffer.clear();
        recoverSwipedItem();
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return 5.0f * defaultValue;
    }

    /**
     * While swiping, the row moves at most the buttons' total width, and the buttons are drawn in
     * the space it leaves.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;

        if (pos < 0) {
            mSwipedPos = pos;
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && itemView.getWidth() > 0) {
            List<UnderlayButton> buffer = mButtonsBuffer.get(pos);
            if (buffer == null) {
                buffer = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, buffer);
                mButtonsBuffer.put(pos, buffer);
            }
            translationX = dX * buffer.size() * mButtonWidth / itemView.getWidth();
            drawButtons(c, itemView, buffer, pos, translationX);
        }

        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buttons, int pos, float dX) {
        if (buttons.isEmpty()) return;
        float right = itemView.getRight();
        float buttonWidth = (-1) * dX / buttons.size();
        float inset = mButtonMargin / 2f;

        for (UnderlayButton button : buttons) {
            float left = right - buttonWidth;
            button.onDraw(mContext, c,
                    new RectF(left + inset, itemView.getTop() + inset, right - inset, itemView.getBottom() - inset),
                    pos);
            right = left;
        }
    }

    private synchronized void recoverSwipedItem() {
        while (!mRecoverQueue.isEmpty()) {
            Integer pos = mRecoverQueue.poll();
            if (pos != null && pos > -1 && mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    /**
     * Called with the adapter position of the row whose button was tapped.
     */
    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * A rounded button with a label (and an icon when imageResId is not 0), drawn behind a swiped
     * row.
     */
    public static class UnderlayButton {
        private final String mText;
        private final int mImageResId;
        private final int mColor;
        private final int mTextColor;
        private final int mTextSize;
        private final int mCornerRadius;
        private final UnderlayButtonClickListener mClickListener;
        private int mPos;
        private RectF mClickRegion;

        /**
         * Sizes are in pixels: the label's text size and the corners' radius.
         */
        public UnderlayButton(String text, int imageResId, int color, int textColor, int textSize,
                              int cornerRadius, UnderlayButtonClickListener clickListener) {
            mText = text;
            mImageResId = imageResId;
            mColor = color;
            mTextColor = textColor;
            mTextSize = textSize;
            mCornerRadius = cornerRadius;
            mClickListener = clickListener;
        }

        /**
         * With a white label.
         */
        public UnderlayButton(String text, int imageResId, int color, int textSize, int cornerRadius,
                              UnderlayButtonClickListener clickListener) {
            this(text, imageResId, color, Color.WHITE, textSize, cornerRadius, clickListener);
        }

        boolean onClick(float x, float y) {
            if (mClickRegion != null && mClickRegion.contains(x, y)) {
                if (mClickListener != null) {
                    mClickListener.onClick(mPos);
                }
                return true;
            }
            return false;
        }

        void onDraw(Context context, Canvas c, RectF rect, int pos) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(mColor);
            c.drawRoundRect(rect, mCornerRadius, mCornerRadius, p);

            float textY = rect.centerY();
            if (mImageResId != 0 && context != null) {
                Drawable icon = ContextCompat.getDrawable(context, mImageResId);
                if (icon != null) {
                    int size = Math.round(Math.min(rect.width(), rect.height()) / 3f);
                    int left = Math.round(rect.centerX() - size / 2f);
                    int top = Math.round(rect.centerY() - size);
                    icon.setBounds(left, top, left + size, top + size);
                    icon.draw(c);
                    textY = rect.centerY() + mTextSize;
                }
            }

            if (mText != null) {
                p.setColor(mTextColor);
                p.setTextSize(mTextSize);
                p.setTextAlign(Paint.Align.CENTER);
                Rect bounds = new Rect();
                p.getTextBounds(mText, 0, mText.length(), bounds);
                c.drawText(mText, rect.centerX(), textY + bounds.height() / 2f, p);
            }

            mClickRegion = rect;
            mPos = pos;
        }
    }
}
