/*
 * Declares the Room database holding three entity tables at schema version 5, with one abstract
 * DAO accessor per entity that Room implements.
 */
package com.meltanor.app.db.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(
        entities = {LocalMediaItem.class, EventConfig.class, LocalFlockEvent.class},
        version = 5,
        exportSchema = true)
public abstract class FlockDatabase extends RoomDatabase {


    public abstract LocalMediaDao localMediaDao();
    public abstract EventConfigDao eventConfigDao();
    public abstract LocalFlockEventDao localFlockEventDao();
}
