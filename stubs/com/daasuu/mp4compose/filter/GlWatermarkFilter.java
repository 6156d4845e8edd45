// Plain stand-in for Mp4Composer's GlWatermarkFilter (a GL shader, not rebuilt here): a picture laid over the
// video at its top left corner (the one position); Mp4Composer's stand-in hands the overlay to ffmpeg.
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter {

    public enum Position {
        LEFT_TOP
    }

    private final Bitmap mBitmap;

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
