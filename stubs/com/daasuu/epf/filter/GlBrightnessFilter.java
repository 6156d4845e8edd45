// Plain stand-in for ExoPlayer-Filter's GlBrightnessFilter (a GL shader, not rebuilt here): adds brightness
// (-1 to 1).
package com.daasuu.epf.filter;

public class GlBrightnessFilter extends GlFilter {

    private float mBrightness;

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }
}
