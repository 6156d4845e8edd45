// Plain stand-in for the CameraView library's Flash (the camera is a device, not rebuilt here): the flash
// setting; TORCH stays lit while recording.
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, ON, TORCH
}
