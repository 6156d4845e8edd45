package com.meltanor.app.base.di;

/**
 * Marker for modules that can be handed to a {@link ViewComponentBuilder}.
 */
public interface ViewModule {
}
