package com.meltanor.app.base.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Custom Scope
 * <p>
 * Dagger 2 makes it easy to create a Component that uses a specific scope:
 * Dependencies for bindings in a Module will only be instantiated once per
 * instance of the Component. This can be used to scope dependencies to the
 * lifetime of an application or an activity.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
