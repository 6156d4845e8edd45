/*
 * Provides the create-event presenter by building CreateEventPresenterImpl from six dependencies
 * supplied by the enclosing graph.
 */
package com.meltanor.app.ui.create_event.di;

import android.content.Context;

import com.meltanor.app.base.di.ViewModule;
import com.meltanor.app.billing_utils.BillingController;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.create_event.CreateEventContract;
import com.meltanor.app.ui.create_event.CreateEventPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class CreateEventModule implements ViewModule {

    /**
     * CreateEventScope makes the component keep the first presenter it builds, so the activity and
     * fragments share it until the activity's finishing onDestroy releases the component.
     */
    @CreateEventScope
    @Provides
    CreateEventContract.Presenter provideCreateEventPresenter(BillingController billingController, FirebaseDb firebaseDb, FlockPreferences settings, FlockSession session, MediaUtilsContract mediaUtils, Context context) {
        return new CreateEventPresenterImpl(billingController, firebaseDb, settings, session, mediaUtils, context);
    }
}
