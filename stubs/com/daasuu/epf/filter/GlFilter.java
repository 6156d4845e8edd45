// Plain stand-in for ExoPlayer-Filter's GlFilter (a GL shader, not rebuilt here): a filter that EPlayerView's
// stand-in holds; this base filter leaves the picture as it is.
package com.daasuu.epf.filter;

public class GlFilter {

    public GlFilter() {
    }
}
