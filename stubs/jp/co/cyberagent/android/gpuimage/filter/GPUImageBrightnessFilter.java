// Plain stand-in for the GPUImage library's brightness filter (OpenGL there): adds brightness (-1 to 1) of
// full scale to each colour channel.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    public GPUImageBrightnessFilter(float brightness) {
        float add = brightness * 255f;
        mColorMatrix.set(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0});
    }
}
