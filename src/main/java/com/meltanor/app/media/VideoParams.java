package com.meltanor.app.media;

import android.media.MediaMetadataRetriever;

import com.github.torindev.lgi_android.Lgi;

import java.io.File;

public class VideoParams {
    private int mRotation;
    private int mWidth;
    private int mHeight;
    private long mDurationInMilliseconds;
    private boolean mIsBroken = false;

    /**
     * Reads rotation, size and duration from the file's metadata. Any failure, including a missing
     * key (parsing null throws), is caught and only sets the broken flag. Setters that already ran
     * keep their values, and the rest stay 0.
     */
    public static VideoParams get(File videoFile) {
        VideoParams videoParams = new VideoParams();
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());

                String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String orientation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                long timeInMillisec = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                videoParams.setRotation(Integer.parseInt(orientation));
                videoParams.setHeight(Integer.parseInt(height));
                videoParams.setWidth(Integer.parseInt(width));
                videoParams.setDurationInMilliseconds(timeInMillisec);
            } finally {
                // Released even when reading or parsing the values fails.
                mediaMetadataRetriever.release();
            }
        } catch (Throwable err) {
            Lgi.err(err.getMessage(), err);
            // metadata could not be read, mark the video as broken
            videoParams.setBroken(true);
        }

        return videoParams;
    }

    public VideoParams() {
    }

    public VideoParams(int rotation, int width, int height) {
        this.mRotation = rotation;
        this.mWidth = width;
        this.mHeight = height;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int rotation) {
        this.mRotation = rotation;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * Height as displayed. Rotations 90 and 270 swap the sides; any other rotation value counts as
     * 0. For example, 1920x1080 at rotation 90 gives 1920.
     */
    public int getHeightConsideringRotation() {
        if (mWidth == mHeight) {
            return mHeight;
        }

        switch (mRotation) {
            case 0:
            default:
                return mHeight;
            case 180:
                return mHeight;
            case 90:
                return mWidth;
            case 270:
                return mWidth;
        }
    }

    /**
     * Width as displayed, the mirror of getHeightConsideringRotation. For example, 1920x1080 at
     * rotation 90 gives 1080.
     */
    public int getWidthConsideringRotation() {
        if (mWidth == mHeight) {
            return mWidth;
        }

        switch (mRotation) {
            default:
            case 0:
                return mWidth;
            case 180:
                return mWidth;
            case 90:
                return mHeight;
            case 270:
                return mHeight;
        }
    }

    /**
     * Rotation 0 counts as vertical only when stored height exceeds width. Rotation 180 never
     * counts, whatever the sizes.
     */
    public boolean isVertical() {
        return
                mRotation == 90 || mRotation == 270 || (
                        mRotation == 0 && mHeight > mWidth
                )
                ;
    }

    /**
     * Depends on rotation alone, so a rotation-0 clip with height > width is both vertical and
     * horizontal.
     */
    public boolean isHorizontal() {
        return (
                mRotation == 0 || mRotation == 180
        )
                ;
    }

    public boolean isSquare() {
        return mWidth == mHeight;
    }

    /**
     * Long displayed side divided by short side, so the result is at least 1 for nonzero sizes,
     * except for a clip stored taller than wide at rotation 180: it is not vertical, so it gives
     * width / height, below 1, and the scale sizes built from it keep it upright. For example,
     * 1920x1080 at rotation 90 gives 1920 / 1080 ≈ 1.78, and square or all-zero sizes give 1. A
     * zero width with nonzero height at rotation 0 divides by zero and yields infinity, not an
     * exception.
     */
    public double getSidesDiff() {
        double result = 1;
        if (isVertical()) {
            double height = getHeightConsideringRotation();
            double width = getWidthConsideringRotation();
            result = height * 1d / width * 1d;
        } else if (!isSquare()) {
            double width = getWidthConsideringRotation();
            double height = getHeightConsideringRotation();
            result = width * 1d / height * 1d;
        }
        return result;
    }

    public boolean isBroken() {
        return mIsBroken;
    }

    public void setBroken(boolean broken) {
        mIsBroken = broken;
    }

    public long getDurationInMilliseconds() {
        return mDurationInMilliseconds;
    }

    public void setDurationInMilliseconds(long durationInMilliseconds) {
        this.mDurationInMilliseconds = durationInMilliseconds;
    }
}
