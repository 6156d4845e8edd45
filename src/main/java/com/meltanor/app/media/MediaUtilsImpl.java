/*
 * Manages the app's on-disk media. It imports and captures photos into per-event folders, resizes
 * or square-crops them with Glide and bitmaps, and renders filtered preview thumbnails with
 * GPUImage. It reshapes, crops, watermarks or trims videos with Mp4Composer or FFmpeg. It also
 * lays out one part_<i> download folder per clip under the video root, each with an empty marker
 * file carrying the clip key, and later scans those folders back into ClipPart lists ordered by
 * the saved EventConfig. Most operations run blocking file work in an RxJava Observable on the io
 * scheduler and report to a listener on the Android main thread. Some state is shared across
 * calls: the latest Mp4Composer and FFmpeg task, one reused GPUImage, and mLocalExistingClipParts,
 * which the folder scan fills before getClipPartsServerSide reorders it, so the scan has to run
 * first.
 */
package com.meltanor.app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlWatermarkFilter;
import com.meltanor.app.common.KtUtilsKt;
import com.meltanor.app.common.ParsedPath;
import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.RemoteMediaItem;
import com.meltanor.app.firebase.jsonpojo.Clip;
import com.meltanor.app.firebase.jsonpojo.v2.ClipV2;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.network.TargetItemDownload;
import com.meltanor.app.ui.clip_lib.fragments.events.EventVideoCutEnd;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import org.greenrobot.eventbus.EventBus;

public class MediaUtilsImpl implements MediaUtilsContract {
    /**
     * Folder names under the media folder. Per-event photos live in events/<uuid>, clip parts in
     * videos/<uuid>, and blurred backgrounds in misc/backgrounds. PART_FOLDER_NAME is a prefix
     * that gets the clip index appended, as in part_0.
     */
    private static final String DEF_FOLDER_NAME = "events";
    private static final String CHATS_FOLDER_NAME = "chats";
    private static final String VID_FOLDER_NAME = "videos";
    private static final String PART_FOLDER_NAME = "part_";
    private static final String MISC_FOLDER_NAME = "misc";
    private static final String BLUR_FOLDER_NAME = "backgrounds";

    /**
     * Canvas sides used by processVideo and scaleVideo: 1080x1080 for square, 1080x1920 for
     * vertical and 1920x1080 for widescreen.
     */
    private static final int SIDE_1080 = 1080;
    private static final int SIDE_1920 = 1920;

    private static final int MERGE_CLIPS_AMOUNT_LIMITATION = 20;

    /**
     * Prefix of the empty marker file that prepareFolderToMovieParts writes next to each clip
     * part. getPartsFromCurrentEventVideoFolder strips this prefix to recover the clip key, so the
     * two methods must agree on it.
     */
    public static final String CLIP_LABEL_UUID = "clip_uuid_";

    /**
     * Holds the most recently started composer from addWatermark or scaleVideo. Each start
     * replaces the reference, so only the newest composer is reachable through this field.
     */
    private Mp4Composer mMp4Composer;

    /**
     * Task of the latest execFFmpegCommand call. forceStopFFmpeg can only stop this newest task,
     * because each new command overwrites the field.
     */
    private FFtask mFFtask;
    private FFmpeg mFFmpeg;
    private Context mContext;

    /**
     * Keeps the injected FFmpeg wrapper and context. The check in initFFmpeg only logs whether the
     * device supports FFmpeg and does not block construction when it does not.
     */
    public MediaUtilsImpl(FFmpeg ffmpeg, Context context) {
        this.mFFmpeg = ffmpeg;
        this.mContext = context;

        this.initFFmpeg();
    }

    @Override
    public void removeParent(File subDirFile) {
        StorageUtils.deleteDirectory(subDirFile.getParentFile());
    }

    /**
     * Created on first use by getBitmapWithFilterApplied and reused afterwards. Its current filter
     * is whatever the last call set.
     */
    private GPUImage mGPUImage;

    /**
     * Result callback for processVideo. It receives the final copied file on success, or the first
     * error from validation, scaling or copying.
     */
    private interface OnProcessVideoListener {
        void onSuccess(File file);
        void onError(Throwable throwable);
    }

    /**
     * Result callback for scaleVideo. It receives the composed output file or the composer's
     * exception.
     */
    private interface OnScaleVideoListener {
        void onSuccess(File file);
        void onError(Throwable throwable);
    }

    private boolean mIsCanceled = false;

    /**
     * Paired structures: the list fixes first-in, first-out order and the map holds the event for
     * each file. An entry is only consistent while it is present in both.
     */
    private Map<File, FlockEvent> mBusyFfmpegScaleQueue = new HashMap<>();
    private List<File> mBusyFfmpegScaleList = new ArrayList<>();

    /**
     * Pops the head of the scale queue and returns it with its event. It returns null when the
     * queue is empty. It also returns null when the head's event has no format; in that case the
     * head is dropped, so the next call moves on to the following entry.
     */
    private Pair<File, FlockEvent> checkScaleBusyQueue() {
        if (mBusyFfmpegScaleList.size() > 0) {
            File file = mBusyFfmpegScaleList.get(0);
            FlockEvent currentEvent = mBusyFfmpegScaleQueue.get(file);
            if (currentEvent == null || currentEvent.getFormat() == null || currentEvent.getFormat().length() == 0) {
                Lgi.p("format == null || format.length() == 0");
                mBusyFfmpegScaleQueue.remove(file);
                mBusyFfmpegScaleList.remove(file);
                return null;
            }
            Pair<File, FlockEvent> pair = new Pair<>(file, currentEvent);
            // The head is removed from the list by index and from the map by the removed file, so
            // both structures shrink together.
            File removedFile = mBusyFfmpegScaleList.remove(0);
            mBusyFfmpegScaleQueue.remove(removedFile);
            return pair;
        } else {
            Lgi.p("mBusyFfmpegScaleList.size() == 0");
            return null;
        }
    }

    private Disposable mMergeDisposable;


    private boolean mIsNeedToCutToSquare = false;

    @Override
    public void saveImageToNativeGallery(final File file, FlockEvent event, final OnSaveToNativeListener listener) {
        Observable
                .create((ObservableOnSubscribe<Boolean>) emitter -> {
                    MediaStore.Images.Media.insertImage(
                            mContext.getContentResolver(),
                            file.getAbsolutePath(),
                            "Flock",
                            event.getTitle()
                    );
                    emitter.onNext(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override public void onError(Throwable throwable) {
                        Lgi.err(throwable.getMessage(), throwable);
                        listener.onSuccess();
                    }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(Boolean aBoolean) {
                        listener.onSuccess();
                    }
                });
    }

    @Override
    public void importToGallery(final Uri uri, final FlockEvent event, final boolean isVideo, final long fileDate, final OnSaveToGalleryListener listener) {
        // The name is an uppercase random UUID plus the Uri's extension. For a last path segment
        // IMG_1.png it ends in .png; without a dot it falls back to .mp4 or .jpg, depending on
        // isVideo.
        final String filename = UUID.randomUUID().toString().toUpperCase() + getExtByUri(uri, isVideo);
        Observable
                .create((ObservableOnSubscribe<File>) emitter -> emitter.onNext(writeToFile(uri, event.getUUID(), filename)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override public void onError(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(File file) {
                        if (!isVideo) {
                            Lgi.p("Trying to change file date... is success? " + file.setLastModified(fileDate) + ", target date: " + new Date(fileDate).toString() + ", [" + fileDate + "]");
                            listener.onSuccess(file);
                        } else {
                            Lgi.p("Trying to change file date... is success? " + file.setLastModified(fileDate) + ", target date: " + new Date(fileDate).toString() + ", [" + fileDate + "]");
                            listener.onSuccess(file);
                        }
                    }
                });
    }

    @Override
    public void saveImageToGalleryAsync(final byte[] data, final FlockEvent event, final OnSaveToGalleryListener listener) {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread. resizeViaGlide later posts its Glide work
        // onto this handler.
        final Handler h = new Handler();
        Observable
                .create((ObservableOnSubscribe<File>) emitter -> {
                    File folder = StorageUtils.getEventFolder(mContext, event.getUUID());
                    String filename = UUID.randomUUID().toString().toUpperCase();
                    File file = new File(folder, filename + ".jpg");
                    StorageUtils.writeData(data, file);
                    emitter.onNext(file);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override public void onError(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(File file) {
                        resizeViaGlide(h, file, event, listener);
                    }
                });
    }

    @Override
    public void resizeImage(final File file, int maxSide, final int quality,
                            final OnResizeImageSuccessListener onSuccessListener, final OnFailListener onFailListener) {
        final BitmapFactory.Options bo = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so the size is known cheaply before Glide loads the real bitmap.
        bo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bo);

        int sourceWidth = bo.outWidth;
        int sourceHeight = bo.outHeight;

        int newWidth, newHeight;

        // Example: 4000x3000 with maxSide 1080 takes the landscape branch, giving width 1080 and
        // height round(1080 / 1.333) = 810. A 3000x4000 image gives 810x1080. A square image goes
        // to the else branch and becomes maxSide by maxSide.
        if (sourceWidth > sourceHeight) {
            newWidth = maxSide;
            newHeight = Math.round((newWidth * 1.f) / ((sourceWidth * 1.f) / (sourceHeight * 1.f)));
        } else {
            newHeight = maxSide;
            newWidth = Math.round((newHeight * 1.f) / ((sourceHeight * 1.f) / (sourceWidth * 1.f)));
        }

        Glide.with(mContext)
                .asBitmap()
                .load(Uri.fromFile(file))
                .into(new SimpleTarget<Bitmap>(newWidth, newHeight) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Lgi.p("Bitmap width: " + resource.getWidth() + ", height: " + resource.getHeight());

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The whole compressed image is held in memory as a byte array before it
                        // is handed to the listener.
                        resource.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                        byte[] bitmapdata = bos.toByteArray();

                        onSuccessListener.onSuccess(bitmapdata);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        onFailListener.onFail(new Exception("Unable to load image"));
                    }
                });
    }

