// Plain stand-in for the CameraView library's CameraException (the camera is a device, not rebuilt here): a
// capture that could not be made.
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(String message) {
        super(message);
    }
}
