/*
 * Subcomponent for the create-event screens. It injects the activity through ViewComponent and the
 * three create-event fragments through its own inject overloads.
 */
package com.meltanor.app.ui.create_event.di;

import com.meltanor.app.base.di.ViewComponent;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.create_event.fragments.ChooseYourFormatFragment;
import com.meltanor.app.ui.create_event.fragments.CreateEventFragment;
import com.meltanor.app.ui.create_event.fragments.EventMainFragment;

import dagger.Subcomponent;

@CreateEventScope
@Subcomponent(modules = {CreateEventModule.class})
public interface CreateEventComponent extends ViewComponent<CreateEventActivity> {

    // The presenter binding is CreateEventScope-scoped, so the activity and every fragment
    // injected by one component instance get the same presenter.
    void inject(ChooseYourFormatFragment fragment);
    void inject(CreateEventFragment fragment);
    void inject(EventMainFragment fragment);


    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder<CreateEventComponent, CreateEventModule> { }
}