    /**
     * Reloads the saved file through Glide at the size ImageParams derives from the file and the
     * event format. If ImageParams asks for it, it center-crops the bitmap to a square, then
     * overwrites the file in place with a quality-100 JPEG. The result or failure goes to the
     * listener on the main thread.
     */
    private void resizeViaGlide(final Handler h, final File file, final FlockEvent event, final OnSaveToGalleryListener listener) {
        final ImageParams imageParams = ImageParams.get(file, event.getFormat());
        // The Glide request is posted with a 10 ms delay onto the handler captured by the caller,
        // so it starts on that handler's thread rather than inside the current onNext.
        h.postDelayed(() -> Glide.with(mContext)
                .asBitmap()
                .load(Uri.fromFile(file))
                .into(new SimpleTarget<Bitmap>(imageParams.getWidth(), imageParams.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Lgi.p("Bitmap width: " + resource.getWidth() + ", height: " + resource.getHeight());
                        if (imageParams.isNeedToCutToSquare()) {
                            Observable
                                    .create((ObservableOnSubscribe<File>) emitter -> {
                                        Bitmap bitmap;
                                        // The square side is the shorter dimension, and the offset
                                        // centers it. For 1920x1080 the crop starts at x = 960 -
                                        // 540 = 420, y = 0 and is 1080x1080. For 1080x1920 it
                                        // starts at x = 0, y = 420.
                                        if (resource.getWidth() >= resource.getHeight()) {
                                            bitmap = Bitmap.createBitmap(resource, resource.getWidth() / 2 - resource.getHeight() / 2, 0, resource.getHeight(), resource.getHeight());
                                        } else {
                                            bitmap = Bitmap.createBitmap(resource, 0, resource.getHeight() / 2 - resource.getWidth() / 2, resource.getWidth(), resource.getWidth());
                                        }
                                        // The new JPEG is written to a tmp_ sibling first. The
                                        // original file is only deleted once that write has
                                        // finished without throwing, and the temp file then takes
                                        // the original name, so callers keep the same path.
                                        File tempFile = new File(file.getParent(), "tmp_" + file.getName());
                                        FileOutputStream fOut = new FileOutputStream(tempFile);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                        fOut.flush();
                                        fOut.close();
                                        File operatedFile = new File(file.getParent(), file.getName());
                                        file.delete();
                                        tempFile.renameTo(operatedFile);
                                        emitter.onNext(operatedFile);
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<File>() {
                                        @Override public void onError(Throwable throwable) {
                                            listener.onFail(throwable);
                                        }
                                        @Override public void onComplete() {}
                                        @Override public void onSubscribe(Disposable d) {}
                                        @Override public void onNext(File result) {
                                            listener.onSuccess(result);
                                        }
                                    });
                        } else {
                            Observable
                                    .create((ObservableOnSubscribe<File>) emitter -> {
                                        File tempFile = new File(file.getParent(), "tmp_" + file.getName());
                                        FileOutputStream fOut = new FileOutputStream(tempFile);
                                        // Without square cropping, the Glide bitmap is re-encoded
                                        // as is at quality 100 and swapped in through the same
                                        // temp-file rename.
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                        fOut.flush();
                                        fOut.close();
                                        File operatedFile = new File(file.getParent(), file.getName());
                                        file.delete();
                                        tempFile.renameTo(operatedFile);
                                        emitter.onNext(operatedFile);
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<File>() {
                                        @Override public void onError(Throwable throwable) {
                                            listener.onFail(throwable);
                                        }
                                        @Override public void onComplete() {}
                                        @Override public void onSubscribe(Disposable d) {}
                                        @Override public void onNext(File result) {
                                            listener.onSuccess(result);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onFail(new Exception("Unable to load image"));
                    }
                }), 10);
    }


    @Override
    public Map<String, File> getFilters(String eventKey) {
        Map<String, File> map = new HashMap<>();
        // getDirVideoEventRoot creates the videos/<eventKey> folders when they are missing, so
        // even this lookup can create directories.
        File filtersFolder = new File(getDirVideoEventRoot(eventKey), "filters");
        if (!filtersFolder.exists()) {
            return map;
        }
        File none = new File(filtersFolder, "NONE.jpg");
        File allSeason = new File(filtersFolder, "ALL_SEASON.jpg");
        File daytrip = new File(filtersFolder, "DAYTRIP.jpg");
        File historia = new File(filtersFolder, "HISTORIA.jpg");
        File rio = new File(filtersFolder, "RIO.jpg");
        File sid = new File(filtersFolder, "SID.jpg");

        map.put("NONE", none);
        map.put("ALL_SEASON", allSeason);
        map.put("DAYTRIP", daytrip);
        map.put("HISTORIA", historia);
        map.put("RIO", rio);
        map.put("SID", sid);

        return map;
    }

    @Override
    public boolean isFiltersExist(String eventKey) {
        File filtersFolder = new File(getDirVideoEventRoot(eventKey), "filters");
        if (!filtersFolder.exists()) {
            return false;
        }
        List<File> list = new ArrayList<>();
        list.add(new File(filtersFolder, "NONE.jpg"));
        list.add(new File(filtersFolder, "ALL_SEASON.jpg"));
        list.add(new File(filtersFolder, "DAYTRIP.jpg"));
        list.add(new File(filtersFolder, "HISTORIA.jpg"));
        list.add(new File(filtersFolder, "RIO.jpg"));
        list.add(new File(filtersFolder, "SID.jpg"));
        for (File file : list) {
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void saveUserProfileImage(String resourceUrl, final File targetFile) {
        Glide.with(mContext)
                .asBitmap()
                .load(resourceUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Observable
                                .create((ObservableOnSubscribe<Boolean>) emitter -> {
                                    int bitmapWidth = bitmap.getWidth();
                                    int bitmapHeight = bitmap.getHeight();
                                    int profilePictureSize = 196;

                                    int newWidth = profilePictureSize;
                                    int newHeight = profilePictureSize;

                                    // Example: 400x300 keeps width 196 and gets height round(196 /
                                    // 1.333) = 147. A 300x400 image gives 147x196. A square image
                                    // goes to the else branch and stays 196x196.
                                    if (bitmapWidth > bitmapHeight) {
                                        newHeight = Math.round((newWidth * 1.f) / ((bitmapWidth * 1.f) / (bitmapHeight * 1.f)));
                                    } else {
                                        newWidth = Math.round((newHeight * 1.f) / ((bitmapHeight * 1.f) / (bitmapWidth * 1.f)));
                                    }

                                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                                    writeBitmap(resized, targetFile, null);
                                    // createScaledBitmap can hand back the source itself when the
                                    // size is unchanged. The identity check keeps the bitmap that
                                    // Glide delivered from being recycled here.
                                    if (resized != bitmap) resized.recycle();

                                    emitter.onNext(true);
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }
                });
    }

    @Override
    public void createThumbnailsWithFilters(String eventKey, final Bitmap bitmap, final OnCreateThumbsListener listener) {
        Observable
                .create((ObservableOnSubscribe<Map<String, File>>) emitter -> {
                    Map<String, File> filtersMap = new HashMap<>();

                    File filtersFolder = new File(getDirVideoEventRoot(eventKey), "filters");
                    if (!filtersFolder.exists()) {
                        filtersFolder.mkdir();
                    }

                    Bitmap bmp = bitmap;
                    int w = bmp.getWidth();
                    int h = bmp.getHeight();

                    // Downscales so the longer side is 500 px. Example: 2000x1500 gives ratio 4
                    // and becomes 500x375. 1080x1920 gives ratio 3.84 and becomes 281x500. Smaller
                    // bitmaps are used as they are.
                    if (Math.max(w, h) > 500) {
                        double ratio;
                        if (w > h) {
                            ratio = (w * 1.d) / (500.d);
                        } else {
                            ratio = (h * 1.d) / (500.d);
                        }

                        int newWidth = (int) Math.round((w * 1.d) / ratio);
                        int newHeight = (int) Math.round((h * 1.d) / ratio);

                        bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
                    }

                    // NONE
                    File noneFile = new File(filtersFolder, "NONE.jpg");
                    // The unfiltered preview is just the (possibly downscaled) bitmap written at
                    // JPEG quality 85, with no listener, so write errors are only logged.
                    writeBitmap(bmp, noneFile, null);
                    filtersMap.put("NONE", noneFile);

                    // ALL SEASON Filter
                    GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(new PointF(.5f, .5f),
                            new float[]{.0f, .0f, .0f}, .2f, .85f);
                    // Each preset starts again from bmp and chains its filters, each step feeding
                    // its output bitmap into the next. bmp is never filtered in place, so every
                    // preset sees the same base image.
                    Bitmap bitmapAllSeason = getBitmapWithFilterApplied(mContext, bmp, vignetteFilter);

                    GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.6f);
                    bitmapAllSeason = getBitmapWithFilterApplied(mContext, bitmapAllSeason, contrastFilter);

                    File allSeasonFile = new File(filtersFolder, "ALL_SEASON.jpg");
                    writeBitmap(bitmapAllSeason, allSeasonFile, null);
                    // Only the final bitmap of each chain is recycled after writing. bmp itself is
                    // not recycled, because when no downscale happened it is the caller's bitmap.
                    bitmapAllSeason.recycle();
                    filtersMap.put("ALL_SEASON", allSeasonFile);


                    // DAYTRIP Filter

                    GPUImageContrastFilter contrastFilter2 = new GPUImageContrastFilter(1.6f);
                    Bitmap bitmapContrast = getBitmapWithFilterApplied(mContext, bmp, contrastFilter2);

                    GPUImageBrightnessFilter brightnessFilter2 = new GPUImageBrightnessFilter(0.3f);
                    bitmapContrast = getBitmapWithFilterApplied(mContext, bitmapContrast, brightnessFilter2);

                    GPUImageSoftLightBlendFilter softLightFilter = new GPUImageSoftLightBlendFilter();
                    bitmapContrast = getBitmapWithFilterApplied(mContext, bitmapContrast, softLightFilter);

                    File daytrip = new File(filtersFolder, "DAYTRIP.jpg");
                    writeBitmap(bitmapContrast, daytrip, null);
                    bitmapContrast.recycle();
                    filtersMap.put("DAYTRIP", daytrip);


                    // HISTORIA filter

                    GPUImageSaturationFilter saturationFilter3 = new GPUImageSaturationFilter(0.7f);
                    Bitmap bitmapHistoria = getBitmapWithFilterApplied(mContext, bmp, saturationFilter3);

                    GPUImageContrastFilter contrastFilter3 = new GPUImageContrastFilter(1.8f);
                    bitmapHistoria = getBitmapWithFilterApplied(mContext, bitmapHistoria, contrastFilter3);

                    GPUImageSepiaToneFilter sepiaFilter3 = new GPUImageSepiaToneFilter(0.6f);
                    bitmapHistoria = getBitmapWithFilterApplied(mContext, bitmapHistoria, sepiaFilter3);

                    File historia = new File(filtersFolder, "HISTORIA.jpg");
                    writeBitmap(bitmapHistoria, historia, null);
                    bitmapHistoria.recycle();
                    filtersMap.put("HISTORIA", historia);


                    // RIO FILTER
                    GPUImageContrastFilter contrastFilter4 = new GPUImageContrastFilter(1.5f);
                    Bitmap bitmapRio = getBitmapWithFilterApplied(mContext, bmp, contrastFilter4);

                    GPUImageSaturationFilter saturationFilter4 = new GPUImageSaturationFilter(1.7f);
                    bitmapRio = getBitmapWithFilterApplied(mContext, bitmapRio, saturationFilter4);

                    File rio = new File(filtersFolder, "RIO.jpg");
                    writeBitmap(bitmapRio, rio, null);
                    bitmapRio.recycle();
                    filtersMap.put("RIO", rio);

                    // SID
                    GPUImageContrastFilter contrastFilter5 = new GPUImageContrastFilter(2.0f);
                    Bitmap bitmapSid = getBitmapWithFilterApplied(mContext, bmp, contrastFilter5);

                    GPUImageGrayscaleFilter grayscaleFilter5 = new GPUImageGrayscaleFilter();
                    bitmapSid = getBitmapWithFilterApplied(mContext, bitmapSid, grayscaleFilter5);

                    File sidFile = new File(filtersFolder, "SID.jpg");
                    writeBitmap(bitmapSid, sidFile, null);
                    bitmapSid.recycle();
                    filtersMap.put("SID", sidFile);

                    emitter.onNext(filtersMap);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, File>>() {
                    @Override public void onError(Throwable throwable) { listener.onFail(throwable); }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(Map<String, File> filtersMap) { listener.onSuccess(filtersMap); }
                });
    }


    /**
     * Applies one filter through the shared GPUImage, creating it from the application context on
     * first use. setFilter replaces the previous filter on that single instance, so calls are
     * expected to run one after another, as they do inside createThumbnailsWithFilters.
     */
    private Bitmap getBitmapWithFilterApplied(Context context, Bitmap bitmap, GPUImageFilter filter) {
        if (mGPUImage == null) {
            mGPUImage = new GPUImage(context.getApplicationContext());
        }
        mGPUImage.setFilter(filter);
        return mGPUImage.getBitmapWithFilterApplied(bitmap);
    }

    @Override
    public String getUuidFromFileName(File file) {
        if (file != null) {
            String path = file.getName();
            String[] parts = path.split("\\.");
            if (parts.length > 1) {
                int indexUUid = parts.length - 2;
                return parts[indexUUid];
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public File getOutputVideoFile(String eventUUID) {
        return getOutputMediaFile(MEDIA_TYPE_VIDEO_SRC, eventUUID);
    }

    @Override
    public File getTempOutputVideoFile() {
        return getOutputMediaFile(MEDIA_TYPE_VIDEO_TEMP, DIR_MEDIA_TEMP);
    }

    @Override
    public void initFFmpeg() {
        if (FFmpeg.getInstance(mContext).isSupported()) {
            Lgi.p("FFmpeg is supported.");
        } else {
            Lgi.p("FFmpeg IS NOT supported.");
        }
    }


    @Override
    public void addWatermark(File srcVideo, File dstVideo, Bitmap watermark, final OnFinishListener listener) {
        mMp4Composer = new Mp4Composer(srcVideo.getAbsolutePath(), dstVideo.getAbsolutePath())
                .filter(new GlWatermarkFilter(watermark, GlWatermarkFilter.Position.LEFT_TOP))
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {}

                    @Override
                    public void onCompleted() {
                        listener.onSuccess(dstVideo);
                    }

                    @Override
                    public void onCanceled() {}

                    @Override
                    public void onFailed(Exception exception) {
                        listener.onFail(exception);
                    }
                })
                .start();
    }


    /**
     * Reshapes a video to the canvas of the chosen format. It validates the format and the source,
     * works out a target size, scales into a temp file next to the source, copies that to dstVideo
     * and deletes the intermediate files. Each failure stops the chain and goes to
     * listener.onError.
     */
    private void processVideo(File srcVideo, final File dstVideo, String videoFormat, final OnProcessVideoListener listener) {
        // Only square, vertical and widescreen pass. An invalid format is reported before the
        // source is read.
        if (!isFormatValid(videoFormat)) {
            listener.onError(new Exception("Invalid format"));
            return;
        }

        // VideoParams reads the source's dimensions. A broken result stops the chain early, so no
        // temp file is created.
        VideoParams videoParams = VideoParams.get(srcVideo);
        if (videoParams.isBroken()) {
            listener.onError(new Exception("Something wrong with video source"));
            return;
        }

        final double sidesCoefficient = videoParams.getSidesDiff();


        int newHeight = 0;
        int newWidth = 0;

        // Worked sizes with coefficient c. Vertical source: widescreen with c = 1.5 gives
        // 720x1080; another format with c = 1.5 gives 1080x1620; c = 2.0 gives 960x1920. Square
        // source: 1080x1080. Other sources: vertical format with c = 1.5 gives 1080x720; otherwise
        // c = 1.5 gives 1620x1080 and c = 2.0 gives 1920x960.
        if (videoParams.isVertical()) {
            if (videoFormat.equals("widescreen")) {
                newWidth = (int) Math.round((SIDE_1080 / (sidesCoefficient * 1.d)));
                newHeight = SIDE_1080;
            } else if (sidesCoefficient < (16.d / 9.d)) {
                newHeight = (int) Math.round(SIDE_1080 * sidesCoefficient);
                newWidth = SIDE_1080;
            } else {
                newWidth = (int) Math.round((SIDE_1920 / (sidesCoefficient * 1.d)));
                newHeight = SIDE_1920;
            }
        } else if (videoParams.isSquare()) {
            newWidth = SIDE_1080;
            newHeight = SIDE_1080;
        } else if (videoFormat.equals("vertical")) {
            newHeight = (int) Math.round((SIDE_1080 / (sidesCoefficient * 1.d)));
            newWidth = SIDE_1080;
        } else if (sidesCoefficient < (16.d / 9.d)) {
            newWidth = (int) Math.round(SIDE_1080 * sidesCoefficient);
            newHeight = SIDE_1080;
        } else {
            newHeight = (int) Math.round((SIDE_1920 / (sidesCoefficient * 1.d)));
            newWidth = SIDE_1920;
        }

        // The temp name is a random UUID plus the part of the source name after its first dot, so
        // the source name must contain a dot. clip.mp4 gives <UUID>.mp4.
        final File tmpDstVideo = new File(srcVideo.getParent(), UUID.randomUUID().toString().toUpperCase() + "." + srcVideo.getName().split("\\.")[1]);

        Lgi.p("File: " + srcVideo.getName() + ", format: " + videoFormat.toUpperCase() + ", newW1 = " + newWidth + ", newH1 = " + newHeight);

        // scaleVideo already deletes the source when it completes. The exists check in onSuccess
        // therefore just covers that case, and the temp file is removed only after its copy to
        // dstVideo succeeded.
        scaleVideo(newWidth, newHeight, videoFormat, srcVideo, tmpDstVideo, new OnScaleVideoListener() {
            @Override
            public void onSuccess(final File file) {
                if (srcVideo.exists()) {
                    srcVideo.delete();
                }
                copyToDst(file, dstVideo, new OnCopyFileListener() {
                    @Override
                    public void onSuccess(File finalVideo) {
                        if (file.exists()) {
                            file.delete();
                        }
                        listener.onSuccess(finalVideo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
            }
        });
    }

    /**
     * Composes srcVideo into dstVideo with Mp4Composer on a canvas chosen by format, fitting the
     * picture without cropping. The source is deleted once composing completes.
     */
    private void scaleVideo(int w1, int h1, String format, final File srcVideo, final File dstVideo, final OnScaleVideoListener listener) {
        final Handler handler = new Handler();
        Handler handler2 = new Handler();

        int w2 = SIDE_1920;
        int h2 = SIDE_1080;

        // Canvas per format: square 1080x1080, vertical 1080x1920, widescreen 1920x1080. An
        // unknown format is only logged and keeps the 1920x1080 default, so composing still
        // starts.
        switch (format) {
            case "square":
                w2 = SIDE_1080;
                h2 = SIDE_1080;
                break;
            case "vertical":
                w2 = SIDE_1080;
                h2 = SIDE_1920;
                break;
            case "widescreen":
                w2 = SIDE_1920;
                h2 = SIDE_1080;
                break;
            default:
                Exception exception = new Exception("Invalid format");
                Lgi.err(exception.getMessage(), exception);
        }

        File TEMP_VIDEO_FILE = new File(srcVideo.getParent(), "TEMP_" + srcVideo.getName());

        mMp4Composer = new Mp4Composer(srcVideo.getAbsolutePath(), dstVideo.getAbsolutePath())
                .size(w1, h1)
                .size(w2, h2)
                .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {}

                    // The source is removed before the listener runs, so callers must not expect
                    // srcVideo to exist afterwards.
                    @Override
                    public void onCompleted() {
                        srcVideo.delete();
                        listener.onSuccess(dstVideo);
                    }

                    @Override
                    public void onCanceled() {}

                    @Override
                    public void onFailed(Exception exception) {
                        Lgi.p("mp4composer_error1");
                        listener.onError(exception);
                    }
                })
                .start();
    }

    @Override
    public void copyToDst(final File src, final File dst, final OnCopyFileListener listener) {
        Observable
                .create((ObservableOnSubscribe<File>) emitter -> {
                    copyFile(src, dst);
                    emitter.onNext(dst);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        listener.onSuccess(file);
                    }
                });
    }


    /**
     * Waiting crop requests. The list gives the order and the map holds each request's parameters,
     * keyed by source file. After every successful crop, cropVideoViaFfmpeg takes the head of this
     * queue and starts it.
     */
    private List<File> mBusyCropVideoList = new ArrayList<>();
    private Map<File, CropVideoHolder> mBusyCropVideo = new HashMap<>();

    @Override
    public void cropVideoViaFfmpeg(final File srcVideo, final int srcWidth, final int srcHeight, final boolean isVertical, final OnFileDoneListener onFileDone, final OnFailListener onFailListener) {
        final File skipVideo = new File(srcVideo.getParent(), "SKIP_" + srcVideo.getName());

        int paddingVertical = 0, paddingHorizontal = 0;

        // Padding is the difference between the two sides. Example: isVertical with 1080x1920
        // gives paddingVertical 840, so the crop is in_w-0:in_h-840, which is 1080x1080. Not
        // vertical with 1920x1080 gives in_w-840:in_h-0. Without x and y, FFmpeg's crop centers
        // the window.
        if (isVertical) {
            if (srcHeight > srcWidth) {
                paddingVertical = srcHeight - srcWidth;
            } else {
                paddingVertical = srcWidth - srcHeight;
            }
        } else {
            if (srcHeight > srcWidth) {
                paddingHorizontal = srcHeight - srcWidth;
            } else {
                paddingHorizontal = srcWidth - srcHeight;
            }
        }

        // ultrafast trades file size for speed, and -c:a copy keeps the audio stream as is. There
        // is no -y flag, so an existing SKIP_ file is not silently overwritten by FFmpeg.
        String[] cmd = new String[]{
                "-i", srcVideo.getAbsolutePath(),
                "-filter:v", "crop=in_w-" + paddingHorizontal + ":in_h-" + paddingVertical,
                "-codec:v", "libx264", "-profile:v", "high", "-preset", "ultrafast",
                "-c:a", "copy", skipVideo.getAbsolutePath()};

        execFFmpegCommand(cmd, new FfmpegListener() {
            @Override public void onSuccess() {
                // The source is deleted and the cropped file renamed into its place, so onFileDone
                // gets a file at the original path.
                final File dstVideo = new File(srcVideo.getParent(), srcVideo.getName());
                srcVideo.delete();
                skipVideo.renameTo(dstVideo);
                onFileDone.onSuccess(dstVideo);

                // Starts the oldest waiting request with the same callbacks, then removes it from
                // both the list and the map. A head without a holder is still removed, so the
                // queue cannot stall on it.
                if (mBusyCropVideoList.size() > 0) {
                    File newSource = mBusyCropVideoList.get(0);
                    CropVideoHolder holder = mBusyCropVideo.get(newSource);
                    if (holder != null) {
                        cropVideoViaFfmpeg(
                                holder.getSrcFile(),
                                holder.getWidth(),
                                holder.getHeight(),
                                holder.isPortrait(),
                                onFileDone,
                                onFailListener
                        );
                    }

                    mBusyCropVideoList.remove(0);
                    mBusyCropVideo.remove(newSource);
                }
            }

            @Override
            public void onFailure(String message) {
                onFailListener.onFail(new Exception(message));
            }

            @Override public void onProgress(String message) {}
            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void cropVideoNew(final File srcVideo, final int srcWidth, final int srcHeight, final boolean isVertical, final OnCropListener listener) {
        final File skipVideo = new File(srcVideo.getParent(), "SKIP_" + srcVideo.getName());

        // Example: 1920x1080 gives a 1080x1080 output, and PRESERVE_ASPECT_CROP trims 420 px from
        // each side.
        int maxSize = Math.min(srcWidth, srcHeight);

        new Mp4Composer(srcVideo.getAbsolutePath(), skipVideo.getAbsolutePath())
                .size(maxSize, maxSize)
                .fillMode(FillMode.PRESERVE_ASPECT_CROP)
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {

                    }

                    @Override
                    public void onCompleted() {
                        final File dstVideo = new File(srcVideo.getParent(), srcVideo.getName());
                        srcVideo.delete();
                        skipVideo.renameTo(dstVideo);

                        Lgi.p("Video cropping is finished");

                        listener.onSuccess(dstVideo);
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Lgi.p("mp4composer_error1");
                        listener.onError(exception);
                    }
                }).start();
    }


    @Override
    public void trimVideo(final File srcFile, final int startMs, final int endMs, final long targetSavedTime) {
        String[] parts = srcFile.getName().split("\\.");
        // The extension is the name part after the first dot, so the source name must contain one;
        // clip.mp4 keeps mp4.
        String filename = UUID.randomUUID().toString().toUpperCase() + "." + parts[1];
        final File dstFile = new File(srcFile.getParent() + File.separator + filename);

        // Times are integer seconds. startMs 2500 and endMs 7900 give -ss 2 and -t 5. -ss placed
        // before -i makes FFmpeg seek in the input. The video is re-encoded as MPEG-4 at 2097152
        // b/s (2 × 1024 × 1024); the audio is 48 kb/s stereo at 48 kHz.
        String[] cmd = new String[]{
                "-ss", "" + startMs / 1000,
                "-y",
                "-i", srcFile.getAbsolutePath(),
                "-t", "" + (endMs - startMs) / 1000,
                "-vcodec", "mpeg4",
                "-b:v", "2097152",
                "-b:a", "48000",
                "-ac", "2",
                "-ar", "48000",
                dstFile.getAbsolutePath()
        };

        execFFmpegCommand(cmd, new FfmpegListener() {
            @Override
            public void onSuccess() {
                // The source is removed before the event is posted, so subscribers see only the
                // new file. A failed setLastModified is logged but still posts success.
                srcFile.delete();
                Lgi.p("Trying to change file date... is success? " + dstFile.setLastModified(targetSavedTime) + ", target date: " + new Date(targetSavedTime).toString() + ", [" + targetSavedTime + "]");
                EventBus.getDefault().post(new EventVideoCutEnd(dstFile.getAbsolutePath(), targetSavedTime));
            }

            // A failure posts the same event with a null path, so the caller stops waiting.
            @Override public void onFailure(String message) {
                EventBus.getDefault().post(new EventVideoCutEnd(null, targetSavedTime));
            }
            @Override public void onProgress(String message) {}
            @Override
            public void onFinish() {

            }
        });
    }



    /**
     * Null, empty and unknown values are all rejected, and the comparison is case-sensitive, so
     * Square fails.
     */
    private boolean isFormatValid(String videoFormat) {
        return videoFormat != null
                && videoFormat.length() != 0
                && (videoFormat.equals("square") || videoFormat.equals("vertical") || videoFormat.equals("widescreen"));
    }

    @Override
    public void removeMediaFolder(String eventUuid) {
        File contactFolder = new File(getMediaFolder(), DEF_FOLDER_NAME);
        File dirEvent = new File(contactFolder, eventUuid);
        if (dirEvent.exists() && dirEvent.isDirectory()) {
            for (File file : dirEvent.listFiles()) {
                file.delete();
            }
        }
        dirEvent.delete();
    }

    @Override
    public String getExtByUrl(String url) {
        StringBuilder sb = new StringBuilder("");
        int index = url.indexOf("?");
        if (index >= 0) {
            for(int i = index-1; i > 0; i--) {
                sb.insert(0, url.charAt(i));
                if (url.charAt(i) == '.') {
                    break;
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Extracts elapsed time in milliseconds from an FFmpeg progress line, using the first token
     * that contains time. It returns 0 when there is no such token or it cannot be parsed.
     */
    private long getTimeByFFmpegProgressString(String message) {
        long result = 0;
        String[] arr = message.split(" ");
        String preResult = "";

        for (String s : arr) {
            if (s.contains("time")) {
                preResult = s;
                break;
            }
        }

        if (preResult.length() > 0) {
            if (preResult.contains("=")) {
                try {
                    // Example: time=00:01:02.50 gives 0 h, 1 min and 2 s. The fraction 50 plus an
                    // appended 0 becomes 500 ms, for a total of 62500. Anything past 11 characters
                    // is cut off before splitting.
                    String timeProgress = preResult.split("=")[1];
                    timeProgress = timeProgress.length() > 11 ? timeProgress.substring(0, 11) : timeProgress;
                    int hours = Integer.parseInt(timeProgress.split(":")[0]);
                    int minutes = Integer.parseInt(timeProgress.split(":")[1]);
                    int seconds = Integer.parseInt(timeProgress.split(":")[2].split("\\.")[0]);
                    int millis = Integer.parseInt(timeProgress.split(":")[2].split("\\.")[1] + "0");
                    result = hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000 + millis;
                } catch (Exception exception) {
                    Lgi.p("ERROR: " + exception.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Writes the bytes to the named file in the event folder, creating the folder as needed. It
     * returns null when the folder cannot be created.
     */
    private File writeToFile(byte[] data, String eventUuid, String filename) throws IOException {
        File outputFile = getOutputMediaFile(eventUuid, filename);
        if (outputFile == null) {
            Lgi.err("Error creating media file, check storage permissions");
            return null;
        }
        StorageUtils.writeData(data, outputFile);
        return outputFile;
    }

    /**
     * Same as the byte writer above, but the file name is a fresh UUID .jpg from getFileByType.
     */
    private File writeImageToFile(byte[] data, String eventUuid) throws IOException {
        File outputFile = getOutputMediaFile(MEDIA_TYPE_IMAGE, eventUuid);
        if (outputFile == null) {
            Lgi.err("Error creating media file, check storage permissions");
            return null;
        }
        StorageUtils.writeData(data, outputFile);
        return outputFile;
    }

    /**
     * Copies the file into a new UUID .jpg in the event folder using a single channel transfer of
     * the whole source size. Both channels are closed in finally, whether or not the copy
     * succeeded.
     */
    private File copyFileToEvent(File file, String eventUuid) {
        File dst = getOutputMediaFile(MEDIA_TYPE_IMAGE, eventUuid);
        if (dst == null) {
            Lgi.err("Error creating media file, check storage permissions");
            return null;
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(file).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {
            Lgi.err(e.getMessage(), e);
        } finally {
            try {
                if(inChannel != null) inChannel.close();
                if(outChannel != null) outChannel.close();
            } catch (Exception e) {
                Lgi.err(e.getMessage(), e);
            }
        }
        return dst;
    }

    /**
     * Resolves the destination as in the byte overload, then streams the Uri's content into it.
     * Stream errors propagate from writeDataByUri as RuntimeException.
     */
    private File writeToFile(Uri uri, String eventUuid, String filename) {
        File outputFile = getOutputMediaFile(eventUuid, filename);
        if (outputFile == null) {
            Lgi.err("Error creating media file, check storage permissions");
            return null;
        }
        writeDataByUri(uri, outputFile);
        return outputFile;
    }

    /**
     * Takes the extension from the Uri's last path segment, searching backwards for a dot. A dot
     * at index 0 is not considered, so .hidden gets the default. Segments without a dot, such as
     * numeric content ids, fall back to .mp4 or .jpg.
     */
    private String getExtByUri(Uri uri, boolean isVideo) {
        String path = uri.getLastPathSegment();

        Lgi.p("!!! URI !!! > " + path);
        Lgi.p("!!! uri last path segment !!! > " + uri.getLastPathSegment());

        int index = -1;
        for(int i = path.length() - 1; i > 0; i--) {
            if (path.charAt(i) == '.') {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            return path.substring(index);
        } else {
            return isVideo ? ".mp4" : ".jpg";
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 85, overwriting the file. With a listener it reports
     * the file or the IO error; with null, errors are only logged.
     */
    final void writeBitmap(final Bitmap bitmap, final File file, final OnFinishListener listener) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
            if (listener != null) {
                listener.onSuccess(file);
            }
        } catch (FileNotFoundException e) {
            Lgi.err("File not found: " + e.getMessage());
            Lgi.err(e);
            if (listener != null) {
                listener.onFail(e);
            }
        } catch (IOException e) {
            Lgi.err("Error accessing file: " + e.getMessage());
            Lgi.err(e);
            if (listener != null) {
                listener.onFail(e);
            }
        }
    }

    private void writeDataByUri(Uri uri, File file) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            InputStream is = mContext.getContentResolver().openInputStream(uri);
            // A null stream leaves the target untouched. Errors here are logged and rethrown to
            // the caller.
            if (is == null) {
                Lgi.err("Error, something wron with uri");
                throw new IOException("Unable to open uri");
            }
            bis = new BufferedInputStream(is);
            // Opening with append false truncates any existing file, so a rerun replaces rather
            // than extends the content.
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (Exception e) {
            Lgi.err(e.getMessage(), e);
            // Wrapping in an unchecked exception lets callers inside an Observable create block
            // surface the failure as onError without declaring IOException.
            throw new RuntimeException(e);
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                Lgi.err(e.getMessage(), e);
            }
        }
    }

    /**
     * Selectors for getFileByType: a UUID .jpg, a UUID .mp4 for either the source or the temp
     * video type, or a TEMP_IMG_ UUID .jpg.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO_SRC = 2;
    private static final int MEDIA_TYPE_VIDEO_TEMP = 3;
    private static final int MEDIA_TYPE_IMAGE_TEMP = 4;

    /**
     * Sentinel event id. The int overload of getOutputMediaFile maps it to the media folder
     * itself; the String overload maps it to a temp subfolder.
     */
    private static final String DIR_MEDIA_TEMP = "temp";

    /**
     * Builds a typed random file path in events/<eventUuid>, or in the media root for the temp
     * sentinel, creating directories as needed. It returns null for a null id or when mkdirs
     * fails.
     */
    private File getOutputMediaFile(int mediaType, String eventUuid) {
        if (eventUuid == null) {
            return null;
        }
        String path = DEF_FOLDER_NAME + File.separator + eventUuid;
        if (eventUuid.equals(DIR_MEDIA_TEMP)) {
            path = "";
        }
        File mediaStorageDir = new File(getMediaFolder(), path);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Lgi.err("failed to create directory > " + mediaStorageDir.getAbsolutePath());
                return null;
            }
        }
        Lgi.p("directory successfully created > " + mediaStorageDir.getAbsolutePath());
        return getFileByType(mediaType, mediaStorageDir.getPath());
    }

    /**
     * Like the int overload, but uses the given file name. The temp sentinel maps to a temp
     * subfolder instead of the media root.
     */
    private File getOutputMediaFile(String eventUuid, String fileName) {
        if (eventUuid == null) {
            return null;
        }
        String path = eventUuid.equals(DIR_MEDIA_TEMP) ? DIR_MEDIA_TEMP : DEF_FOLDER_NAME + File.separator + eventUuid;
        File mediaStorageDir = new File(getMediaFolder(), path);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Lgi.err("failed to create directory > " + mediaStorageDir.getAbsolutePath());
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    @Override
    public File getDirVideoEventRoot(String eventUuid) {
        File dirVideo = new File(getMediaFolder(), VID_FOLDER_NAME);
        // File.delete removes a directory only when it is empty. A populated videos folder
        // therefore survives this step and is reused, while an empty folder or a plain file of
        // that name is removed and then recreated by mkdir.
        if (dirVideo.exists()) {
            dirVideo.delete();
        }
        if (!dirVideo.exists() && !dirVideo.mkdir()) {
            return null;
        }

        File dirEvent = new File(dirVideo, eventUuid);
        if (!dirEvent.exists() && !dirEvent.mkdir()) {
            return null;
        }

        return dirEvent;
    }

    @Override
    public boolean isFolderToMoviePartsExist(String eventUuid) {
        File videoRootFolder = new File(getMediaFolder(), VID_FOLDER_NAME);
        if (!videoRootFolder.exists()) {
            return false;
        }
        File eventPartsFolder = new File(videoRootFolder, eventUuid);
        if (!eventPartsFolder.exists()) {
            return false;
        }
        return true;
    }

    @Override
    public void prepareFolderToMovieParts(final MediaClipsV2 mediaClipsVersion2, final OnDestinationFilesListener onSuccessCallback, final OnFailListener onFailCallback) {
        Observable
                .create((ObservableOnSubscribe<List<TargetItemDownload>>) emitter -> {

                    File videoRootFolder = StorageUtils.getVideoRootFolder(mContext);

                    if (videoRootFolder == null) {
                        emitter.onError(new Exception("Can't create main video folder"));
                        return;
                    }

                    File eventVideoFolder = new File(videoRootFolder, mediaClipsVersion2.getEventKey());

                    int countTime = 0;

                    // The old folder is deleted in up to 10 rounds, 256 ms apart, about 2.5 s at
                    // most. If it still exists after that, the mkdir below fails and the caller
                    // gets an error.
                    while (countTime < 10 && eventVideoFolder.exists()) {
                        StorageUtils.deleteDirectory(eventVideoFolder);
                        Thread.sleep(256);
                        countTime++;
                    }

                    if (!eventVideoFolder.mkdir()) {
                        emitter.onError(new Exception("Can't create event video folder... Event UUID: (" + mediaClipsVersion2.getEventKey() + ")"));
                        return;
                    }

                    List<TargetItemDownload> localDestinations = new ArrayList<>();

                    // A null clip list is treated as empty: the folder is still recreated and an
                    // empty target list is emitted.
                    List<ClipV2> eventClips = mediaClipsVersion2.getClips() != null ? mediaClipsVersion2.getClips() : new ArrayList<>();

                    for (int i = 0; i < eventClips.size(); i++) {
                        ClipV2 clip = eventClips.get(i);
                        File partVideoFolder = new File(eventVideoFolder, PART_FOLDER_NAME + i);

                        if (!partVideoFolder.exists() && !partVideoFolder.mkdir()) {
                            emitter.onError(new Exception("Can't create subdir for event video folder"));
                            return;
                        }

                        // Example: clip 0 with key K gets part_0/part_0.mp4 as its download target
                        // and part_0/clip_uuid_K.txt as its marker. The index, not the key, names
                        // the folder, so list order decides folder names.
                        String dstPath = partVideoFolder.getPath() + File.separator + PART_FOLDER_NAME + i + ".mp4";
                        File dstFile = new File(dstPath);

                        String fileUuidFromUri = clip.getClipKey();

                        String uuidPath = partVideoFolder.getPath() + File.separator + CLIP_LABEL_UUID + fileUuidFromUri + ".txt";
                        File uuidFile = new File(uuidPath);
                        // The marker has no content; its name is what carries the clip key back to
                        // getPartsFromCurrentEventVideoFolder.
                        uuidFile.createNewFile();

                        localDestinations.add(new TargetItemDownload(clip.getAssetDownloadUri(), clip.getAssetDownloadUrl(), dstFile, clip.getClipKey()));
                    }

                    emitter.onNext(localDestinations);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TargetItemDownload>>() {
                    @Override public void onError(Throwable throwable) { onFailCallback.onFail(throwable);}
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(List<TargetItemDownload> destinationFiles) {
                        onSuccessCallback.onSuccess(destinationFiles);
                    }
                });
    }



    /**
     * The clip parts found by the last folder scan. getPartsFromCurrentEventVideoFolder replaces
     * it, getClipPartsServerSide sorts or reorders it in place of the old list, and both read it
     * on different threads through the Rx chains.
     */
    private List<ClipPart> mLocalExistingClipParts = new ArrayList<>();



    /**
     * Merges items by media-file uuid. Local items win; a remote item is converted and added only
     * when its uuid is not already present. Because HashMap order is arbitrary, the final
     * sortOldToNew sets the order.
     */
    private List<LocalMediaItem> getMergedLocalRemoteList(List<LocalMediaItem> local, List<RemoteMediaItem> remote) {
        List<LocalMediaItem> compoundList = new ArrayList<>();
        Map<String, LocalMediaItem> compoundMap = new HashMap<>();

        for (LocalMediaItem item : local) {
            compoundMap.put(item.getUuidMediaFile(), item);
        }
        for (RemoteMediaItem item : remote) {
            if (!compoundMap.containsKey(item.getUUID())) {
                LocalMediaItem localItem = LocalMediaItem.create(item);
                compoundMap.put(localItem.getUuidMediaFile(), localItem);
            }
        }
        for (Map.Entry<String, LocalMediaItem> entry : compoundMap.entrySet()) {
            compoundList.add(entry.getValue());
        }

        LocalMediaItem.sortOldToNew(compoundList);

        return compoundList;
    }

    @Override
    public void getPartsFromCurrentEventVideoFolder(final String eventKey, final EventConfig config, final List<LocalMediaItem> local, final List<RemoteMediaItem> remote, final OnEditContainerListener listener) {
        Observable
                .create((ObservableOnSubscribe<List<ClipPart>>) emitter -> {
                    List<ClipPart> parts = new ArrayList<>();
                    List<LocalMediaItem> merged = getMergedLocalRemoteList(local, remote);

                    File rootFolder = StorageUtils.getVideoRootFolder(mContext);
                    if (rootFolder == null) {
                        emitter.onError(new Exception("Video root folder doesn't exist"));
                        return;
                    }
                    File eventFolder = new File(rootFolder, eventKey);
                    if (!eventFolder.exists()) {
                        emitter.onError(new Exception("Event video folder doesn't exists"));
                        return;
                    }
                    File[] dirs = eventFolder.listFiles();
                    if (dirs == null || dirs.length == 0) {
                        emitter.onError(new Exception("Empty event video folder"));
                        return;
                    }

                    for (File dir : dirs) {
                        if (dir.isDirectory()) {
                            File clipPart = null;
                            File clipPartHolder = null;
                            LocalMediaItem sourceItem = null;

                            // A marker is recognised by the clip_uuid_ prefix, and the uuid is the
                            // rest of its parsed file name. A video is any name containing both
                            // .mp4 and part.
                            for (File child : dir.listFiles()) {
                                if (child.getName().contains(CLIP_LABEL_UUID)) {
                                    ParsedPath parsed = KtUtilsKt.parsePath(child.getAbsolutePath());
                                    String justUuid = parsed.getFileName().substring(CLIP_LABEL_UUID.length(), parsed.getFileName().length());
                                    // The loop does not stop at the first match, so with duplicate
                                    // uuids the last matching item wins.
                                    for (LocalMediaItem item : merged) {
                                        if (item.getUuidMediaFile().equals(justUuid)) {
                                            sourceItem = item;
                                        }
                                    }
                                    clipPartHolder = child;

                                } else if (child.getName().contains(".mp4") && child.getName().contains("part")) {
                                    clipPart = child;
                                }
                            }

                            // A folder is skipped unless both a matched item and a video were
                            // found, so a marker with an unknown uuid or a missing download leaves
                            // that part out.
                            if (sourceItem != null && clipPart != null) {
                                ClipPart part = new ClipPart(sourceItem, clipPart);
                                part.setUuidHolder(clipPartHolder);
                                parts.add(part);
                            }
                        }
                    }

                    // Durations are read after the scan, opening each part file once through
                    // VideoParams.
                    for (ClipPart part : parts) {
                        part.setClipFileFullDurationMs(VideoParams.get(part.getClipFile()).getDurationInMilliseconds());
                    }

                    emitter.onNext(parts);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ClipPart>>() {
                    @Override public void onError(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(List<ClipPart> clipParts) {
                        // The scanned parts are stored before the order pass runs, because
                        // getClipPartsServerSide works on mLocalExistingClipParts rather than on a
                        // parameter.
                        mLocalExistingClipParts = new ArrayList<>(clipParts);
                        getClipPartsServerSide(config, new OnEditContainerListener() {
                            @Override
                            public void onSuccess(EditViewDataContainer container) {
                                listener.onSuccess(container);
                            }

                            @Override
                            public void onFail(Throwable throwable) {
                                listener.onFail(throwable);
                            }
                        });
                    }
                });
    }

    @Override
    public void getClipPartsServerSide(EventConfig config, OnEditContainerListener listener) {
        Observable
                .create((ObservableOnSubscribe<EditViewDataContainer>) emitter -> {
                    // The order is rebuilt when it is missing, empty or flagged after a duration
                    // change. The flag is cleared first, so the next call respects the new order.
                    if (config.getClipOrder() == null || config.getClipOrder().size() == 0 || config.isAfterDurationChange()) {
                        if (config.isAfterDurationChange()) {
                            config.setAfterDurationChange(false);
                        }
                        ClipPart.sortOldToNewClipLib(mLocalExistingClipParts);

                        List<String> uuidOrder = new ArrayList<>();
                        for (ClipPart part : mLocalExistingClipParts) {
                            uuidOrder.add(part.getClipItemSource().getUuidMediaFile());
                        }
                        config.setClipOrder(uuidOrder);
                        config.initLouds(uuidOrder);
                    } else {
                        // Parts follow the saved uuid order. Uuids without a part are skipped, and
                        // parts whose uuid is not in the order are dropped. Example: order [B, A,
                        // X] with parts A and B gives [B, A].
                        List<ClipPart> orderedItems = new ArrayList<>();
                        if (config.getClipOrder() != null && config.getClipOrder().size() > 0) {
                            for (String uuid : config.getClipOrder()) {
                                ClipPart clipPart = null;
                                for (ClipPart item : mLocalExistingClipParts) {
                                    if (item.getClipItemSource().getUuidMediaFile().equals(uuid)) {
                                        clipPart = item;
                                        break;
                                    }
                                }
                                if (clipPart != null) {
                                    orderedItems.add(clipPart);
                                }
                            }
                        } else {
                            orderedItems.addAll(mLocalExistingClipParts);
                        }

                        // Only uuids present in the louds map change a part's sound flag; others
                        // keep their current value.
                        Map<String, Boolean> louds = config.getLouds();
                        if (louds != null && louds.size() > 0) {
                            for (ClipPart part : orderedItems) {
                                Boolean resultBool = louds.get(part.getClipItemSource().getUuidMediaFile());
                                if (resultBool != null) {
                                    part.setVideoSoundAvailable(resultBool);
                                }
                            }
                        }

                        mLocalExistingClipParts = new ArrayList<>(orderedItems);
                    }
                    // Durations and offsets are applied after ordering, so they also reach parts
                    // in the rebuilt order.
                    setDurationToClips(mLocalExistingClipParts, config.getClipsV2());
                    emitter.onNext(new EditViewDataContainer(config, mLocalExistingClipParts));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EditViewDataContainer>() {
                    @Override public void onError(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(EditViewDataContainer container) {
                        listener.onSuccess(container);
                    }
                });
    }

    /**
     * Copies duration and offset, converted from seconds to milliseconds, from the first clip
     * whose key matches each part. Example: duration 2.5 becomes 2500 ms; a null value becomes 0.
     * Parts without a matching clip keep their values.
     */
    private void setDurationToClips(List<ClipPart> parts, List<ClipV2> clipsV2) {
        for (ClipPart part : parts) {
            for (ClipV2 clip : clipsV2) {
                if (part.getUuid().equals(clip.getClipKey())) {
                    part.setDurationByAlgoMs(clip.getDuration() != null ? Math.round(clip.getDuration() * 1000.d) : 0L);
                    part.setOffsetMs(clip.getOffset() != null ? Math.round(clip.getOffset() * 1000.d) : 0L);
                    break;
                }
            }
        }
    }

    @Override
    public void saveEventConfig(final EventConfig config, final OnCompleteListener listener) {
        Observable
                .create((ObservableOnSubscribe<EventConfig>) emitter -> {
                    StorageUtils.writeEventConfig(mContext, config);
                    emitter.onNext(config);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EventConfig>() {
                    @Override public void onError(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(EventConfig eventConfig) {
                        listener.onSuccess();
                    }
                });
    }

    @Override
    public void saveEventConfigSilent(EventConfig config) {
        saveEventConfig(config, new OnCompleteListener() {
            @Override public void onFail(Throwable throwable) {
                Lgi.err(throwable.getMessage(), throwable);
            }
            @Override public void onSuccess() {}
        });
    }

    @Override
    public void getEventConfig(String eventUUID, final OnEventConfigListener listener) {
        Observable
                .create((ObservableOnSubscribe<EventConfig>) emitter -> emitter.onNext(StorageUtils.readEventConfig(mContext, eventUUID)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EventConfig>() {
                    @Override public void onError(Throwable throwable) {
                        listener.onFail(throwable);
                    }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(EventConfig config) {
                        listener.onSuccess(config);
                    }
                });
    }

    /**
     * Removes the videos folder entirely: a plain file of that name is deleted directly, and a
     * directory is deleted recursively through StorageUtils.
     */
    private void clearVideoRootFolder() {
        File vidFolder = new File(getMediaFolder(), VID_FOLDER_NAME);
        if (!vidFolder.exists()) {
            return;
        }

        if (vidFolder.isFile()) {
            vidFolder.delete();
            return;
        }

        boolean isDeleteAll = StorageUtils.deleteDirectory(vidFolder);

        Lgi.p("isDeleteAll prev Parts ? " + isDeleteAll);
    }


    @Override
    public File getFolderToBackrInMisc() {
        File mediaFolder = new File(getMediaFolder(), MISC_FOLDER_NAME);
        if (!mediaFolder.exists() && !mediaFolder.mkdir()) {
            return null;
        }

        File blurBackr = new File(mediaFolder, BLUR_FOLDER_NAME);
        if (!blurBackr.exists() && !blurBackr.mkdir()) {
            return null;
        }

        return blurBackr;
    }

    @Override
    public void getBlurredBackrUri(final String itemUUID, String prepend, final View rootView, final OnFinishListener listener) {
        rootView.invalidate();
        rootView.setDrawingCacheEnabled(true);
        // The view must already be laid out. A zero width or height makes Bitmap.createBitmap
        // throw before any background work starts.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);

        Observable
                .create((ObservableOnSubscribe<File>) emitter -> {
                    Bitmap resized = null;
                    final int SCALE = 4;
                    // Dividing by 4 cuts the pixels to blur by 16x. Example: a 1080x1920 capture
                    // becomes 270x480 before the blur with radius 25.
                    resized = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE, true);
                    bitmap.recycle();

                    Bitmap blurred = new SupportRenderScriptBlur(rootView.getContext()).blur(resized, 25f);
                    // writeBitmap's listener bridges to the emitter, so a write error becomes
                    // onError and reaches listener.onFail.
                    writeBitmap(blurred, new File(getFolderToBackrInMisc(), prepend + "_" + itemUUID + ".jpg"), new OnFinishListener() {
                        @Override
                        public void onSuccess(File file) {
                            emitter.onNext(file);
                        }

                        @Override
                        public void onFail(Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override public void onError(Throwable throwable) { listener.onFail(throwable); }
                    @Override public void onComplete() {}
                    @Override public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(File file) {
                        listener.onSuccess(file);
                    }
                });
    }

    private File getMediaFolder() {
        return StorageUtils.getMediaFolder(mContext);
    }


    @Override
    public void updateFolderToMovieParts(EventConfig eventConfig, List<ClipPart> clipParts, List<Clip> remoteClips, OnDestinationFilesListener listener) {

    }

    @Override
    public List<String> getAllLocalUUidOfAllEvents() {
        List<String> eventUuids = new ArrayList<>();
        File contactFolder = new File(getMediaFolder(), DEF_FOLDER_NAME);
        File[] events = contactFolder.listFiles();

        if (events != null && events.length > 0) {
            for (File event : events) {
                if (event.isDirectory()) {
                    File[] files = event.listFiles();

                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            eventUuids.add(getUuidFromFileName(file));
                        }
                    }
                }
            }
        }

        return eventUuids;
    }


    @Override
    public void forceStopFFmpeg() {
        if (mFFtask != null) {
            mFFtask.sendQuitSignal();
            mFFtask = null;
        }
    }

    @Override
    public String getParentNameByFile(File file) {
        String parentName = "";
        String parentFilePath = file.getParent();

        if (parentFilePath != null && parentFilePath.length() > 0) {
            String[] arrString = parentFilePath.split("/");

            if (arrString.length > 0) {
                parentName = arrString[arrString.length - 1];
            }
        }

        return parentName;
    }

    /**
     * Appends a fresh uppercase UUID name under path according to the type. An unknown type
     * returns null.
     */
    private File getFileByType(int fileType, String path) {
        File mediaFile = null;
        StringBuilder sb = new StringBuilder("");

        sb.append(path).append(File.separator);
        if (fileType == MEDIA_TYPE_IMAGE) {
            sb.append(UUID.randomUUID().toString().toUpperCase()).append(".jpg");
            mediaFile = new File(sb.toString());
        } else if (fileType == MEDIA_TYPE_VIDEO_SRC) {
            sb.append(UUID.randomUUID().toString().toUpperCase()).append(".mp4");
            mediaFile = new File(sb.toString());
        } else if (fileType == MEDIA_TYPE_VIDEO_TEMP) {
            sb.append(UUID.randomUUID().toString().toUpperCase()).append(".mp4");
            mediaFile = new File(sb.toString());
        } else if (fileType == MEDIA_TYPE_IMAGE_TEMP) {
            sb.append("TEMP_IMG_").append(UUID.randomUUID().toString().toUpperCase()).append(".jpg");
            mediaFile = new File(sb.toString());
        }
        return mediaFile;
    }

    /**
     * Streams source into dst in 1 KB chunks, overwriting dst. The nested finally blocks close
     * both streams even when a read or write fails.
     */
    private void copyFile(File source, File dst) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Simplified callbacks for execFFmpegCommand. Success carries no message, and onFinish follows
     * the success or failure callback.
     */
    interface FfmpegListener {
        void onFailure(String message);
        void onSuccess();
        void onProgress(String message);
        void onFinish();
    }

    /**
     * Starts the command on the injected FFmpeg and keeps the returned task for forceStopFFmpeg.
     * Each callback is logged and then forwarded to the listener.
     */
    private void execFFmpegCommand(String[] cmd, final FfmpegListener listener) {

        mFFtask = mFFmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String message) {
                Exception e = new Exception(message);
                Lgi.err(" [Error Start]: " + e.getMessage() + "[Error End] ", e);
                listener.onFailure(message);
            }

            @Override
            public void onSuccess(String message) {
                Lgi.p("[onSuccess!]");
                listener.onSuccess();
            }

            @Override
            public void onProgress(String message) {
                // Elapsed time is parsed from each progress line and logged once past one second;
                // the raw line still goes to the listener.
                long timeInterval = getTimeByFFmpegProgressString(message);
                if (timeInterval > 1000) {
                    Lgi.p("Done: " + (timeInterval * 1.f / 1000.f) + " second(s)");
                }
                listener.onProgress(message);
            }

            @Override
            public void onStart() {
                Lgi.p(" < FFMPEG OPERATION STARTED > ");
            }

            @Override
            public void onFinish() {
                Lgi.p();
                listener.onFinish();
            }
        });
    }


    private double correctTimeToSyncSample() {
        return 0.d;
    }

    @Override
    public void trimVideoNew(File dstFile, long startTime, long endTime, long targetTimeSave) {
    }

    private void genVideoUsingMp4Parser(@NonNull File src, @NonNull File dst, long startMs, long endMs
            , @NonNull OnTrimVideoListener cb) throws IOException {
    }
}
