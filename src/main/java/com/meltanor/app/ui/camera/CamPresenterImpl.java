/*
 * Presenter for the camera screen, sitting between a main view and a camera view. The main view
 * owns the activity and its result. The camera view drives the camera, photo or video mode, flash
 * and counters. setView(MainView) must run before setView(CamView), because a failed event check
 * finishes the main view's activity. A photo is saved asynchronously, stored, and returned as the
 * activity result. A video press starts recording plus a countdown whose disposable marks a
 * recording in progress; recording stops on a second press, at countdown end, or on pause. Most
 * paths end by finishing the activity.
 */
package com.meltanor.app.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltanor.app.R;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.common.StaticPrefs;
import com.meltanor.app.db.DbHelperImpl;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.camera.fragment.PortraitFragment;
import com.meltanor.app.ui.camera.fragment.SquareFragment;
import com.meltanor.app.ui.camera.fragment.WidescreenFragment;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.utils.RxUtils;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class CamPresenterImpl implements CamContract.Presenter {

  // ==========
  // Static
  // ==========

  private static final boolean PHOTO_FORMAT = false;
  /**
   * PHOTO_FORMAT is false and this is its negation, true; both are passed to setTogglePhotoVideo
   * to mark the selected mode.
   */
  private static final boolean VIDEO_FORMAT = !PHOTO_FORMAT;

  // ==========
  // Variables
  // ==========

  CamContract.MainView mMainView;
  private CamContract.CamView mCamView;

  private FlockPreferences mPrefs;
  private FlockSession mSession;
  private DbHelperImpl mDbHelper;
  private FirebaseDb mFirebaseDb;
  private MediaUtilsContract mMediaUtils;

  private Context mContext;

  /**
   * Non-null only while a countdown subscription is live; clickMediaButton reads it to decide
   * between starting and stopping a recording.
   */
  private Disposable mVideoDisposable;
  /**
   * Time of the last accepted media button press from Lgi.time(); 0 means no press yet, so the
   * first press always passes the debounce.
   */
  private long mLastMediaButtonPressTime = 0;

  StorageController mStorageController;

  // ==========
  // Constructor
  // ==========

  public CamPresenterImpl(
      DbHelperImpl dbHelper,
      FirebaseDb firebaseDb,
      FlockSession session,
      FlockPreferences prefs,
      MediaUtilsContract mediaUtils,
      StorageController storageController,
      Context context
  ) {
    mSession = session;
    mDbHelper = dbHelper;
    mFirebaseDb = firebaseDb;
    mPrefs = prefs;
    mMediaUtils = mediaUtils;
    mContext = context;
    mStorageController = storageController;
  }

  // ==========
  // Public methods
  // ==========

  @Override
  public void setView(CamContract.MainView mainView) {
    mMainView = mainView;
    // Result 32 is set only when both a current event and a user exist; otherwise the check has
    // already finished the activity.
    if (!isCurrentEventValid()) return;
    mMainView.setResultOnView(32);
  }

  @Override
  public void setView(CamContract.CamView camView) {
    mCamView = camView;
    // Needs mMainView to be set already, since a failed check finishes the main view's activity.
    if (!isCurrentEventValid()) return;

    mCamView.isSquare();

    checkAdsStatusInCamView();

    boolean flashOn = mCamView.isFlashOn();
    mCamView.setFlashIconState(flashOn);

    // Tips show once: after 256 ms on the calling thread's looper the flag is cleared and tips are
    // shown, unless the view was cleared or detached meanwhile.
    if (StaticPrefs.getInstance().isNeedToShowTips(mContext, StaticPrefs.ScreenType.CamView)) {
      new Handler().postDelayed(() -> {
        if (mCamView == null || !mCamView.isViewAttached()) return;
        StaticPrefs.getInstance().setNeedShowTips(mContext, StaticPrefs.ScreenType.CamView, false);
        mCamView.showTips();
      }, 256);
    }
  }

  /**
   * Logs the user's premium state, then hides ads in the camera view; runs on setup and again
   * after the purchase screen returns.
   */
  private void checkAdsStatusInCamView() {
    if (mSession.getUser().isPremiumActivated()) {
      Lgi.p("PREMIUM ALIVE");
    } else {
      Lgi.p("PREMIUM DEAD");
    }
    mCamView.hideAds();
  }

  @Override
  public void initMainView() {
    if (!isCurrentEventValid()) return;
  }

  @Override
  public void setSessionType(boolean isVideo) {
    // Video mode starts its counter at the initial timer value "7"; photo mode takes no counter.
    if (isVideo) {
      mCamView.setVideoSessionType(getInitialTimerValue());
      mCamView.setToolbarTitle(mContext.getString(R.string.str_make_video));
    } else {
      mCamView.setPhotoSessionType();
      mCamView.setToolbarTitle(mContext.getString(R.string.str_make_photo));
    }
  }

  @Override
  public void pictureCreated(final byte[] data) {
    // Created on the calling thread, so the delayed finish in onSuccess is posted back to that
    // thread's looper.
    final Handler handler = new Handler();
    // The camera is stopped before saving and is not restarted here, because both outcomes finish
    // the activity.
    mCamView.stopCamera();
    mMediaUtils.saveImageToGalleryAsync(data, mSession.getCurrentEvent(), new MediaUtilsContract.OnSaveToGalleryListener() {
      @Override
      public void onSuccess(File file) {
        // On success the file is recorded in storage and set as the result with code 72, then the
        // activity finishes after 10 ms; on failure the error is logged and the activity finishes
        // with no result file.
        mStorageController.saveImageToStorage(file, false);
        setResultFile(file);
        handler.postDelayed(() -> mMainView.getActivity().finish(), 10);
      }

      @Override
      public void onFail(Throwable error) {
        Lgi.err(error.getMessage(), error);
        mMainView.getActivity().finish();
      }
    });
  }

  @Override
  public void clickMediaButton() {
    // Debounce: a press is ignored unless it is the first or comes more than 2600 Lgi.time() units
    // after the last accepted one; e.g. accepted at 10000, a press at 12000 is dropped, one at
    // 12700 is accepted and becomes the new mark.
    if (mLastMediaButtonPressTime == 0
        || Lgi.time() - mLastMediaButtonPressTime > 2600) {
      mLastMediaButtonPressTime = Lgi.time();
    } else return;
    // In video mode a live countdown means recording is running, so the press stops it; otherwise
    // recording starts into a new file under the current event's UUID and the countdown begins.
    if (mCamView.isVideoSessionType()) {
      if (mVideoDisposable != null) { // stop recording
        stopVideoRecording();
      } else { // start recording
        if (!mCamView.isSquare())
          mCamView.startVideoRecording(
              StorageUtils.getNewVideoFile(mContext, mSession.getCurrentEvent().getUUID()));
        else {
          mCamView.startVideoRecording(
              StorageUtils.getNewVideoFile(mContext, mSession.getCurrentEvent().getUUID()));
        }
        startTimer();
      }
    } else {
      mCamView.makePhoto();
    }
  }

  @Override
  public void videoCreated(File videoFile) {
    // The file is also set as the activity result before finishing.
    mStorageController.saveVideo(videoFile);
    setResultFile(videoFile);
    mMainView.getActivity().finish();
  }

  @Override
  public void throwUnexpectedError() {
    Lgi.toastShort(mMainView.getActivity(), mContext.getString(R.string.str_error_unexpected));
    mMainView.getActivity().finish();
  }

  @Override
  public void videoCreatedOnSquare(File videoPath) {
    Lgi.p();
    // Saves through the square-specific storage call and finishes without setting a result file.
    mStorageController.saveVideoSquare(videoPath);
    mMainView.getActivity().finish();
  }

  @Override
  public void clickBack() {
    mMainView.getActivity().finish();
  }

  @Override
  public void clickBackOnMain() {
    // Cancels the countdown and stops recording only when a recording is running.
    if (mVideoDisposable != null) {
      mVideoDisposable.dispose();
      mCamView.stopVideoRecording();
    }
  }

  @Override
  public void clickHome() {
    // Sets result code 64, with no file extra, before finishing.
    mMainView.setResultOnView(64);
    mMainView.getActivity().finish();
  }

  @Override
  public void clickRemoveAds() {
    Intent intent = EventLibActivity.newIntentOpenPurchaseInstantly(mContext);
    // Request code 1113 is the one onMainViewResult matches to refresh the ad state.
    mMainView.startViewForResult(intent, 1113);
  }

  @Override
  public void onMainViewResult(int requestCode, int resultCode, Intent data) {
    // Any result code from the purchase screen triggers the ad check again.
    if (requestCode == 1113) {
      checkAdsStatusInCamView();
    }
  }

  @Override
  public void clickVideoLabel() {
    mCamView.setVideoSessionType(getInitialTimerValue());
    mCamView.setTogglePhotoVideo(VIDEO_FORMAT);
  }

  @Override
  public void clickPhotoLabel() {
    mCamView.setPhotoSessionType();
    mCamView.setTogglePhotoVideo(PHOTO_FORMAT);
  }

  @Override
  public void clickFlash() {
    // Reads the current flash state and inverts it, then applies the new value to both the camera
    // and the icon so they stay in step.
    boolean flashOn = !mCamView.isFlashOn();
    mCamView.setFlash(flashOn);
    mCamView.setFlashIconState(flashOn);
  }

  @Override
  public void clickCameraToggle() {
    // Passes the opposite of the current selfie state, so each click flips it.
    boolean isSelfie = mCamView.isSelfie();
    mCamView.toggleCameraState(!isSelfie);
  }

  @Override
  public void checkAuth() {
    // do nothing
  }

  @Override
  public void onMainViewDestroy() {
    // do nothing
  }

  @Override
  public Fragment provideStartFragment(Intent intent) {
    // Mode extra 1 gives widescreen and 2 gives square; 0, a missing extra, any other value or a
    // null intent all give portrait.
    if (intent != null)
      switch (intent.getIntExtra(CamContract.MainView.ARG_MODE, 0)) {
        case 0:
          return PortraitFragment.newInstance();
        case 1:
          return WidescreenFragment.newInstance();
        case 2:
          return SquareFragment.newInstance();
        default:
          return PortraitFragment.newInstance();
      }
    return PortraitFragment.newInstance();
  }

  @Override
  public int provideOrientation(Intent intent) {
    // Portrait regardless of the intent.
    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  }

  @Override
  public void onCamViewResume() {
    mCamView.startCamera();
  }

  @Override
  public void onCamViewPause() {
    // Stops the camera, cancels and clears any countdown, then stops recording whether or not one
    // was running.
    mCamView.stopCamera();
    if (mVideoDisposable != null) {
      mVideoDisposable.dispose();
      mVideoDisposable = null;
    }
    mCamView.stopVideoRecording();
  }

  @Override
  public void onCamViewDestroy() {
    mCamView.destroyCamera();
  }

  private void setResultFile(File mediaFile) {
    // The file goes in as a Serializable extra under this key and is returned with result code 72.
    Intent intent = new Intent();
    intent.putExtra("com.meltanor.app.common.Constants.CamView.ARG_FILE", mediaFile);
    mMainView.setResultOnView(72, intent);
  }


  // ==========
  // Private methods
  // ==========

  private boolean isCurrentEventValid() {
    // Valid only when both a current event and a user exist; otherwise it finishes the main view's
    // activity as a side effect, so callers simply return.
    if (mSession.getCurrentEvent() != null
        && mSession.getUser() != null) {
      return true;
    } else {
      mMainView.getActivity().finish();
      return false;
    }
  }

  private void startTimer() {
    // counts down from 700 in 10 ms steps, i.e. 7 seconds
    RxUtils
        .createTimerMaxToZero(700, 10)
        .subscribe(new Observer<Integer>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Storing the disposable here marks recording as in progress before the first tick
            // arrives.
            mVideoDisposable = d;
          }

          @Override
          public void onNext(Integer count) {
            // Counters change only on whole hundreds: count 500 gives timer "5" and shadow
            // "00:02", and count 0 gives "0" and "00:07". The progress bar gets every tick.
            if (count % 100 == 0) {
              int value = count / 100;
              String timerVal = Integer.toString(value);
              String timerShadow = "00:0" + (7 - value);
              mCamView.updateCounters(timerVal, timerShadow);
            }
            mCamView.updateProgressBar(count);
          }

          @Override
          public void onError(Throwable e) {
            // A countdown error is logged and recording is stopped in the camera view.
            Lgi.err(e);
            mCamView.stopVideoRecording();
          }

          @Override
          public void onComplete() {
            // Reaching zero ends the recording the same way a second button press does.
            stopVideoRecording();
          }
        });
  }

  private void stopVideoRecording() {
    // Requires a non-null mVideoDisposable. Stops recording, cancels the countdown and clears the
    // field so the next press starts a new recording.
    Lgi.p();
    mCamView.stopVideoRecording();
    mVideoDisposable.dispose();
    mVideoDisposable = null;
  }

  private String getInitialTimerValue() {
    // Matches the seven seconds counted down in startTimer.
    return Integer.toString(7);
  }

  private File getFileInCurrentEvent() {
    return mMediaUtils.getOutputVideoFile(mSession.getCurrentEvent().getUUID());
  }

  private File getFileInRootTempFolder() {
    return mMediaUtils.getTempOutputVideoFile();
  }

}
