/*
 * A runtime-retained scope annotation; bindings with it are cached once per ClipLibComponent
 * instance.
 */
package com.meltanor.app.ui.clip_lib.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface ClipLibScope {
}
