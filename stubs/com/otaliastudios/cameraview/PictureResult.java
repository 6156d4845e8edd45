// Plain stand-in for the CameraView library's PictureResult (the camera is a device, not rebuilt here): the
// JPEG bytes of a taken picture.
package com.otaliastudios.cameraview;

public class PictureResult {

    private final byte[] mData;

    PictureResult(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }
}
