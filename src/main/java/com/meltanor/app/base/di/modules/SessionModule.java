/*
 * Supplies FlockSession as a FlockSessionImpl built from the Context, under @AppScope, even though
 * the method is named provideSettings.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.firebase.FlockSessionImpl;

import dagger.Provides;

@dagger.Module
public class SessionModule {

    @AppScope
    @Provides
    FlockSession provideSettings(Context context) {
        return new FlockSessionImpl(context);
    }
}
