// Plain stand-in for the GPUImage library's soft-light blend (OpenGL there): it blends with a second picture,
// and the app gives none, so the colours stay as they are.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSoftLightBlendFilter extends GPUImageFilter {

    public GPUImageSoftLightBlendFilter() {
    }
}
