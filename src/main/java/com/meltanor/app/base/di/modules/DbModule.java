/*
 * Binds the concrete DbHelperImpl, built from the Context, once per AppScope component instance.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.db.DbHelperImpl;

import dagger.Provides;

@dagger.Module
public class DbModule {
    @AppScope
    @Provides
    DbHelperImpl provideDbHelper(Context context) {
        return new DbHelperImpl(context);
    }
}
