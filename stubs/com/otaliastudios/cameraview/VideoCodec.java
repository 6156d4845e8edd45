// Plain stand-in for the CameraView library's VideoCodec (the camera is a device, not rebuilt here): the
// video encoder (H.264 is libx264 for the generated clips).
package com.otaliastudios.cameraview;

public enum VideoCodec {
    H_264
}
