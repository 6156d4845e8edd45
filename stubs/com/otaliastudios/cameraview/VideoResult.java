// Plain stand-in for the CameraView library's VideoResult (the camera is a device, not rebuilt here): the file
// a video was recorded into.
package com.otaliastudios.cameraview;

import java.io.File;

public class VideoResult {

    private final File mFile;

    VideoResult(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
