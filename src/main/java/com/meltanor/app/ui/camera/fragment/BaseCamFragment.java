/*
 * Wraps a CameraView for a camera screen. init configures the view and stores the presenter and
 * camera type. The presenter then drives capture, flash and facing through this fragment, and a
 * camera listener passes pictures, videos and orientation changes back to the presenter or to the
 * subclass's rotateViews. The listener is attached in onResume and detached in onPause, and these
 * lifecycle steps are also reported to the presenter, so the presenter and camera must be set
 * before the fragment resumes. Helpers also build a size-matched ad banner, run a chained tips
 * tour, and turn sensor orientation into animated button rotations.
 */
package com.meltanor.app.ui.camera.fragment;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.camera.CamContract;
import com.meltanor.app.ui.camera.di.CamComponent;
import com.meltanor.app.ui_features.custom_views.CircularProgressBar;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.cameraview.Audio;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;
import com.otaliastudios.cameraview.Mode;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoCodec;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;

/**
 * View to the {@link CameraView}.
 * <p>
 * Re-implement to provide different behavior for different camera features.
 */
public abstract class BaseCamFragment extends BaseFragment implements CamContract.BaseCamView {

    /**
     * Set by init and read when a video finishes, to pick which presenter callback receives the
     * file.
     */
    private CamType mCamType;

    /**
     * Only SQUARE changes behaviour in this class: it routes finished videos to
     * videoCreatedOnSquare and sets mIsSquare.
     */
    public enum CamType {
        SQUARE, PORTRAIT, WIDESCREEN;
    }

    /**
     * Running total in degrees of the rotation applied to the buttons. It is never wrapped to
     * 0–360, so four +90 steps give 360 rather than 0.
     */
    private float mInitialRotation;

    private CamContract.Presenter mPresenter;

    /**
     * Becomes true only in init for a SQUARE camera type.
     */
    private boolean mIsSquare = false;

    private CameraView mCameraView;

    /**
     * Registered in onResume and removed in onPause, so camera events reach the presenter only
     * while the fragment is resumed.
     */
    private CameraListener mCameraListener = new CameraListener() {

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            Lgi.p();
            Lgi.err(exception.getMessage(), exception);
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            byte[] raw = result.getData();
            Lgi.p();
            // A picture with no bytes is reported as an unexpected error instead of being passed
            // on as an empty image.
            if (raw.length == 0) {
                mPresenter.throwUnexpectedError();
            } else {
                Lgi.p("mCameraView -> onPictureTaken, bytes: " + raw.length);
                mPresenter.pictureCreated(raw);
            }
            // The listener detaches itself after every picture. Later video and orientation events
            // are lost until the next onResume adds it again.
            mCameraView.removeCameraListener(this);
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
            File videoFile = result.getFile();
            Lgi.p();
            // Square and plain videos go to different presenter methods, so the presenter can
            // post-process each format differently.
            if (mCamType == CamType.SQUARE) {
                Lgi.p("Video taken SQUARE");
                mPresenter.videoCreatedOnSquare(videoFile);
            } else {
                Lgi.p("Video taken PLAIN");
                mPresenter.videoCreated(videoFile);
            }
        }

