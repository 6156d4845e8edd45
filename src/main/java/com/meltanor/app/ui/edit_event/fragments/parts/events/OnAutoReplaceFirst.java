/*
 * Marker event with no fields; its type is the whole message.
 */
package com.meltanor.app.ui.edit_event.fragments.parts.events;

public class OnAutoReplaceFirst {
}
