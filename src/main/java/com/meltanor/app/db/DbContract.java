package com.meltanor.app.db;

import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.db.room.LocalFlockEvent;
import com.meltanor.app.db.room.LocalMediaItem;

import java.util.List;

/**
 * Local store for events, event configs and media items. Methods ending in Async return at once
 * and give no result or error back to the caller.
 */
public interface DbContract {
    /** get all local events of a user */
    List<LocalFlockEvent> getAllLocalEvents();

    /** save local event **/
    void saveEventToLocal(LocalFlockEvent event);

    /** save list local events **/
    void saveAllEventsToLocal(List<LocalFlockEvent> events);
    /** add new object **/
    void addEventConfig(EventConfig event);

    /** delete event config **/
    void deleteEventConfig(String eventUuid);

    /** get event config */
    EventConfig getEventConfig(String eventUuid);

    /** get all events config */
    List<EventConfig> getAllEventConfigs();

    void addLocalItem(LocalMediaItem localMediaItem);

    void addLocalItems(List<LocalMediaItem> localMediaItems);

    void addLocalItemsAsync(List<LocalMediaItem> localMediaItems);

    List<LocalMediaItem> getLocalItemsForEvent(String eventUuid);

    List<LocalMediaItem> getAllLocalItems();

    void delete(List<LocalMediaItem> itemsToDelete);

    void deleteAsync(List<LocalMediaItem> itemsToDelete);

    void delete(LocalMediaItem localMediaItem);

    void update(LocalMediaItem localMediaItem);

    void update(List<LocalMediaItem> localMediaItems);

    void updateAsync(LocalMediaItem localMediaItem);

    /**
     * Removes every stored item whose event uuid equals eventUuid.
     */
    void removeItemsFromEventAsync(String eventUuid);
}
