// Plain stand-in for ExoPlayer-Filter's GlSaturationFilter (a GL shader, not rebuilt here): 0 is grey, 1
// unchanged, above 1 more saturated.
package com.daasuu.epf.filter;

public class GlSaturationFilter extends GlFilter {

    private float mSaturation = 1f;

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }
}
