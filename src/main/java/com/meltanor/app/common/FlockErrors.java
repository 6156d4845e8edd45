package com.meltanor.app.common;

import com.crashlytics.android.Crashlytics;
import com.github.torindev.lgi_android.Lgi;

/**
 * Reports errors that the app survives but wants to know about: the error with what was being
 * done, by which user, in which event and where in the code.
 */
public final class FlockErrors {

    private FlockErrors() {
    }

    public static void makeCrashReport(Throwable throwable, String description, String userUuid,
                                       String eventUuid, String where) {
        String report = "ERROR REPORT: " + description
                + ", user: " + userUuid
                + ", event: " + eventUuid
                + ", where: " + where
                + ", error: " + (throwable != null ? throwable.toString() : "unknown");
        Lgi.err(report, throwable);
        Crashlytics.log(report);
        if (throwable != null) {
            Crashlytics.logException(throwable);
        }
    }
}
