// Plain stand-in for ExoPlayer-Filter's GlSepiaFilter (a GL shader, not rebuilt here): shows the video in
// sepia tones.
package com.daasuu.epf.filter;

public class GlSepiaFilter extends GlFilter {
}
