// Working replacement for the FFmpeg-Android library's (nl.bravobit) FFtask, which no registry serves: one run
// of the ffmpeg binary in a background thread; its output lines, result and end are posted to the main looper.
package nl.bravobit.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFtask {

    private final List<String> mCommand = new ArrayList<>();
    private final ExecuteBinaryResponseHandler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile Process mProcess;
    private volatile boolean mQuit;

    FFtask(String[] cmd, ExecuteBinaryResponseHandler handler) {
        mCommand.add(FFmpeg.BINARY.getPath());
        mCommand.addAll(Arrays.asList(cmd));
        mHandler = handler;
    }

    void start() {
        post(mHandler::onStart);
        Thread thread = new Thread(this::run, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Asks ffmpeg to stop (SIGTERM, on which it closes the output it has written so far).
     */
    public void sendQuitSignal() {
        mQuit = true;
        Process process = mProcess;
        if (process != null) {
            process.destroy();
        }
    }

    private void run() {
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            if (mQuit) throw new IOException("ffmpeg was stopped before it started");
            // stdin is empty, so a question from ffmpeg (such as overwriting a file without -y) is answered "no".
            mProcess = new ProcessBuilder(mCommand)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            if (mQuit) mProcess.destroy();
            readLines(mProcess.getInputStream(), output);
            success = mProcess.waitFor() == 0 && !mQuit;
        } catch (IOException e) {
            output.append(e.getMessage());
        } catch (InterruptedException e) {
            mProcess.destroy();
            output.append(e.getMessage());
            Thread.currentThread().interrupt();
        }
        final String message = output.toString();
        if (success) {
            post(() -> mHandler.onSuccess(message));
        } else {
            post(() -> mHandler.onFailure(message));
        }
        post(mHandler::onFinish);
    }

    /** ffmpeg ends its progress lines with '\r' and the others with '\n': both end a line here. */
    private void readLines(InputStream in, StringBuilder output) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\n' || c == '\r') {
                if (line.length() > 0) {
                    final String text = line.toString();
                    output.append(text).append('\n');
                    post(() -> mHandler.onProgress(text));
                    line.setLength(0);
                }
            } else {
                line.append((char) c);
            }
        }
        if (line.length() > 0) {
            final String text = line.toString();
            output.append(text);
            post(() -> mHandler.onProgress(text));
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
