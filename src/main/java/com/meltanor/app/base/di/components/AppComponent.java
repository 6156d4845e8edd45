/*
 * Application-scoped component assembled from the listed modules; bindings marked @AppScope are
 * created once per instance of it. Its only entry point injects a ComponentsHolder, giving it the
 * map of screen-component builders that AppModule contributes. ComponentsHolder.init builds a new
 * instance on each call, so scoped objects are not shared between instances made by separate
 * init() calls.
 */
package com.meltanor.app.base.di.components;

import com.meltanor.app.base.di.AppScope;
import com.meltanor.app.base.di.ComponentsHolder;
import com.meltanor.app.base.di.modules.AppModule;
import com.meltanor.app.base.di.modules.BillingModule;
import com.meltanor.app.base.di.modules.DbModule;
import com.meltanor.app.base.di.modules.DownloaderModule;
import com.meltanor.app.base.di.modules.FirebaseDbModule;
import com.meltanor.app.base.di.modules.MediaModule;
import com.meltanor.app.base.di.modules.PreferencesModule;
import com.meltanor.app.base.di.modules.SessionModule;
import com.meltanor.app.base.di.modules.StorageControllerModule;
import com.meltanor.app.base.di.modules.UploaderModule;

import dagger.Component;

@AppScope
@Component(
        modules = {
                DbModule.class,
                BillingModule.class,
                FirebaseDbModule.class,
                StorageControllerModule.class,
                UploaderModule.class,
                DownloaderModule.class,
                AppModule.class,
                PreferencesModule.class,
                SessionModule.class,
                MediaModule.class,
        }
)
public interface AppComponent {
    void injectComponentsHolder(ComponentsHolder componentsHolder);
}
