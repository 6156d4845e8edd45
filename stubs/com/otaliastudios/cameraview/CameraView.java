// Plain stand-in for the CameraView library's CameraView (the camera is a device, not rebuilt here): a plain
// view that keeps the camera settings, opens and closes with its lifecycle owner, and "captures" plain generated
// media: a picture is a solid-colour JPEG of the view's size, a video a solid-colour clip of the recorded length
// (at most the maximum duration) made by this machine's ffmpeg, with a silent sound track when audio is on. As a
// phone's camera does, it records the sensor's landscape frames and, held upright, tags the clip as turned 90°.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class CameraView extends FrameLayout {

    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;
    /** A clip has at least a few frames, however short the recording. */
    private static final long MIN_VIDEO_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> mListeners = new ArrayList<>();
    private final Map<Gesture, GestureAction> mGestures = new EnumMap<>(Gesture.class);
    private final Runnable mMaxDurationReached = this::stopVideo;
    private final LifecycleEventObserver mLifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) open();
        else if (event == Lifecycle.Event.ON_PAUSE) close();
        else if (event == Lifecycle.Event.ON_DESTROY) destroy();
    };
    private LifecycleOwner mLifecycleOwner;

    private Facing mFacing = Facing.BACK;
    private Flash mFlash = Flash.OFF;
    private Mode mMode = Mode.PICTURE;
    private Audio mAudio = Audio.ON;
    private VideoCodec mVideoCodec = VideoCodec.H_264;
    private int mVideoMaxDuration;
    private boolean mPlaySounds = true;
    private boolean mOpen;
    private File mVideoFile;
    private long mVideoStart;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The camera opens when the owner resumes, closes when it pauses, and is released when it is destroyed. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycleOwner != null) mLifecycleOwner.getLifecycle().removeObserver(mLifecycleObserver);
        mLifecycleOwner = owner;
        if (owner != null) owner.getLifecycle().addObserver(mLifecycleObserver);
    }

    private void open() {
        mOpen = true;
        // The device is held upright.
        for (CameraListener listener : listeners()) listener.onOrientationChanged(0);
    }

    /** Closing while recording ends the video, which is still delivered. */
    public void close() {
        stopVideo();
        mOpen = false;
    }

    private void destroy() {
        close();
        mListeners.clear();
        setLifecycleOwner(null);
    }

    public void addCameraListener(CameraListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        mListeners.remove(listener);
    }

    public void setFacing(Facing facing) {
        mFacing = facing;
    }

    public Facing getFacing() {
        return mFacing;
    }

    public void setFlash(Flash flash) {
        mFlash = flash;
    }

    public Flash getFlash() {
        return mFlash;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setAudio(Audio audio) {
        mAudio = audio;
    }

    public void setVideoCodec(VideoCodec codec) {
        mVideoCodec = codec;
    }

    /** In milliseconds; 0 means no limit. */
    public void setVideoMaxDuration(int videoMaxDurationMs) {
        mVideoMaxDuration = videoMaxDurationMs;
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
        mGestures.put(gesture, action);
    }

    public void setPlaySounds(boolean playSounds) {
        mPlaySounds = playSounds;
    }

    public void takePicture() {
        if (!canCapture(Mode.PICTURE)) return;
        // Back camera grey, front camera blue-grey; the flash lights the frame up.
        int color = mFacing == Facing.FRONT ? Color.rgb(96, 112, 144) : Color.rgb(112, 112, 112);
        if (mFlash == Flash.ON) color = Color.rgb(200, 200, 200);
        Bitmap frame = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        PictureResult result = new PictureResult(jpeg.toByteArray());
        mHandler.post(() -> {
            for (CameraListener listener : listeners()) listener.onPictureTaken(result);
        });
    }

    /** Records into the file until stopVideo, close, or the maximum duration. */
    public void takeVideo(File file) {
        if (mVideoFile != null || !canCapture(Mode.VIDEO)) return;
        mVideoFile = file;
        mVideoStart = SystemClock.uptimeMillis();
        if (mVideoMaxDuration > 0) mHandler.postDelayed(mMaxDurationReached, mVideoMaxDuration);
    }

    /** Ends the recording, if one runs, and writes its clip; does nothing otherwise. */
    public void stopVideo() {
        if (mVideoFile == null) return;
        mHandler.removeCallbacks(mMaxDurationReached);
        long durationMs = SystemClock.uptimeMillis() - mVideoStart;
        if (mVideoMaxDuration > 0) durationMs = Math.min(durationMs, mVideoMaxDuration);
        final File file = mVideoFile;
        mVideoFile = null;
        writeClip(file, Math.max(MIN_VIDEO_MS, durationMs));
    }

    private void writeClip(File file, long durationMs) {
        String seconds = String.format(Locale.ROOT, "%.3f", durationMs / 1000.0);
        // The encoder needs even sides; the sensor's frames are landscape.
        int shortSide = Math.max(2, Math.min(width(), height()) & ~1);
        int longSide = Math.max(2, Math.max(width(), height()) & ~1);
        boolean upright = height() > width();
        String size = longSide + "x" + shortSide;
        final File sensorFile = upright ? new File(file.getParentFile(), "sensor_" + file.getName()) : file;
        String color = mFacing == Facing.FRONT ? "0x607090" : "0x707070";
        List<String> cmd = new ArrayList<>();
        cmd.add("-y");
        cmd.add("-f"); cmd.add("lavfi");
        cmd.add("-i"); cmd.add("color=c=" + color + ":s=" + size + ":r=30");
        if (mAudio == Audio.ON) {
            cmd.add("-f"); cmd.add("lavfi");
            cmd.add("-i"); cmd.add("anullsrc=r=44100:cl=mono");
            cmd.add("-c:a"); cmd.add("aac");
        }
        cmd.add("-t"); cmd.add(seconds);
        cmd.add("-c:v"); cmd.add(encoder());
        cmd.add("-pix_fmt"); cmd.add("yuv420p");
        cmd.add(sensorFile.getAbsolutePath());
        run(cmd.toArray(new String[0]), () -> {
            if (!upright) {
                videoTaken(file);
                return;
            }
            // ffmpeg keeps a rotation tag only when copying the stream.
            run(new String[]{"-y", "-i", sensorFile.getAbsolutePath(), "-c", "copy",
                    "-metadata:s:v:0", "rotate=90", file.getAbsolutePath()}, () -> {
                sensorFile.delete();
                videoTaken(file);
            });
        });
    }

    private void run(String[] cmd, Runnable then) {
        FFmpeg.getInstance(getContext()).execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                then.run();
            }

            @Override
            public void onFailure(String message) {
                error("The video could not be written: " + message);
            }
        });
    }

    private void videoTaken(File file) {
        VideoResult result = new VideoResult(file);
        for (CameraListener listener : listeners()) listener.onVideoTaken(result);
    }

    private String encoder() {
        switch (mVideoCodec) {
            case H_264:
            default:
                return "libx264";
        }
    }

    private boolean canCapture(Mode mode) {
        if (!mOpen) {
            error("The camera is not open");
            return false;
        }
        if (mMode != mode) {
            error("Can't take a " + mode.name().toLowerCase(Locale.ROOT) + " in " + mMode + " mode");
            return false;
        }
        return true;
    }

    private void error(String message) {
        CameraException exception = new CameraException(message);
        mHandler.post(() -> {
            for (CameraListener listener : listeners()) listener.onCameraError(exception);
        });
    }

    /** A copy, since a listener may remove itself while being called. */
    private List<CameraListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    private int width() {
        return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
    }

    private int height() {
        return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
    }
}
