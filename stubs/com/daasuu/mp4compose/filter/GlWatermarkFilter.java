// Plain stand-in for Mp4Composer's GlWatermarkFilter (a GL shader, not rebuilt here): a picture laid over the
// video at a corner; Mp4Composer's stand-in hands the overlay to ffmpeg.
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter {

    public enum Position {
        LEFT_TOP
    }

    private final Bitmap mBitmap;
    private final Position mPosition;

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
        mBitmap = bitmap;
        mPosition = position;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Position getPosition() {
        return mPosition;
    }
}
