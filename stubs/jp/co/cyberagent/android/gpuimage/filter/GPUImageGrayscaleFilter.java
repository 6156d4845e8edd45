// Plain stand-in for the GPUImage library's grayscale filter (OpenGL there): each pixel becomes its luminance.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    public GPUImageGrayscaleFilter() {
        mColorMatrix.setSaturation(0);
    }
}
