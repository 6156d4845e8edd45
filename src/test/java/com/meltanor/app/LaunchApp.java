/*
 * Runs the app's launcher activity under Robolectric and reports what it shows. launch resolves
 * the activity from the manifest through the package manager, builds it with the resolved intent,
 * then hands the settled window to printTexts and screenshot. The website server is started before
 * the activity and stopped in finally, even when setup or drawing throws. main runs the same test
 * outside Maven through JUnitCore and turns its result into the process exit code.
 */
package com.meltanor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import website.WebsiteServer;

/**
 * The start of the app: starts the app's website stand-in (stubs/website, which the terms panel
 * reads), resolves the manifest's LAUNCHER activity, starts it under Robolectric as the launcher
 * would (through FlockApp), lets it settle, prints the texts on screen and writes
 * target/screenshots/launch.png. Kept out of the normal test run.
 *   mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no LAUNCHER activity in the manifest");
        }
        // When several activities match, the first one the package manager returns is used.
        String activityName = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + activityName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityName);
        // The intent is addressed to the resolved activity, as the launcher's intent would be,
        // before the activity receives it.
        main.setClassName(RuntimeEnvironment.getApplication(), activityName);

        // Started before setup, so requests made while the activity starts can reach it.
        WebsiteServer.start();
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, main).setup()) {
            // setup runs create, start and resume; idling then runs what they posted to the main
            // thread, such as dialogs shown from a post.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = c.get();

            System.out.println("visible texts:");
            printTexts(activity.getWindow().getDecorView());
            // Dismissed dialogs stay in the shown list, so only those still showing are printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("dialog:");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }

            // The system property screenshot overrides the output path.
            File out = screenshot(activity,
                    new File(System.getProperty("screenshot", "target/screenshots/launch.png")));
            System.out.println("screenshot written: " + out.getAbsolutePath());
        } finally {
            WebsiteServer.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not VISIBLE, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * Draws the activity's window, then each showing dialog centred over a dimmed screen, as the
     * user would see it.
     */
    private static File screenshot(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View dialogDecor = dialog.getWindow().getDecorView();
            // Each showing dialog adds a black layer at alpha 128 of 255, so a second dialog also
            // dims the first.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            int save = canvas.save();
            // For example, a 1080x1920 window with a 900x600 dialog translates by (90, 660).
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f,
                    (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            // Restoring drops the translation, so the next dialog is centred from the origin
            // again.
            canvas.restoreToCount(save);
        }
        // If the folder can't be made, the FileOutputStream below throws instead.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    public static void main(String[] args) {
        // Pre-instrumented jars are turned off only when the caller has not set the property.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = JUnitCore.runClasses(LaunchApp.class);
        // Each failure's trace goes to stderr; the exit code is 0 only when the run succeeded.
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
