// Plain stand-in for ExoPlayer-Filter's GlFilterGroup (GL shaders, not rebuilt here): filters applied one
// after another.
package com.daasuu.epf.filter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GlFilterGroup extends GlFilter {

    private final List<GlFilter> mFilters;

    public GlFilterGroup(GlFilter... filters) {
        mFilters = Collections.unmodifiableList(Arrays.asList(filters));
    }
}
