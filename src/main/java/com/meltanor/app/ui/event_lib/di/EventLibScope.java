/*
 * Dagger scope tying bindings to one EventLibComponent instance; retained at runtime.
 */
package com.meltanor.app.ui.event_lib.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface EventLibScope { }
