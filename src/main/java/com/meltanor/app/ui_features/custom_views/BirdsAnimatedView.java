/*
 * Draws one bitmap loaded from the app's assets, stretched to fill the view, and keeps it spinning
 * about the view's centre by one degree per frame. init decodes the bitmap once during
 * construction. onDraw then rotates the canvas by mDegree, draws the bitmap, advances the angle
 * and calls invalidate, so the next frame is requested without any external timer.
 */
package com.meltanor.app.ui_features.custom_views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.torindev.lgi_android.Lgi;

import java.io.IOException;
import java.io.InputStream;

public class BirdsAnimatedView extends AppCompatImageView {

    private Bitmap mBirdsBitmap;
    private Bitmap mRotateBitmap;
    /**
     * Current rotation in degrees; onDraw steps it up from 0 to 360 and then back to 0, one degree
     * per drawn frame.
     */
    private float mDegree;
    private Matrix mMatrix = new Matrix();
    private Rect mRectSrc = new Rect();
    private RectF mRectDst = new RectF();

    public BirdsAnimatedView(Context context) {
        super(context);
        init();
    }

    public BirdsAnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BirdsAnimatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        BitmapFactory.Options decodeOptionsBack = new BitmapFactory.Options();
        decodeOptionsBack.inPreferredConfig = Bitmap.Config.RGB_565;

        AssetManager assetManager = getContext().getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("cloud_birds/birds_progress_btm.png");
            mBirdsBitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Lgi.err(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Lgi.err(e);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The source is the whole bitmap and the destination is the whole view, so the image is
        // scaled to the view's size whatever its aspect ratio.
        mRectSrc.set(0, 0, mBirdsBitmap.getWidth() , mBirdsBitmap.getHeight());
        mRectDst.set(0, 0, getWidth() , getHeight());

        // save and restore confine the rotation to this one draw, so the canvas matrix is left as
        // it was.
        canvas.save();
        canvas.rotate(mDegree, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(mBirdsBitmap, mRectSrc, mRectDst, null);
        canvas.restore();

        if (mDegree < 360) {
            mDegree++;
        }
        else {
            mDegree = 0;
        }
        // Requesting another draw from inside onDraw keeps the animation running for as long as
        // the view is drawn.
        invalidate();
    }
}
