// Plain stand-in for the CameraView library's CameraListener (the camera is a device, not rebuilt here): the
// camera's callbacks, all on the main thread. Override the ones needed.
package com.otaliastudios.cameraview;

import androidx.annotation.NonNull;

public abstract class CameraListener {

    public void onCameraError(@NonNull CameraException exception) {
    }

    public void onPictureTaken(@NonNull PictureResult result) {
    }

    public void onVideoTaken(@NonNull VideoResult result) {
    }

    /** The device's orientation in degrees: 0, 90, 180 or 270. */
    public void onOrientationChanged(int orientation) {
    }
}
