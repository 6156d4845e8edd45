/*
 * Runtime-retained scope annotation tying bindings to the camera component.
 */
package com.meltanor.app.ui.camera.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface CamScope { }
