// Plain stand-in for the GPUImage library's base filter (an OpenGL shader there): a colour matrix applied to
// each pixel by GPUImage's stand-in; this base filter leaves the colours as they are.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Color;
import android.graphics.ColorMatrix;

public class GPUImageFilter {

    protected final ColorMatrix mColorMatrix = new ColorMatrix();

    public GPUImageFilter() {
    }

    /** This filter on one ARGB pixel; x and y are its place in the picture, from 0 to 1. */
    public int apply(int color, float x, float y) {
        float[] m = mColorMatrix.getArray();
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color), a = Color.alpha(color);
        return Color.argb(clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
    }

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
