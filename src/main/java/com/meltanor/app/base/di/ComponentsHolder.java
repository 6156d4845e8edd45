/*
 * Builds the application-wide Dagger component and keeps a cache of per-screen components, one per
 * class key. init() must run first: it creates AppComponent with an AppModule over the stored
 * context, lets that component fill mBuilders, and creates the cache, so getViewComponent fails on
 * a null map if called earlier. getViewComponent returns the cached component or builds one from
 * the matching builder, and releaseActivityComponent clears the cached one so the next request
 * builds a new component.
 */
package com.meltanor.app.base.di;

import android.content.Context;

import com.meltanor.app.base.di.components.AppComponent;
import com.meltanor.app.base.di.components.DaggerAppComponent;
import com.meltanor.app.base.di.modules.AppModule;
import com.github.torindev.lgi_android.Lgi;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class ComponentsHolder {

    private final Context mContext;

    private AppComponent mAppComponent;
    /**
     * Cache keyed by class; a key whose value is null is treated as absent, so its component is
     * built again on the next request.
     */
    private Map<Class<?>, ViewComponent> mComponents;

    @Inject
    Map<Class<?>, Provider<ViewComponentBuilder>> mBuilders;

    public ComponentsHolder(Context context) {
        mContext = context;
    }

    public void init() {
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(mContext))
                .build();

        mAppComponent.injectComponentsHolder(this);

        mComponents = new HashMap<>();
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    public ViewComponent getViewComponent(Class<?> clazz) {
        return getViewComponent(clazz, null);
    }

    /**
     * The module is applied only when a new component is built; if one is already cached for
     * clazz, viewModule is ignored. A class with no entry in mBuilders makes get return null, and
     * the call then throws NullPointerException.
     */
    public ViewComponent getViewComponent(Class<?> clazz,
                                          ViewModule viewModule) {
        ViewComponent component = mComponents.get(clazz);

        if (component == null) {
            ViewComponentBuilder componentBuilder =
                    mBuilders.get(clazz).get();
            if (viewModule != null) {
                componentBuilder.moduleProduce(viewModule);
            }
            component = componentBuilder.buildComponent();

            mComponents.put(clazz, component);
        }

        return component;
    }

    public void releaseActivityComponent(Class<?> clazz) {
        // Storing null keeps the key, so size() still counts it, but getViewComponent treats the
        // entry as missing and builds a new component.
        mComponents.put(clazz, null);
        Lgi.p("Released: " + clazz.getName());

        Lgi.p("mComponents.size() size: " + mComponents.size());
        for (Map.Entry<Class<?>, ViewComponent> e : mComponents.entrySet()) {
            Lgi.p(" -- key: " + e.getKey() +
                    ", value: " + e.getValue());
        }
    }
}
