/*
 * MediaEvent subclass carrying the File of a created clip. The file is stored unchecked and can be
 * swapped through the setter.
 */
package com.meltanor.app.ui.clip_lib.fragments.events;

import com.meltanor.app.media.media_events.MediaEvent;

import java.io.File;

public class EventClipCreateIsDone extends MediaEvent {
    private File mMediaFile;

    public EventClipCreateIsDone(File mMediaFile) {
        this.mMediaFile = mMediaFile;
    }

    public File getMediaFile() {
        return mMediaFile;
    }

    public void setMediaFile(File mMediaFile) {
        this.mMediaFile = mMediaFile;
    }
}
