/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.meltanor.app.network.events;

public class OnErrorWhenDownloading {
}