        @Override
        public void onOrientationChanged(int orientCamera) {
            // Passes the camera orientation in degrees to the subclass, which may use
            // getOrientationForButtons and startRotationAnimation.
            rotateViews(orientCamera);
        }

    };

    /**
     * Must run once the fragment's view exists, because getViewLifecycleOwner throws without one.
     * Binding the camera to the view lifecycle lets CameraView open and close with the view.
     * Recordings are capped at 8000 ms, which is 8 seconds.
     */
    public void init(final CamContract.Presenter presenter, final CameraView camera, CamType camType) {
        this.mPresenter = presenter;
        this.mCameraView = camera;
        this.mCamType = camType;
        this.mCameraView.setLifecycleOwner(getViewLifecycleOwner());
        this.mCameraView.setVideoMaxDuration(8000);
        this.mCameraView.setVideoCodec(VideoCodec.H_264);
        this.mCameraView.setAudio(Audio.ON);
        this.mCameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        if (camType == CamType.SQUARE) {
            mIsSquare = true;
        }
        this.mCameraView.setPlaySounds(false);
    }

    @Override
    public void takeVideo(File file) {
        // The finished recording comes back through onVideoTaken, but only while the listener is
        // attached.
        mCameraView.takeVideo(file);
    }

    @Override
    public void stopVideo() {
        mCameraView.stopVideo();
    }

    @Override
    public void takePicture() {
        mCameraView.takePicture();
    }

    /**
     * Waits for a layout pass where the container has a non-zero size, then builds an ad exactly
     * that size. Pixels are converted to dp; for example, 1080 px wide at density 3 gives a width
     * of 360. The listener removes itself after the first ad, so only one ad is added. If the
     * container never gets a size, the listener stays attached.
     */
    public void setAdMobToView(final RelativeLayout adMobContainer) {
        adMobContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Gets the ad view dimensions and create a new ad
                        // size.
                        if (adMobContainer.getWidth() > 0 && adMobContainer.getHeight() > 0) {

                            int adWidth = Math.round(adMobContainer
                                    .getWidth() * 1f / getResources().getDisplayMetrics().density);
                            int adHeight = Math.round(
                                    adMobContainer.getHeight() * 1f / getResources().getDisplayMetrics().density);
                            AdSize adSize = new AdSize(adWidth, adHeight);

                            // Create a new ad view.
                            AdView ad = new AdView(getActivity());
                            ad.setAdSize(adSize);
                            ad.setAdUnitId(getResources().getString(R.string.ad_unit_id));

                            // Add the new ad view to the container.
                            adMobContainer.addView(ad);

                            // Start loading the ad in the background.
                            AdRequest request = new AdRequest.Builder().build();
                            ad.loadAd(request);

                            adMobContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    @Override
    public void setFlash(boolean set) {
        // Picture mode uses ON so the flash fires at capture, while video mode uses TORCH for a
        // steady light. In any other mode the flash is left unchanged.
        Mode mode = mCameraView.getMode();
        if (mode == Mode.PICTURE) {
            mCameraView.setFlash(set ? Flash.ON : Flash.OFF);
        } else if (mode == Mode.VIDEO) {
            mCameraView.setFlash(set ? Flash.TORCH : Flash.OFF);
        }
    }

    @Override
    public void toggleCameraState(boolean isSelfie) {
        mCameraView.setFacing(isSelfie ? Facing.FRONT : Facing.BACK);
    }

    @Override
    public boolean isFlashOn() {
        // Both ON and TORCH count as on, so the result matches setFlash in either mode.
        return mCameraView.getFlash().equals(Flash.ON) || mCameraView.getFlash().equals(Flash.TORCH);
    }

    @Override
    public boolean isSelfie() {
        return mCameraView.getFacing().equals(Facing.FRONT);
    }

    public CamComponent getComponent() {
        // Fetches the component registered for the host activity's class and casts it. A component
        // of another type fails with a ClassCastException.
        return (CamComponent) FlockApp.getApp(getActivity())
                .getComponentsHolder()
                .getViewComponent(getActivity().getClass());
    }

    public void setPresenter(CamContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Runs a six-step tour: camera preview, record switch, timer, flash, selfie switch, then
     * progress bar. Each step's dismiss callback clears the current tip before showing the next
     * one, and the last step ends the showcase. The tour does nothing if the fragment has no
     * activity.
     */
    public void showTips(@NonNull CameraView cameraView,
                         @NonNull FlockSwitcher recordVideoButtonSwitcher,
                         @NonNull TextView tvRecordVideoTimer,
                         @NonNull ImageView ivFlashButton,
                         @NonNull ImageView ivCameraSelfieSwitch,
                         @NonNull CircularProgressBar pbRecop
    ) {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.startShowCase(new GraphicUtils.AnimListener() {
            @Override
            public void onAnimStart() {

            }

            @Override
            public void onAnimEnd() {
                if (activity == null) {
                    return;
                }
                activity.generateShowCase(cameraView, getString(R.string.str_tips_record_screen1),
                        0, BaseContract.BaseMainView.BubblePosition.CENTER_WITHOUT_ARROW, tv -> {
                            activity.resetTips();
                            // The record switch and timer bubbles sit 8 dp away from their
                            // targets. The others use no offset.
                            activity.generateShowCase(recordVideoButtonSwitcher, getString(R.string.str_tips_record_screen2),
                                    LgiUtils.dpToPx(activity, 8),
                                    BaseContract.BaseMainView.BubblePosition.ABOVE,
                                    tv1 -> {
                                        activity.resetTips();
                                        activity.generateShowCase(tvRecordVideoTimer, getString(R.string.str_tips_record_screen3),
                                                LgiUtils.dpToPx(activity, 8),
                                                BaseContract.BaseMainView.BubblePosition.ABOVE,
                                                tv2 -> {
                                                    activity.resetTips();
                                                    activity.generateShowCase(ivFlashButton, getString(R.string.str_tips_record_screen4),
                                                            0, BaseContract.BaseMainView.BubblePosition.ABOVE, BaseContract.BaseMainView.HoleShape.CIRCLE, tv3 -> {
                                                                activity.resetTips();
                                                                activity.generateShowCase(ivCameraSelfieSwitch, getString(R.string.str_tips_record_screen5),
                                                                        0, BaseContract.BaseMainView.BubblePosition.ABOVE, BaseContract.BaseMainView.HoleShape.CIRCLE, tv4 -> {
                                                                            activity.resetTips();
                                                                            activity.generateShowCase(pbRecop, getString(R.string.str_tips_record_screen6),
                                                                                    0, BaseContract.BaseMainView.BubblePosition.ABOVE, BaseContract.BaseMainView.HoleShape.CIRCLE, tv5 -> {
                                                                                        activity.finishShowCase();
                                                                                    });
                                                                        });
                                                            });
                                                });
                                    });
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifies the presenter before attaching the listener, mirroring the order used in
        // onPause.
        mPresenter.onCamViewResume();
        mCameraView.addCameraListener(mCameraListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onCamViewPause();
        mCameraView.removeCameraListener(mCameraListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onCamViewDestroy();
    }

    @Override
    public void startCamera() {
        Lgi.p();
    }

    @Override
    public void stopCamera() {
        Lgi.p();
    }

    @Override
    public void destroyCamera() {
        Lgi.p();
    }

    @Override
    public void pauseCamera() {
        Lgi.err();
        // Closes the camera directly. It opens again only through CameraView's lifecycle binding
        // or an explicit open.
        this.mCameraView.close();
    }

    /**
     * Receives the orientation in degrees from the camera listener.
     */
    public abstract void rotateViews(float orientation);

    // sensor has 4 different values depend on how is holding device, here for UI need different values

    private final int ROTATION_0 = 0;
    private final int ROTATION_90 = 90;
    private final int ROTATION_180 = 180;
    private final int ROTATION_270 = 270;

    /**
     * The last sensor orientation accepted as a valid quarter-turn step. getOrientationForButtons
     * compares each new reading with it.
     */
    private int prevCameraRotation = ROTATION_0;

    /**
     * Rounds the sensor reading and returns the rotation step for the buttons: 90, -90, or 0 for
     * no change. For example, a previous 0 and a new 90 give -90, and a previous 90 and a new 0
     * give +90. Only a move to a neighbouring quarter turn updates prevCameraRotation. A repeated
     * value, a jump across 180 (0 to 180, for example), or any other rounded value returns 0 and
     * leaves the stored value as it was.
     */
    public int getOrientationForButtons(float defaultOrient) {
        int orient = Math.round(defaultOrient);
        switch (orient) {
            case ROTATION_0:
                // Staying at 0 still returns 0. A 0 reading after 180 is not handled here and
                // falls through to the final 0.
                if (prevCameraRotation == ROTATION_0) {
                    prevCameraRotation = orient;
                    return ROTATION_0;
                }
                if (prevCameraRotation == ROTATION_90) {
                    prevCameraRotation = orient;
                    return ROTATION_90;
                }
                if (prevCameraRotation == ROTATION_270) {
                    prevCameraRotation = orient;
                    return -ROTATION_90;
                }
                break;
            case ROTATION_90:
                if (prevCameraRotation == ROTATION_0) {
                    prevCameraRotation = orient;
                    return -ROTATION_90;
                }
                if (prevCameraRotation == ROTATION_180) {
                    prevCameraRotation = orient;
                    return ROTATION_90;
                }
                break;
            case ROTATION_180:
                if (prevCameraRotation == ROTATION_90) {
                    prevCameraRotation = orient;
                    return -ROTATION_90;
                }
                if (prevCameraRotation == ROTATION_270) {
                    prevCameraRotation = orient;
                    return ROTATION_90;
                }
                break;
            case ROTATION_270:
                if (prevCameraRotation == ROTATION_0) {
                    prevCameraRotation = orient;
                    return ROTATION_90;
                }
                if (prevCameraRotation == ROTATION_180) {
                    prevCameraRotation = orient;
                    return -ROTATION_90;
                }
                break;
            default:
                break;
        }
        return ROTATION_0;
    }


    /**
     * Animates all three views for 256 ms, from the current total to the total plus orientation.
     * For example, from 0 with -90 it animates 0 to -90, and a later +90 animates -90 back to 0.
     */
    public void startRotationAnimation(final ImageView flash, final ImageView cam,
                                       final RelativeLayout mediaButton, int orientation) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mInitialRotation, mInitialRotation + orientation);
        valueAnimator.setDuration(256);
        // The total is updated before the animation runs. A second call during an animation
        // therefore starts from the new target instead of the angle currently on screen.
        mInitialRotation += orientation;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame applies the same animated angle to all three views, so they turn
                // together.
                if (cam != null && flash != null) {
                    cam.setRotation((Float) valueAnimator.getAnimatedValue());
                    flash.setRotation((Float) valueAnimator.getAnimatedValue());
                    mediaButton.setRotation((Float) valueAnimator.getAnimatedValue());
                }
            }
        });
        valueAnimator.start();
    }
}
