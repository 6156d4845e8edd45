/*
 * Marker event with no fields; its type alone is its content.
 */
package com.meltanor.app.ui.clip_lib.fragments.events;

public class EventClickEmptyClip {
}
