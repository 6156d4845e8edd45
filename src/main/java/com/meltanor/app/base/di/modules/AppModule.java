/*
 * Supplies the application Context and registers one screen-component builder per activity class
 * in a map keyed by that class. Listing the seven subcomponents in the module annotation is what
 * lets their Builder types be injected into the provide methods here, and each provide method just
 * returns the builder it receives, typed as ViewComponentBuilder. The resulting map reaches
 * ComponentsHolder, which looks builders up by activity class.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.camera.CamActivity;
import com.meltanor.app.ui.camera.di.CamComponent;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.chat.di.ChatComponent;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.clip_lib.di.ClipLibComponent;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.create_event.di.CreateEventComponent;
import com.meltanor.app.ui.edit_event.EditEventActivity;
import com.meltanor.app.ui.edit_event.di.EditEventComponent;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.event_lib.di.EventLibComponent;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui.login.di.LoginComponent;

import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = {
                LoginComponent.class,
                CreateEventComponent.class,
                CamComponent.class,
                EventLibComponent.class,
                EditEventComponent.class,
                ClipLibComponent.class,
                ChatComponent.class,
        }
)
public class AppModule {

    // Held for the life of the module and returned unchanged by provideContext; which Context is
    // used is decided by whoever constructs the module.
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    // Returns the stored reference, so every consumer in the component gets the Context given to
    // the constructor.
    @Provides
    @AppScope
    Context provideContext() {
        return context;
    }


    // The @ClassKey value is the map key, so
    // ComponentsHolder.getViewComponent(LoginActivity.class) finds this builder. These methods
    // carry no scope, so each call to the entry's provider runs the method again.
    @Provides
    @IntoMap
    @ClassKey(LoginActivity.class)
    ViewComponentBuilder provideLoginComponentBuilder(
            LoginComponent.Builder builder) {
        return builder;
    }

    // Keyed by CreateEventActivity and fed a CreateEventComponent.Builder despite the method name;
    // lookups depend only on the key.
    @Provides
    @IntoMap
    @ClassKey(CreateEventActivity.class)
    ViewComponentBuilder provideStartEventComponentBuilder(
            CreateEventComponent.Builder builder) {
        return builder;
    }

    @Provides
    @IntoMap
    @ClassKey(CamActivity.class)
    ViewComponentBuilder provideCamComponentBuilder(
            CamComponent.Builder builder) {
        return builder;
    }

    @Provides
    @IntoMap
    @ClassKey(EventLibActivity.class)
    ViewComponentBuilder provideEventLibBuilder(
            EventLibComponent.Builder builder) {
        return builder;
    }

    @Provides
    @IntoMap
    @ClassKey(EditEventActivity.class)
    ViewComponentBuilder provideEditEventBuilder(
            EditEventComponent.Builder builder) {
        return builder;
    }


    @Provides
    @IntoMap
    @ClassKey(ClipLibActivity.class)
    ViewComponentBuilder provideClipLibBuilder(
            ClipLibComponent.Builder builder) {
        return builder;
    }

    @Provides
    @IntoMap
    @ClassKey(ChatActivity.class)
    ViewComponentBuilder provideChatBuilder(
            ChatComponent.Builder builder) {
        return builder;
    }
}
