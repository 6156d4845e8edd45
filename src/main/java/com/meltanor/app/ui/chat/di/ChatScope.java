/*
 * Runtime-retained scope annotation that ties single-instance bindings to one chat component.
 */
package com.meltanor.app.ui.chat.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ChatScope {
}
