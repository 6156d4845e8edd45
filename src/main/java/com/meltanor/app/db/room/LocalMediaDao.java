/*
 * Room data-access interface for LocalMediaItem rows, reading all rows, those sharing an
 * eventUuid, or one by uuidMediaFile, and writing single items or lists.
 */
package com.meltanor.app.db.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface LocalMediaDao {
    @Query("SELECT * FROM LocalMediaItem")
    List<LocalMediaItem> getAll();
    @Query("SELECT * FROM LocalMediaItem WHERE eventUuid = :eventUuid")
    List<LocalMediaItem> getAllInEvent(String eventUuid);
    /**
     * Room returns null when no row matches.
     */
    @Query("SELECT * FROM LocalMediaItem WHERE uuidMediaFile = :uuid")
    LocalMediaItem getByUuid(String uuid);
    /**
     * Default conflict strategy aborts, so inserting an existing primary key throws.
     */
    @Insert
    void insert(LocalMediaItem mediaItem);
    @Insert
    void insert(List<LocalMediaItem> mediaItem);
    @Update
    void update(LocalMediaItem mediaItem);
    @Update
    void update(List<LocalMediaItem> mediaItem);
    @Delete
    void delete(LocalMediaItem mediaItem);
    @Delete
    void delete(List<LocalMediaItem> mediaItem);
    /**
     * Removes every row of one event in one statement, without loading items first.
     */
    @Query("DELETE FROM LocalMediaItem WHERE eventUuid = :eventUuid")
    void deleteEventLocalItems(String eventUuid);
}
