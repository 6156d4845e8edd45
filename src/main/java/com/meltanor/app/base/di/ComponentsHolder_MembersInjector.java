/*
 * Sets the builder map field on a ComponentsHolder from a provider. injectMembers rejects a null
 * target with NullPointerException carrying the shown message, while the static injectMBuilders
 * does no explicit check. Both read the provider once per call, so each injection receives
 * whatever map the provider returns at that moment, and create() simply wraps the constructor.
 */
package com.meltanor.app.base.di;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

public final class ComponentsHolder_MembersInjector
        implements MembersInjector<ComponentsHolder> {
    private final Provider<Map<Class<?>, Provider<ViewComponentBuilder>>>
            mBuildersProvider;

    public ComponentsHolder_MembersInjector(
            Provider<Map<Class<?>, Provider<ViewComponentBuilder>>>
                    buildersProvider) {
        this.mBuildersProvider = buildersProvider;
    }

    public static MembersInjector<ComponentsHolder> create(
            Provider<Map<Class<?>, Provider<ViewComponentBuilder>>>
                    buildersProvider) {
        return new ComponentsHolder_MembersInjector(buildersProvider);
    }

    @Override
    public void injectMembers(ComponentsHolder instance) {
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        instance.mBuilders = mBuildersProvider.get();
    }

    public static void injectMBuilders(
            ComponentsHolder instance,
            Provider<Map<Class<?>, Provider<ViewComponentBuilder>>>
                    buildersProvider) {
        instance.mBuilders = buildersProvider.get();
    }
}
