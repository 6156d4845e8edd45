// Plain stand-in for the GPUImage library's vignette filter (OpenGL there): pixels farther than start from
// the centre fade towards the vignette colour, fully at end (distances in picture widths/heights).
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Color;
import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private final PointF mCenter;
    private final float[] mColor;
    private final float mStart;
    private final float mEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        mCenter = center;
        mColor = color;
        mStart = start;
        mEnd = end;
    }

    @Override
    public int apply(int color, float x, float y) {
        float d = (float) Math.hypot(x - mCenter.x, y - mCenter.y);
        float t = Math.max(0, Math.min(1, (d - mStart) / (mEnd - mStart)));
        float k = t * t * (3 - 2 * t);
        return Color.argb(Color.alpha(color),
                clamp(Color.red(color) + k * (mColor[0] * 255 - Color.red(color))),
                clamp(Color.green(color) + k * (mColor[1] * 255 - Color.green(color))),
                clamp(Color.blue(color) + k * (mColor[2] * 255 - Color.blue(color))));
    }
}
