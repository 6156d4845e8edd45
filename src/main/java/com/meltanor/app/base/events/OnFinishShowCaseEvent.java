/*
 * Empty marker class; an instance carries no data, only its type.
 */
package com.meltanor.app.base.events;

public class OnFinishShowCaseEvent {
}
