// Plain stand-in for the CameraView library's Facing (the camera is a device, not rebuilt here): the camera
// in use.
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
