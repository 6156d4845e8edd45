// Plain stand-in for ExoPlayer-Filter's GlContrastFilter (a GL shader, not rebuilt here): stretches the
// colours around mid-grey (1 leaves them).
package com.daasuu.epf.filter;

public class GlContrastFilter extends GlFilter {

    private float mContrast = 1f;

    public void setContrast(float contrast) {
        mContrast = contrast;
    }
}
