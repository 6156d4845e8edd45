/*
 * Supplies the media pieces: an FFmpeg taken from the application context, and a MediaUtilsImpl
 * built on it, both under @AppScope.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.media.MediaUtilsImpl;

import dagger.Provides;

import nl.bravobit.ffmpeg.FFmpeg;

@dagger.Module
public class MediaModule {

    @AppScope
    @Provides
    FFmpeg provideFFmpeg(Context context) {
        // Passing the application context keeps the FFmpeg instance from being tied to a
        // shorter-lived context such as an Activity.
        return FFmpeg.getInstance(context.getApplicationContext());
    }

    @AppScope
    @Provides
    MediaUtilsContract provideMediaUtils(FFmpeg ffmpeg, Context context) {
        return new MediaUtilsImpl(ffmpeg, context);
    }
}
