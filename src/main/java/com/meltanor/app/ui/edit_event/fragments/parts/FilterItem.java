/*
 * Builds the entries of the filter panel through one factory per filter. Each factory pairs the
 * filter's constant with its localised name, read from the given context, and the preview file
 * passed in.
 */
package com.meltanor.app.ui.edit_event.fragments.parts;

import android.content.Context;

import com.meltanor.app.R;

import java.io.File;

/**
 * One entry of the filter panel: the filter type that a tap selects, its shown name and the
 * preview image made with that filter.
 */
public class FilterItem {
    private int mFilterType;
    private String mFilterName;
    private File mFilterPreview;

    /**
     * Private, so every item comes from a factory and its type and name always belong together;
     * the preview file is stored as passed, even when null.
     */
    private FilterItem(int filterType, String filterName, File filterPreview) {
        mFilterType = filterType;
        mFilterName = filterName;
        mFilterPreview = filterPreview;
    }

    public static FilterItem createNone(Context context, File preview) {
        // The name is read from resources when the item is created, so items made before a locale
        // change keep the old text.
        return new FilterItem(FilterType.NONE, context.getString(R.string.str_filter_none), preview);
    }

    public static FilterItem createHistoria(Context context, File preview) {
        return new FilterItem(FilterType.HISTORIA, context.getString(R.string.str_filter_historia), preview);
    }

    public static FilterItem createDaytrip(Context context, File preview) {
        return new FilterItem(FilterType.DAYTRIP, context.getString(R.string.str_filter_daytrip), preview);
    }

    public static FilterItem createRio(Context context, File preview) {
        return new FilterItem(FilterType.RIO, context.getString(R.string.str_filter_rio), preview);
    }

    public static FilterItem createSid(Context context, File preview) {
        return new FilterItem(FilterType.SID, context.getString(R.string.str_filter_sid), preview);
    }

    public static FilterItem createAllSeason(Context context, File preview) {
        return new FilterItem(FilterType.ALL_SEASON, context.getString(R.string.str_filter_all_season), preview);
    }

    public int getFilterType() {
        return mFilterType;
    }

    public String getFilterName() {
        return mFilterName;
    }

    /**
     * Null when the factory got null; nothing here checks that the file exists.
     */
    public File getFilterPreview() {
        return mFilterPreview;
    }
}
