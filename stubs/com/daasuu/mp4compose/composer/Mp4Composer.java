// Plain stand-in for Mp4Composer (a GL renderer, not rebuilt here): the scaling, fitting or cropping, and the
// watermark, are handed to this machine's ffmpeg (through the nl.bravobit.ffmpeg replacement), so that the
// output file really exists; the listener hears progress and the end on the main thread.
package com.daasuu.mp4compose.composer;

import android.graphics.Bitmap;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.filter.GlWatermarkFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class Mp4Composer {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public interface Listener {
        /** From 0 to 1. */
        void onProgress(double progress);

        void onCompleted();

        /**
         * Nothing in this class calls onCanceled, whereas the library's Mp4Composer reports a
         * cancel() through it.
         */
        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String mSrcPath;
    private final String mDestPath;
    private int mWidth;
    private int mHeight;
    private FillMode mFillMode = FillMode.PRESERVE_ASPECT_FIT;
    private GlWatermarkFilter mWatermark;
    private Listener mListener;

    public Mp4Composer(String srcPath, String destPath) {
        mSrcPath = srcPath;
        mDestPath = destPath;
    }

    /** The output size; without one the video keeps its own. */
    public Mp4Composer size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        mFillMode = fillMode;
        return this;
    }

    public Mp4Composer filter(GlWatermarkFilter filter) {
        mWatermark = filter;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Unlike the library's Mp4Composer, which encodes with MediaCodec and OpenGL on its own worker
     * thread, this start builds an ffmpeg command line for FFmpeg.execute, and a failure to write
     * the watermark reaches onFailed before start returns.
     */
    public Mp4Composer start() {
        final File watermarkFile;
        try {
            watermarkFile = mWatermark != null ? writeRawPicture(mWatermark.getBitmap()) : null;
        } catch (IOException e) {
            if (mListener != null) mListener.onFailed(e);
            return this;
        }
        List<String> cmd = new ArrayList<>();
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(mSrcPath);
        String video = "[0:v]";
        List<String> filters = new ArrayList<>();
        if (mWidth > 0 && mHeight > 0) {
            // The encoder needs even sides.
            int w = Math.max(2, mWidth & ~1), h = Math.max(2, mHeight & ~1);
            filters.add(video + (mFillMode == FillMode.PRESERVE_ASPECT_CROP
                    ? "scale=" + w + ":" + h + ":force_original_aspect_ratio=increase,crop=" + w + ":" + h
                    : "scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease,"
                    + "pad=" + w + ":" + h + ":(ow-iw)/2:(oh-ih)/2") + ",setsar=1[scaled]");
            video = "[scaled]";
        }
        if (watermarkFile != null) {
            Bitmap bitmap = mWatermark.getBitmap();
            cmd.add("-f"); cmd.add("rawvideo");
            cmd.add("-pix_fmt"); cmd.add("argb");
            cmd.add("-s"); cmd.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            cmd.add("-i"); cmd.add(watermarkFile.getAbsolutePath());
            // LEFT_TOP, the only position, is the top left corner.
            filters.add(video + "[1:v]overlay=0:0[marked]");
            video = "[marked]";
        }
        if (!filters.isEmpty()) {
            cmd.add("-filter_complex"); cmd.add(String.join(";", filters));
            cmd.add("-map"); cmd.add(video);
        } else {
            cmd.add("-map"); cmd.add("0:v");
        }
        cmd.add("-map"); cmd.add("0:a?");
        cmd.add("-c:v"); cmd.add("libx264");
        cmd.add("-preset"); cmd.add("veryfast");
        cmd.add("-pix_fmt"); cmd.add("yuv420p");
        cmd.add("-c:a"); cmd.add("aac");
        cmd.add(mDestPath);
        FFmpeg.getInstance(null).execute(cmd.toArray(new String[0]), new ExecuteBinaryResponseHandler() {
            private double mDurationSec;

            @Override
            public void onProgress(String message) {
                Matcher duration = DURATION.matcher(message);
                if (mDurationSec == 0 && duration.find()) mDurationSec = seconds(duration);
                Matcher time = TIME.matcher(message);
                if (mDurationSec > 0 && time.find() && mListener != null) {
                    mListener.onProgress(Math.min(1, seconds(time) / mDurationSec));
                }
            }

            @Override
            public void onSuccess(String message) {
                if (mListener != null) mListener.onCompleted();
            }

            @Override
            public void onFailure(String message) {
                if (mListener != null) mListener.onFailed(new Exception("ffmpeg failed: " + message));
            }

            @Override
            public void onFinish() {
                if (watermarkFile != null) watermarkFile.delete();
            }
        });
        return this;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    /** The picture's ARGB pixels, as ffmpeg's rawvideo "argb" reads them. */
    private static File writeRawPicture(Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer bytes = ByteBuffer.allocate(pixels.length * 4);
        bytes.asIntBuffer().put(pixels);
        File file = File.createTempFile("watermark", ".argb");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes.array());
        }
        return file;
    }
}
