// Plain stand-in for the CameraView library's GestureAction (the camera is a device, not rebuilt here):
// what a gesture does.
package com.otaliastudios.cameraview;

public enum GestureAction {
    ZOOM
}
