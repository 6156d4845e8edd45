// Plain stand-in for the GPUImage library's contrast filter (OpenGL there): stretches each colour channel
// around mid-grey by the contrast factor (1 leaves it as it is).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {

    public GPUImageContrastFilter(float contrast) {
        float add = 127.5f * (1 - contrast);
        mColorMatrix.set(new float[]{
                contrast, 0, 0, 0, add,
                0, contrast, 0, 0, add,
                0, 0, contrast, 0, add,
                0, 0, 0, 1, 0});
    }
}
