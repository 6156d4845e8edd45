/*
 * Runtime-retained scope that keeps one instance of each scoped binding per CreateEventComponent.
 */
package com.meltanor.app.ui.create_event.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CreateEventScope {
}
