package com.meltanor.app.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * An activity's base context that hands out the application's AudioManager. An AudioManager taken
 * from an activity context keeps that activity alive after it is destroyed (players and the video
 * views look it up), so activities that play media wrap their base context in this one in
 * attachBaseContext.
 */
public class AudioServiceContext extends ContextWrapper {

    private AudioServiceContext(Context base) {
        super(base);
    }

    public static ContextWrapper getContext(Context base) {
        return new AudioServiceContext(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
