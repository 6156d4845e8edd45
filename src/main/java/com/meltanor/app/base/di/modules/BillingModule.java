/*
 * Binds BillingController to a new BillingControllerImpl built from the Context, FirebaseDb,
 * FlockPreferences and FlockSession bindings; callers see only the interface type, and @AppScope
 * limits creation to once per component instance.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.billing_utils.BillingControllerImpl;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;

import dagger.Provides;

@dagger.Module
public class BillingModule {
    @AppScope
    @Provides
    BillingController provideBillingController(
            Context context,
            FirebaseDb firebaseDb,
            FlockPreferences preferences,
            FlockSession session
    ) {
        return new BillingControllerImpl(context, firebaseDb, preferences, session);
    }
}
