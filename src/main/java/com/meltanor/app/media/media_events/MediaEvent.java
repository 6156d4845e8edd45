/*
 * Empty base class that the media event types here extend.
 */
package com.meltanor.app.media.media_events;

public class MediaEvent {
}
