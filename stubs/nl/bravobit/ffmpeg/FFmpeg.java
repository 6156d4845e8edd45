// Working replacement for the FFmpeg-Android library (nl.bravobit), which no registry serves: it runs this
// machine's ffmpeg binary (Debian's /usr/bin/ffmpeg) with the given arguments on a background thread and
// reports to the handler on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.File;

public class FFmpeg {

    static final File BINARY = new File("/usr/bin/ffmpeg");

    private static FFmpeg sInstance;

    private FFmpeg() {
    }

    /**
     * The binary is the machine's own, so the context is not needed to find it.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FFmpeg();
        }
        return sInstance;
    }

    public boolean isSupported() {
        return BINARY.canExecute();
    }

    /**
     * Starts ffmpeg with the arguments (without the program name) and returns the running task.
     */
    public FFtask execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        FFtask task = new FFtask(cmd, handler);
        task.start();
        return task;
    }
}
