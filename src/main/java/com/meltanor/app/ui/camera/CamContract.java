/*
 * Declares the camera screen's view and presenter contracts. MainView is the hosting activity's
 * view, with the ARG_MODE key. CamView extends BaseCamView with toolbar, counter, progress, popup,
 * ads and recording calls. One Presenter accepts either view through overloaded setView methods.
 */
package com.meltanor.app.ui.camera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meltanor.app.base.BaseContract;

import java.io.File;

public interface CamContract {

    // =========================================
    // CONTRACTS
    // =========================================
    interface MainView extends BaseContract.BaseMainView {
        /**
         * CamActivity's factories store the mode under this key as 0, 1 or 2.
         */
        String ARG_MODE = "io.mova.flock.ui.camera.CamContract.MainView.arg_mode";
    }

    interface CamView extends BaseCamView {
        void showAds();
        void hideAds();
        /**
         * The video session takes a String, while the photo session takes no argument.
         */
        void setVideoSessionType(String counter);
        void setPhotoSessionType();
        boolean isVideoSessionType();
        /**
         * The counter and the elapsed time arrive as preformatted strings, not numbers.
         */
        void updateCounters(String counter, String elapsedTime);
        void setFlashIconState(boolean enable);
        void goBack();
        void showPopup();
        void hidePopup();
        void showProgressBar();
        /**
         * The progress is given as an int named percent.
         */
        void updateProgressBar(int percent);
        void hideProgressBar();
        void setToolbarTitle(String title);
        void setTogglePhotoVideo(boolean video);
        void stopVideoRecording();
        boolean isSquare();
        /**
         * The caller supplies the output File that recording writes to.
         */
        void startVideoRecording(File videoOut);
        void showTips();
        void makePhoto();
    }

    interface BaseCamView extends BaseContract.BaseFragmentView {
        void startCamera();
        void stopCamera();
        void pauseCamera();
        void destroyCamera();
        boolean isFlashOn();
        boolean isSelfie();
        void setFlash(boolean on);
        void toggleCameraState(boolean isSelfie);
        void takePicture();
        /**
         * Like startVideoRecording, this takes the target File from the caller.
         */
        void takeVideo(File video);
        void stopVideo();
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The two setView overloads let one presenter hold both the activity view and the camera
         * view.
         */
        void setView(MainView mainView);
        void setView(CamView camView);
        void initMainView();
        void setSessionType(boolean video);
        /**
         * Both provideOrientation and provideStartFragment receive the activity's starting intent,
         * which carries the ARG_MODE value.
         */
        int provideOrientation(Intent intent);
        Fragment provideStartFragment(Intent intent);
        void videoCreated(File video);
        void onCamViewPause();
        void onCamViewResume();
        void onCamViewDestroy();
        void throwUnexpectedError();
        /**
         * A captured picture is handed over as raw bytes.
         */
        void pictureCreated(byte[] picture);
        void clickMediaButton();
        void clickHome();
        void videoCreatedOnSquare(File video);
        void clickPhotoLabel();
        void clickVideoLabel();
        void clickCameraToggle();
        void clickFlash();
        /**
         * CamActivity calls this before it runs its default back handling.
         */
        void clickBackOnMain();
        void clickBack();
        void clickRemoveAds();
    }

}
