// Plain stand-in for the GPUImage library's sepia filter (OpenGL there): the sepia tone mixed with the
// original colours by the intensity (0 to 1).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSepiaToneFilter extends GPUImageFilter {

    private static final float[] SEPIA = {
            .393f, .769f, .189f,
            .349f, .686f, .168f,
            .272f, .534f, .131f};

    public GPUImageSepiaToneFilter(float intensity) {
        float[] m = mColorMatrix.getArray();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float identity = row == col ? 1 : 0;
                m[row * 5 + col] = identity + intensity * (SEPIA[row * 3 + col] - identity);
            }
        }
    }
}
