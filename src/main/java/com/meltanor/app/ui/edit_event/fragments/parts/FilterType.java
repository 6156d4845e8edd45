package com.meltanor.app.ui.edit_event.fragments.parts;

import android.content.Context;

import com.daasuu.epf.filter.GlBrightnessFilter;
import com.daasuu.epf.filter.GlContrastFilter;
import com.daasuu.epf.filter.GlFilter;
import com.daasuu.epf.filter.GlFilterGroup;
import com.daasuu.epf.filter.GlGrayScaleFilter;
import com.daasuu.epf.filter.GlSaturationFilter;
import com.daasuu.epf.filter.GlSepiaFilter;
import com.daasuu.epf.filter.GlVignetteFilter;

/**
 * The colour filters of the edit screen. The values are the ones stored in EventConfig's
 * filterType, whose getFilterName gives the name sent to the server for the export, so they must
 * not change. Each chain mirrors the one MediaUtilsImpl applies to the filter previews.
 */
public class FilterType {
    public static final int NONE = 0;
    public static final int HISTORIA = 1;
    public static final int DAYTRIP = 2;
    public static final int RIO = 3;
    public static final int SID = 4;
    public static final int ALL_SEASON = 5;

    /**
     * Builds the GL filter chain for the preview player. Any unknown type gives the plain filter,
     * as NONE does. The chains need neither the context nor the event format ("square",
     * "vertical", "widescreen"): the player scales the filtered frame itself.
     */
    public static GlFilterGroup getFilterByType(Context context, int filterType, String format) {
        switch (filterType) {
            case HISTORIA:
                return new GlFilterGroup(saturation(0.7f), contrast(1.8f), new GlSepiaFilter());
            case DAYTRIP:
                return new GlFilterGroup(contrast(1.6f), brightness(0.3f));
            case RIO:
                return new GlFilterGroup(contrast(1.5f), saturation(1.7f));
            case SID:
                return new GlFilterGroup(contrast(2.0f), new GlGrayScaleFilter());
            case ALL_SEASON:
                GlVignetteFilter vignette = new GlVignetteFilter();
                vignette.setVignetteStart(0.2f);
                vignette.setVignetteEnd(0.85f);
                return new GlFilterGroup(vignette, contrast(1.6f));
            case NONE:
            default:
                return new GlFilterGroup(new GlFilter());
        }
    }

    private static GlFilter contrast(float contrast) {
        GlContrastFilter filter = new GlContrastFilter();
        filter.setContrast(contrast);
        return filter;
    }

    private static GlFilter brightness(float brightness) {
        GlBrightnessFilter filter = new GlBrightnessFilter();
        filter.setBrightness(brightness);
        return filter;
    }

    private static GlFilter saturation(float saturation) {
        GlSaturationFilter filter = new GlSaturationFilter();
        filter.setSaturation(saturation);
        return filter;
    }
}
