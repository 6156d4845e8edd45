/*
 * Supplies FlockPreferences built from the Context, annotated @AppScope so the scoped component
 * keeps one instance.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.common.FlockPreferences;

import dagger.Provides;

@dagger.Module
public class PreferencesModule {

    @AppScope
    @Provides
    FlockPreferences provideSettings(Context context) {
        return new FlockPreferences(context);
    }
}
