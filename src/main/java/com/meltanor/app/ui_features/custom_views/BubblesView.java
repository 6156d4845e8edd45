/*
 * Animates circular bitmap bubbles that rise from below the view's bottom edge until each has
 * passed above the top, then notifies a listener. start waits until the view has a non-zero size.
 * It then expands a bitmap-to-count map into one BubbleParams per copy, gives each bubble a random
 * speed, size and horizontal position, and turns drawing on. Each onDraw call moves every bubble
 * one step, draws it (rotated about its own centre if it spins) and schedules the next frame until
 * all bubbles report finished. BubbleParams holds each bubble's position and spin, and crops its
 * source into a stroked circle once when created.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BubblesView extends View {

    /**
     * One entry per bubble to draw; setBitmaps replaces the list on each start.
     */
    private List<BubbleParams> mBubbles = new ArrayList<>();
    private boolean mBubblesIsInit = false;
    /**
     * Gates onDraw: it is set to true once the bubbles are laid out, and back to false after the
     * last bubble finishes, which stops the redraw loop.
     */
    private boolean mIsAnimationAvailable = false;
    private BubbleListener mBubbleListener;

    public BubblesView(Context context) {
        super(context);
    }

    public BubblesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the bubble list from a bitmap-to-count map; for example {a=2, b=1} gives three
     * bubbles, two from a and one from b. Each BubbleParams crops its own copy, so a repeated
     * bitmap is cropped once per bubble. This must run after the view has a size, because
     * initBubbles uses the current width and height.
     */
    private void setBitmaps(Map<Bitmap, Integer> bitmapList) {
        mBubbles.clear();
        mBubbles = new ArrayList<>();
        BubbleParams bubbleParams;
        for (Map.Entry<Bitmap, Integer> entry : bitmapList.entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                bubbleParams = new BubbleParams(entry.getKey());
                mBubbles.add(bubbleParams);
            }
        }
        initBubbles(getWidth(), getHeight());
    }

    /**
     * Entry point: stores the listener, then runs the start flow now if the view is already
     * measured, or defers it to the first layout pass that yields a non-zero width and height.
     */
    public void start(final Map<Bitmap, Integer> bitmapList,
            BubbleListener bubbleListener) {

        mBubbleListener = bubbleListener;

        if (getWidth() > 0 && getHeight() > 0) {
            continueStartFlow(bitmapList);
        }
        else {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        continueStartFlow(bitmapList);
                        // The listener removes itself after the first successful start, so later
                        // layout passes do not restart the animation.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Order matters here: bubbles are built and positioned before drawing is enabled, and
     * invalidate then triggers the first frame.
     */
    private void continueStartFlow(Map<Bitmap, Integer> bitmapList) {

        setBitmaps(bitmapList);
        mIsAnimationAvailable = true;
        invalidate();

        if (mBubbleListener != null) {
            mBubbleListener.onAnimStart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIsAnimationAvailable) {
            // Bubbles move before they are drawn, so the first frame already shows each one a step
            // above its start position.
            for (BubbleParams bubbleParams : mBubbles) {
                bubbleParams.move();
                // Only spinning bubbles go through save, rotate and restore; the pivot is the
                // bubble's own centre, so it turns in place.
                if (bubbleParams.isRotationClockwise() || bubbleParams.isRotationCounterClockwise()) {
                    canvas.save();
                    canvas.rotate(bubbleParams.getDegree(),
                            bubbleParams.getCenterX(),
                            bubbleParams.getCenterY());
                    canvas.drawBitmap(bubbleParams.getBubbleSource(),
                            bubbleParams.getRectSrc(),
                            bubbleParams.getRectDst(),
                            null);
                    canvas.restore();
                }
                else {
                    canvas.drawBitmap(bubbleParams.getBubbleSource(),
                            bubbleParams.getRectSrc(),
                            bubbleParams.getRectDst(),
                            null);
                }
            }

            // The finish check runs after a full pass over the bubbles. The listener therefore
            // fires once, on the frame where the last bubble finishes, and clearing the flag first
            // keeps later draws from firing it again.
            if (isAllBubblesFinished()) {
                mIsAnimationAvailable = false;
                if (mBubbleListener != null) {
                    mBubbleListener.onAnimFinish();
                }
            }
            else {
                invalidate();
            }
        }
    }

    /**
     * Gives every bubble a vertical step of height/(100..399) pixels per frame; on an 800 px tall
     * view that is between about 2 and 8 px per frame. Each bubble then picks its size and start
     * position in init. An empty list is left untouched.
     */
    private void initBubbles(int screenWidth, int screenHeight) {
        if (mBubbles != null && mBubbles.size() > 0) {
            Random random = new Random();
            mBubblesIsInit = true;
            float size;
            for (BubbleParams bubble : mBubbles) {
                size = screenHeight * 1.0f / ((random.nextInt(300) + 100) * 1.0f);
                bubble.setStepSize(size);
                bubble.setScreenHeight(screenHeight);
                bubble.setScreenWidth(screenWidth);
                bubble.init();
            }
        }
    }

    /**
     * Returns true for an empty list, so a start with no bubbles finishes on its first drawn
     * frame.
     */
    private boolean isAllBubblesFinished() {
        for (BubbleParams bubble : mBubbles) {
            if (!bubble.isFinish()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Per-bubble state: a cropped circular bitmap, a random spin direction and speed, and a
     * position that move advances upward each frame until the bubble is three sizes above the top
     * edge.
     */
    private static class BubbleParams {

        private static final int SPIN_TYPE_CLOCKWISE = 1;
        private static final int SPIN_TYPE_COUNTER_CLOCKWISE = 2;
        private static final int SPIN_TYPE_NONE = 3;
        private float mXPosition;
        private float mYPosition;
        private int mScreenHeight;
        private int mScreenWidth;
        private int mBubbleSize;
        private int mSpinType;
        private Bitmap mBubbleSource;
        private Rect mRectSrc = new Rect();
        private RectF mRectDst = new RectF();
        private float mStepSize;
        Random mRandom = new Random();
        /**
         * The choices for mSpinType are picked uniformly in the constructor, so about a third of
         * bubbles do not rotate.
         */
        private int[] mSpins = new int[] {
                SPIN_TYPE_CLOCKWISE,
                SPIN_TYPE_COUNTER_CLOCKWISE,
                SPIN_TYPE_NONE
        };
        private boolean mIsFinish = false;
        private float mDegree;
        private float mDegreeSpeed;
        private RectF mStrokeRect = new RectF();
        private int[] mStrokeColors = new int[] {
                0xFF0094FF,
                0xFF0026FF,
                0xFF54B7FF,
                0xFF5B74FF,
                0xFFB200FF,
                0xFFE3A8FF,
                0xFF30D5FF,
                0xFF14FFCC,
        };
        private int mStrokeColorBlue = 0xFF140EFF;
        /**
         * Stroke paint that getCroppedBitmap uses to draw the ring around each cropped bubble.
         */
        private Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BubbleParams(Bitmap bubbleSrc) {

            mPaintStroke.setAntiAlias(true);
            mPaintStroke.setStyle(Paint.Style.STROKE);
            mPaintStroke.setColor(Color.WHITE);

            // This call overrides the white set just above, so the ring is drawn in
            // mStrokeColorBlue.
            mPaintStroke.setColor(mStrokeColorBlue);

            // Crops the largest centred circle; for a 200x120 source the radius is 60, which gives
            // a 120x120 result.
            mBubbleSource = getCroppedBitmap(bubbleSrc, bubbleSrc.getWidth() / 2, bubbleSrc.getHeight() / 2, Math.min(bubbleSrc.getWidth(), bubbleSrc.getHeight()) / 2);

            mRectSrc.set(0, 0, mBubbleSource.getWidth(), mBubbleSource.getHeight());

            // Spin speed of 0.10 to 0.99 degrees per frame: nextInt(90) gives 0..89, plus 10,
            // divided by 100.
            mDegreeSpeed = (mRandom.nextInt(90) + 10) * 1f / 100f;
            mSpinType = mSpins[mRandom.nextInt(mSpins.length)];

        }

        /**
         * Must run after setScreenWidth and setScreenHeight. The bubble's side is the shorter
         * screen side divided by a factor from 5.50 to 6.69; for example, a 1080x1920 view with a
         * factor of 6.0 gives 180 px.
         */
        public void init() {
            mIsFinish = false;
            float size = (mRandom.nextInt(120) + 550) * 1f / 100f;
            if (mScreenWidth > mScreenHeight) {
                mBubbleSize = Math.round((mScreenHeight) * 1f / size);
            }
            else {
                mBubbleSize = Math.round((mScreenWidth) * 1f / size);
            }
            // nextInt needs a positive bound. The width must exceed 2 * mBubbleSize, and half
            // the height must exceed mBubbleSize, or IllegalArgumentException is
            // thrown. The start y lies below the bottom edge by anywhere from 0 up to that
            // half-height margin.
            mXPosition = mRandom.nextInt(mScreenWidth - mBubbleSize * 2);
            mYPosition = mRandom.nextInt(mScreenHeight / 2 - mBubbleSize) + mScreenHeight;
            updateRectDst();
        }

        public void move() {
            if (!mIsFinish) {
                // A bubble finishes only once its top edge is three bubble sizes above the view,
                // well after it is out of sight; a finished bubble keeps its last position and
                // angle.
                if (mYPosition <= 0 - mBubbleSize * 3) {
                    mIsFinish = true;
                }
                else {
                    switch (mSpinType) {
                        case SPIN_TYPE_CLOCKWISE:
                            // Clockwise angles grow toward 360 and wrap to 0, counter-clockwise
                            // angles shrink toward 0 and wrap to 360, and non-spinning bubbles
                            // stay at 0.
                            if (mDegree < 360) {
                                mDegree += mDegreeSpeed;
                            }
                            else {
                                mDegree = 0;
                            }
                            break;
                        case SPIN_TYPE_COUNTER_CLOCKWISE:
                            if (mDegree > 0) {
                                mDegree -= mDegreeSpeed;
                            }
                            else {
                                mDegree = 360;
                            }
                            break;
                        default:
                            mDegree = 0;
                            break;
                    }
                    // Moving up means decreasing y in canvas coordinates.
                    mYPosition = mYPosition * 1f - mStepSize;
                    updateRectDst();
                }
            }
        }

        /**
         * Keeps the draw rectangle a square of side mBubbleSize at the current position; the
         * cropped bitmap is scaled into it.
         */
        private void updateRectDst() {
            mRectDst.set(mXPosition,
                    mYPosition,
                    mXPosition + mBubbleSize,
                    mYPosition + mBubbleSize);
        }

        /**
         * Centre of the draw square, used by onDraw as the rotation pivot.
         */
        public float getCenterX() {
            return mRectDst.left + mBubbleSize / 2f;
        }

        public float getCenterY() {
            return mRectDst.top + mBubbleSize / 2f;
        }

        public Rect getRectSrc() {
            return mRectSrc;
        }

        public void setRectSrc(Rect rectSrc) {
            this.mRectSrc = rectSrc;
        }

        public RectF getRectDst() {
            return mRectDst;
        }

        public void setRectDst(RectF rectDst) {
            this.mRectDst = rectDst;
        }

        public float getStepSize() {
            return mStepSize;
        }

        public void setStepSize(float stepSize) {
            this.mStepSize = stepSize;
        }

        public int getScreenHeight() {
            return mScreenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.mScreenHeight = screenHeight;
        }

        public int getScreenWidth() {
            return mScreenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.mScreenWidth = screenWidth;
        }

        public int getBubbleSize() {
            return mBubbleSize;
        }

        public void setBubbleSize(int bubbleSize) {
            this.mBubbleSize = bubbleSize;
        }

        public boolean isFinish() {
            return mIsFinish;
        }

        public void setFinish(boolean finish) {
            this.mIsFinish = finish;
        }

        public Bitmap getBubbleSource() {
            return mBubbleSource;
        }

        public void setBubbleSource(Bitmap bubbleSource) {
            this.mBubbleSource = bubbleSource;
        }

        public float getDegree() {
            return mDegree;
        }

        public void setDegree(float degree) {
            this.mDegree = degree;
        }

        public boolean isRotationClockwise() {
            return mSpinType == SPIN_TYPE_CLOCKWISE;
        }

        public boolean isRotationCounterClockwise() {
            return mSpinType == SPIN_TYPE_COUNTER_CLOCKWISE;
        }

        /**
         * Produces an ARGB bitmap 2*radius on each side. A solid circle is drawn first, then
         * SRC_IN keeps source pixels only inside that circle. The source is shifted so that
         * (centerX, centerY) lands on the circle's centre, and a ring is stroked on top.
         */
        private Bitmap getCroppedBitmap(Bitmap bitmap, int centerX, int centerY, int radius) {
            int resultWidth = radius * 2;
            int resultHeight = radius * 2;
            Bitmap bitmapResult = Bitmap.createBitmap(resultWidth,
                    resultHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvasResult = new Canvas(bitmapResult);
            int color = 0xff424242;
            // Integer division; for example, radius 60 gives a stroke width of 4.
            int strokeWidth = radius / 13;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvasResult.drawARGB(0, 0, 0, 0);
            paint.setColor(color);

            canvasResult.drawCircle(radius, radius, radius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvasResult.drawBitmap(bitmap, -centerX + radius, -centerY + radius, paint);

            float halfStrokeWidth = 1f * strokeWidth / 2f;
            // Inset by half the stroke width, because a stroke is centred on the oval's edge; this
            // keeps the whole ring inside the bitmap.
            mStrokeRect.set(0f + halfStrokeWidth, 0f + halfStrokeWidth, resultWidth - halfStrokeWidth, resultHeight - halfStrokeWidth);
            mPaintStroke.setStrokeWidth(strokeWidth);

            canvasResult.drawArc(mStrokeRect, 0f, 360f, false, mPaintStroke);

            return bitmapResult;
        }
    }

    /**
     * Callbacks for start: onAnimStart fires when drawing begins, and onAnimFinish fires once
     * every bubble has finished.
     */
    public interface BubbleListener {
        void onAnimStart();
        void onAnimFinish();
    }
}
