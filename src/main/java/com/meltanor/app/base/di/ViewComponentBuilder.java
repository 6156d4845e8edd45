/*
 * Builder contract: optionally hand over a module through moduleProduce, which returns the builder
 * for chaining, then buildComponent creates the component.
 */
package com.meltanor.app.base.di;

public interface ViewComponentBuilder<C extends ViewComponent, M extends ViewModule> {
    ViewComponentBuilder<C, M> moduleProduce(M module);

    C buildComponent();
}
