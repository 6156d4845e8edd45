/*
 * Dagger scope annotation, kept at runtime, placed on the edit-event component and on the
 * presenter provider.
 */
package com.meltanor.app.ui.edit_event.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention( RetentionPolicy.RUNTIME )
public @interface EditEventScope {
}
