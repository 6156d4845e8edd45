/*
 * Room data access for EventConfig rows keyed by mEventUuid: read all rows or one row, insert with
 * replacement, and delete by uuid.
 */
package com.meltanor.app.db.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EventConfigDao {
    @Query("SELECT * FROM EventConfig")
    List<EventConfig> getAll();

    @Query("SELECT * FROM EventConfig WHERE mEventUuid = :eventUuid")
    EventConfig getEventConfigByUuid(String eventUuid);

    /**
     * A row with the same mEventUuid is replaced, so this call also serves as an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EventConfig eventConfig);

    @Query("DELETE FROM EventConfig WHERE mEventUuid = :eventUuid")
    void delete(String eventUuid);
}
