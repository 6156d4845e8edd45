package com.meltanor.app.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java on its pixels (RenderScript is not available here): three box-blur
 * passes in each direction, which come close to a Gaussian of the given radius. The radius is
 * taken as RenderScript's blur takes it, above 0 and at most 25.
 */
public class SupportRenderScriptBlur {

    private static final int MAX_RADIUS = 25;
    private static final int PASSES = 3;

    public SupportRenderScriptBlur(Context context) {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size; the source is left as it is.
     */
    public Bitmap blur(Bitmap source, float radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int r = Math.max(1, Math.min(MAX_RADIUS, Math.round(radius)));
        // Three box passes of width w spread like a Gaussian of variance 3 (w * w - 1) / 12; w is
        // chosen for the sigma that the radius stands for (0.4 r + 0.6), e.g. 25 gives 10.6 and w 21.
        double sigma = 0.4 * r + 0.6;
        int passRadius = Math.max(1,
                (int) Math.round((Math.sqrt(12 * sigma * sigma / PASSES + 1) - 1) / 2));

        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[width * height];
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, width, height, passRadius, true);
            boxBlur(buffer, pixels, width, height, passRadius, false);
        }

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * One running-sum box blur along rows (horizontal) or columns, each channel apart; pixels
     * beyond an edge repeat the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius,
                                boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;

        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = in[start + clamp(k, length) * step];
                sa += c >>> 24;
                sr += (c >> 16) & 0xFF;
                sg += (c >> 8) & 0xFF;
                sb += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Rounded, not truncated, so repeated passes do not darken the picture.
                int half = window / 2;
                out[start + i * step] = (int) (((sa + half) / window) << 24
                        | ((sr + half) / window) << 16 | ((sg + half) / window) << 8
                        | ((sb + half) / window));
                int cOut = in[start + clamp(i - radius, length) * step];
                int cIn = in[start + clamp(i + radius + 1, length) * step];
                sa += (cIn >>> 24) - (cOut >>> 24);
                sr += ((cIn >> 16) & 0xFF) - ((cOut >> 16) & 0xFF);
                sg += ((cIn >> 8) & 0xFF) - ((cOut >> 8) & 0xFF);
                sb += (cIn & 0xFF) - (cOut & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
