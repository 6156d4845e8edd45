// Plain stand-in for the GPUImage library's saturation filter (OpenGL there): 0 is grey, 1 unchanged, above
// 1 more saturated.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {

    public GPUImageSaturationFilter(float saturation) {
        mColorMatrix.setSaturation(saturation);
    }
}
