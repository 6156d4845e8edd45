/*
 * Declares how a FirebaseDb is made: a FirebaseDbImpl built from the Context and FlockSession,
 * marked @AppScope so the component owning that scope reuses one instance.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FirebaseDbImpl;
import com.meltanor.app.firebase.FlockSession;

import dagger.Provides;

@dagger.Module
public class FirebaseDbModule {
    @AppScope
    @Provides
    FirebaseDb provideFirebaseDb(Context context, FlockSession session) {
        return new FirebaseDbImpl(context, session);
    }
}
