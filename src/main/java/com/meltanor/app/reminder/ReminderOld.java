/*
 * schedule ignores all three of its parameters and only makes a no-argument Lgi.p() call.
 */
package com.meltanor.app.reminder;

import android.content.Context;

import com.github.torindev.lgi_android.Lgi;

public class ReminderOld {

    public static void schedule (Context context, String eventUuid, String eventTitle) {
        Lgi.p();
    }
}
