// Stand-in for com.github.torindev:lgi_android's Lgi, which no registry serves: a logger that writes to
// android.util.Log under the tag "Lgi", naming the calling method, plus the clock and the short toast.
package com.github.torindev.lgi_android;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class Lgi {

    private static final String TAG = "Lgi";

    private Lgi() {
    }

    public static void p() {
        Log.d(TAG, caller());
    }

    public static void p(Object message) {
        Log.d(TAG, caller() + ": " + message);
    }

    public static void err() {
        Log.e(TAG, caller());
    }

    public static void err(String message) {
        Log.e(TAG, caller() + ": " + message);
    }

    public static void err(Throwable throwable) {
        Log.e(TAG, caller(), throwable);
    }

    public static void err(String message, Throwable throwable) {
        Log.e(TAG, caller() + ": " + message, throwable);
    }

    public static long time() {
        return System.currentTimeMillis();
    }

    public static void toastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        StackTraceElement e = trace.length > 2 ? trace[2] : trace[trace.length - 1];
        return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName();
    }
}
