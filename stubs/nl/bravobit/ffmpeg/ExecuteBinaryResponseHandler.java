// Working replacement for the FFmpeg-Android library's (nl.bravobit) response handler, which no registry
// serves: the callbacks of one ffmpeg run, all called on the main thread. Override the ones needed.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line of ffmpeg's output (stdout and stderr), as it is written. */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; message is its whole output. */
    public void onSuccess(String message) {
    }

    /** ffmpeg could not start or exited with another code; message is its output or the error. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
