/*
 * Declares the media work the app expects from one implementation: output and event folders,
 * filter thumbnails, gallery saves, event config storage, movie part folders, and video and image
 * edits such as crop, trim, resize and watermark. Methods that take a listener report back through
 * the interfaces nested here, some with separate success and failure methods, some with success
 * only.
 */
package com.meltanor.app.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FlockEvent;
import com.meltanor.app.firebase.RemoteMediaItem;
import com.meltanor.app.firebase.jsonpojo.Clip;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.network.TargetItemDownload;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface MediaUtilsContract {

  File getOutputVideoFile(String eventKey);

  File getDirVideoEventRoot(String eventKey);

  File getFolderToBackrInMisc();

  File getTempOutputVideoFile();

  Map<String, File> getFilters(String eventKey);

  boolean isFiltersExist(String eventKey);

  void createThumbnailsWithFilters(String uuid, Bitmap thumbBitmap, OnCreateThumbsListener listener);

  void getBlurredBackrUri(String itemUuid, String prefix, View rootView, OnFinishListener listener);

  String getExtByUrl(String url);

  String getUuidFromFileName(File file);

  String getParentNameByFile(File file);

  void removeParent(File file);

  void saveImageToNativeGallery(File imgFile, FlockEvent flockEvent, OnSaveToNativeListener listener);

  /**
   * Takes raw image bytes, the same byte[] form that OnResizeImageSuccessListener hands back from
   * resizeImage.
   */
  void saveImageToGalleryAsync(byte[] imgByteArray, FlockEvent flockEvent, OnSaveToGalleryListener listener);

  void saveUserProfileImage(String resourceUrl, File fileImg);

  /**
   * Reports the destination file or the error through OnSaveToGalleryListener.
   */
  void importToGallery(Uri uriFromPicker, FlockEvent flockEvent, boolean isVideo, long fileDate,
      OnSaveToGalleryListener onSaveToGalleryListener);

  void copyToDst(File srcFile, File dstFile, OnCopyFileListener listener);

  void getEventConfig(String eventKey, OnEventConfigListener listener);

  interface OnCompleteListener {

    void onSuccess();

    void onFail(Throwable e);
  }

  interface OnEventConfigListener {

    void onSuccess(EventConfig eventConfig);

    void onFail(Throwable e);
  }

  void saveEventConfig(EventConfig eventConfig, OnCompleteListener onCompleteListener);

  /**
   * Unlike saveEventConfig, takes no listener, so the caller learns of neither success nor
   * failure.
   */
  void saveEventConfigSilent(EventConfig eventConfig);

  /**
   * OnDestinationFilesListener has no failure method, so errors here go to the separate
   * OnFailListener; updateFolderToMovieParts below takes no failure listener at all.
   */
  void prepareFolderToMovieParts(MediaClipsV2 mediaClips, OnDestinationFilesListener listener, OnFailListener failListener);

  void updateFolderToMovieParts(EventConfig eventConfig, List<ClipPart> listClipParts, List<Clip> remoteClips,
      OnDestinationFilesListener listener);

  interface OnDestinationFilesListener {

    void onSuccess(List<TargetItemDownload> listDestinationFiles);
  }

  List<String> getAllLocalUUidOfAllEvents();

  boolean isFolderToMoviePartsExist(String eventKey);

  void getClipPartsServerSide(EventConfig eventConfig, OnEditContainerListener listener);

  interface OnEditContainerListener {

    void onSuccess(EditViewDataContainer container);

    void onFail(Throwable e);
  }

  /**
   * Like getClipPartsServerSide, answers with an EditViewDataContainer, but also takes the event
   * key and local and remote item lists.
   */
  void getPartsFromCurrentEventVideoFolder(String eventKey, EventConfig eventConfig, List<LocalMediaItem> listMediaItem,
      List<RemoteMediaItem> remoteMediaItemList, OnEditContainerListener listener);

  void removeMediaFolder(String eventKey);

  /**
   * Splits its result between OnFileDoneListener and OnFailListener, whereas cropVideoNew takes
   * the same inputs and one OnCropListener for both.
   */
  void cropVideoViaFfmpeg(File fileToEdit, int width, final int height, final boolean isVertical,
      OnFileDoneListener onSuccess, OnFailListener onFail);

  /**
   * trimVideoNew takes long millisecond bounds, trimVideo int ones, whose upper limit 2147483647
   * ms is about 24.8 days; neither takes a listener or returns a value.
   */
  void trimVideoNew(File fileToEdit, long startMs, long endMs, long targetSavedTime);

  void trimVideo(File fileToEdit, int startMs, int endMs, long targetSavedTime);

  void resizeImage(File fileToResize, int maxSide, int quality, OnResizeImageSuccessListener onSuccess, OnFailListener onFail);

  void cropVideoNew(File fileToEdit, int width, final int height, final boolean isVertical, OnCropListener listener);

  void forceStopFFmpeg();

  void initFFmpeg();

  void addWatermark(File fileToEdit, File dstVideo, Bitmap watermark, OnFinishListener onFinishListener);

  interface OnResizeImageSuccessListener {

    void onSuccess(byte[] imgByteArray);
  }

  interface OnFailListener {

    void onFail(Throwable throwable);
  }

  interface OnSaveToGalleryListener {

    void onSuccess(File dstFile);

    void onFail(Throwable error);
  }

  /**
   * Has only onSuccess, so saveImageToNativeGallery gives no failure callback.
   */
  interface OnSaveToNativeListener {

    void onSuccess();
  }

  interface OnFileDoneListener {

    void onSuccess(File file);
  }

  interface OnCreateThumbsListener {

    void onSuccess(Map<String, File> mVideoPicsFiles);

    void onFail(Throwable e);
  }

  interface OnFinishListener {

    void onSuccess(File file);

    void onFail(Throwable e);
  }

  /**
   * This and OnCropListener call their failure method onError, not onFail as the others do.
   */
  interface OnCopyFileListener {

    void onSuccess(File file);

    void onError(Throwable e);
  }

  interface OnCropListener {

    void onSuccess(File file);

    void onError(Throwable e);
  }

  interface OnTrimVideoListener {

    void onTrimStarted();

    void onSuccess(File dstFile);

    void onError(Throwable e);

    void cancelAction();

  }

}
