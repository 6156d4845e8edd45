/*
 * Dagger subcomponent for the event library screen. Its builder takes an EventLibModule,
 * ViewComponent covers the activity, and the inject methods fill fragment fields with
 * EventLibScope bindings such as the shared presenter.
 */
package com.meltanor.app.ui.event_lib.di;

import com.meltanor.app.base.di.ViewComponent;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.event_lib.EventLibActivity;
import com.meltanor.app.ui.event_lib.fragments.EventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.ExportsFragment;
import com.meltanor.app.ui.event_lib.fragments.PurchaseEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventLibFragment;
import com.meltanor.app.ui.event_lib.fragments.SettingsEventTimeFragment;

import dagger.Subcomponent;

@EventLibScope
@Subcomponent(modules = EventLibModule.class)
public interface EventLibComponent extends ViewComponent<EventLibActivity> {

    /**
     * Each fragment type needs its own overload, because Dagger picks members injection by the
     * parameter's static type.
     */
    void inject(EventLibFragment fragment);
    void inject(PurchaseEventLibFragment fragment);
    void inject(ExportsFragment fragment);
    void inject(SettingsEventLibFragment fragment);
    void inject(SettingsEventTimeFragment fragment);

    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder<EventLibComponent, EventLibModule> { }

}
