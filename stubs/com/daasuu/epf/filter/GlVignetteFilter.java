// Plain stand-in for ExoPlayer-Filter's GlVignetteFilter (a GL shader, not rebuilt here): darkens the
// picture from the start distance from the centre, fully at the end distance.
package com.daasuu.epf.filter;

public class GlVignetteFilter extends GlFilter {

    private float mVignetteStart;
    private float mVignetteEnd = 1f;

    public void setVignetteStart(float vignetteStart) {
        mVignetteStart = vignetteStart;
    }

    public void setVignetteEnd(float vignetteEnd) {
        mVignetteEnd = vignetteEnd;
    }
}
