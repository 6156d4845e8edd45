/*
 * Dagger module that builds the event library presenter from billing, storage, Firebase,
 * preferences, session, media and context dependencies taken from the enclosing graph.
 */
package com.meltanor.app.ui.event_lib.di;

import android.content.Context;

import com.meltanor.app.base.di.ViewModule;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.event_lib.EventLibContract;
import com.meltanor.app.ui.event_lib.EventLibPresenterImpl;

import dagger.Provides;

@dagger.Module
public class EventLibModule implements ViewModule {

    /**
     * EventLibScope makes Dagger hand out one presenter per EventLibComponent instance, so every
     * fragment injected by the same component shares that presenter and its state; the arguments
     * reach EventLibPresenterImpl in its constructor's order.
     */
    @EventLibScope
    @Provides
    EventLibContract.Presenter provideEventLibPresenter(BillingController billingController,
                                                        StorageController storageController,
                                                        FirebaseDb firebaseDb,
                                                        FlockPreferences settings,
                                                        FlockSession session,
                                                        MediaUtilsContract mediaUtils,
                                                        Context context) {
        return new EventLibPresenterImpl(billingController, storageController, firebaseDb, settings, session, mediaUtils, context);
    }
}
