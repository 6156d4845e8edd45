/*
 * Declares the operations on cached events: inserts that overwrite any row with the same
 * mEventUuid, delete and lookup by UUID, and a full read. Rows come back with only their JSON
 * fields filled, so callers must run deserialize on them.
 */
package com.meltanor.app.db.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocalFlockEventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<LocalFlockEvent> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocalFlockEvent event);

    @Query("DELETE FROM LocalFlockEvent WHERE mEventUuid = :eventUuid")
    void delete(String eventUuid);

    @Query("SELECT * FROM LocalFlockEvent WHERE mEventUuid = :eventUuid")
    LocalFlockEvent getLocalEvent(String eventUuid);

    @Query("SELECT * FROM LocalFlockEvent")
    List<LocalFlockEvent> getAll();

}
