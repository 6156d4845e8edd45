// Plain stand-in for ExoPlayer-Filter's GlGrayScaleFilter (a GL shader, not rebuilt here): shows the video
// in grey.
package com.daasuu.epf.filter;

public class GlGrayScaleFilter extends GlFilter {
}
