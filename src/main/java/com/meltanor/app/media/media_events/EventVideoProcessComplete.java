/*
 * Event object that carries a destination File, which the constructor sets and the setter can
 * replace.
 */
package com.meltanor.app.media.media_events;

import java.io.File;

public class EventVideoProcessComplete extends MediaEvent {
    private File mDstFile;

    public EventVideoProcessComplete(File dstFile) {
        mDstFile = dstFile;
    }

    public File getDstFile() {
        return mDstFile;
    }

    public void setDstFile(File dstFile) {
        mDstFile = dstFile;
    }
}
