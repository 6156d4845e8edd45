// Plain stand-in for the CameraView library's Gesture (the camera is a device, not rebuilt here): a touch
// gesture on the preview.
package com.otaliastudios.cameraview;

public enum Gesture {
    PINCH
}
