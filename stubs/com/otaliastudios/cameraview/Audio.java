// Plain stand-in for the CameraView library's Audio (the camera is a device, not rebuilt here): whether a
// video gets a (silent) sound track.
package com.otaliastudios.cameraview;

public enum Audio {
    ON
}
