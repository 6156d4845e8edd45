/*
 * Dagger module for the edit-event screen that builds its presenter from seven dependencies given
 * by the graph.
 */
package com.meltanor.app.ui.edit_event.di;

import android.content.Context;

import com.meltanor.app.base.di.ViewModule;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.db.StorageController;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.edit_event.EditEventContract;
import com.meltanor.app.ui.edit_event.EditEventPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class EditEventModule implements ViewModule {

    /**
     * Scoped, so every injection point within one EditEventComponent gets the same presenter.
     */
    @EditEventScope
    @Provides
    EditEventContract.Presenter provideEditEventPresenter(BillingController billingController, StorageController storageController,
                                                                 FirebaseDb firebaseDb, FlockPreferences settings, FlockSession session, MediaUtilsContract mediaUtils, Context context) {
        // Arguments go to the constructor in the same order as they arrive here.
        return new EditEventPresenterImpl(billingController, storageController, firebaseDb, settings, session, mediaUtils, context);
    }
}
