/*
 * Checks that copying each panel filter's type into a fresh EventConfig yields the expected export
 * name. The filter factories take an Android Context, which Robolectric's application supplies.
 * The six items are built in panel order and paired as "shown=exported" strings, then compared as
 * one ordered list, so both a wrong mapping and a reordered panel fail.
 */
package com.meltanor.app.ui.edit_event.fragments.parts;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meltanor.app.db.room.EventConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filter mapping: each filter of the panel, by its shown name, to the name the export asks the server for. */
@RunWith(RobolectricTestRunner.class)
public class FilterTypeTest {

    @Test
    public void eachFilterOfThePanelGoesToTheExportUnderItsOwnName() {
        Context context = RuntimeEnvironment.getApplication();
        List<FilterItem> panel = Arrays.asList(FilterItem.createNone(context, null), FilterItem.createHistoria(context, null),
                FilterItem.createDaytrip(context, null), FilterItem.createRio(context, null), FilterItem.createSid(context, null),
                FilterItem.createAllSeason(context, null));
        List<String> exported = new ArrayList<>();
        for (FilterItem item : panel) {
            // A new config for each item keeps one filter's setting from carrying over into the
            // next comparison.
            EventConfig config = new EventConfig("event", 1);
            config.setFilterType(item.getFilterType());
            exported.add(item.getFilterName() + "=" + config.getFilterName());
        }
        // The None filter exports no name, so its config reports null and the pair reads
        // "None=null".
        assertEquals(Arrays.asList("None=null", "Historia=historia", "Day trip=daytrip", "Rio=rio", "Sid=sid",
                "All season=allseasons"), exported);
    }
}
