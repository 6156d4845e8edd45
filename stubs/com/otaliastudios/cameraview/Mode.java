// Plain stand-in for the CameraView library's Mode (the camera is a device, not rebuilt here): whether the
// camera takes pictures or videos.
package com.otaliastudios.cameraview;

public enum Mode {
    PICTURE, VIDEO
}
