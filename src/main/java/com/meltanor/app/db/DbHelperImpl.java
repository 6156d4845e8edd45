/*
 * Implements DbContract on top of a Room database file named "database_flock", sending each call
 * straight to one of three DAOs: local events, event configs and local media items. The plain
 * methods run the DAO call on the caller's thread. The builder does not allow main-thread queries,
 * so Room rejects these calls there. The Async methods run the DAO call on the RxJava io
 * scheduler, observe on the Android main thread and only log failures through Lgi.
 * removeItemsFromEventAsync works in two steps: it scans items on io, then hands the matches on
 * the main thread to deleteAsync, which goes back to io to delete them.
 */
package com.meltanor.app.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.meltanor.app.db.room.EventConfig;
import com.meltanor.app.db.room.FlockDatabase;
import com.meltanor.app.db.room.LocalFlockEvent;
import com.meltanor.app.db.room.LocalMediaItem;
import com.github.torindev.lgi_android.Lgi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DbHelperImpl implements DbContract {
    /// region migration
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE LocalMediaItem "
                    + " ADD COLUMN isPreparingFail INTEGER DEFAULT 0 NOT NULL");
        }
    };

    /**
     * Schema 2 to 3: preparingFailMessage is nullable, so existing rows simply get NULL and no
     * default is needed.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE LocalMediaItem "
                    + " ADD COLUMN preparingFailMessage TEXT");
        }
    };

    /**
     * Schema 3 to 4 creates the LocalFlockEvent table keyed by mEventUuid; IF NOT EXISTS keeps the
     * statement from failing if the table is already there.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            String sql = "CREATE TABLE IF NOT EXISTS `LocalFlockEvent` "
                    + "(`mEventUuid` TEXT NOT NULL, "
                    + "`mRemoteItemsCount` INTEGER NOT NULL, "
                    + "PRIMARY KEY(`mEventUuid`))";
            database.execSQL(sql);
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite's ALTER TABLE adds one column per statement, so the two nullable JSON columns
            // take two separate statements.
            database.execSQL("ALTER TABLE LocalFlockEvent "
                    + " ADD COLUMN mParticipantsJson TEXT");
            database.execSQL("ALTER TABLE LocalFlockEvent "
                    + " ADD COLUMN mRemoteClipsJson TEXT");
        }
    };
    /// endregion

    private FlockDatabase mDatabase;

    /**
     * Room can only upgrade an installed database if these migrations form an unbroken chain from
     * its version to the current one. With no destructive fallback set, a missing step makes Room
     * throw when the database is opened, so each new schema version needs a migration added here.
     */
    public DbHelperImpl(Context context) {
        mDatabase = Room.databaseBuilder(context, FlockDatabase.class, "database_flock")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                .build();
    }

    /** get all local events of a user */
    @Override
    public List<LocalFlockEvent> getAllLocalEvents() {
        return mDatabase.localFlockEventDao().getAll();
    }

    /** save local event **/
    @Override
    public void saveEventToLocal(LocalFlockEvent event) {
        mDatabase.localFlockEventDao().insert(event);
    }

    /** save list local events **/
    @Override
    public void saveAllEventsToLocal(List<LocalFlockEvent> events) {
        mDatabase.localFlockEventDao().insert(events);
    }
    /** add new object **/
    @Override
    public void addEventConfig(EventConfig event) {
        mDatabase.eventConfigDao().insert(event);
    }

    /** delete event config **/
    @Override
    public void deleteEventConfig(String eventUuid) {
        mDatabase.eventConfigDao().delete(eventUuid);
    }

    /** get event config */
    @Override
    public EventConfig getEventConfig(String eventUuid) {
        return mDatabase.eventConfigDao().getEventConfigByUuid(eventUuid);
    }

    /** get all events config */
    @Override
    public List<EventConfig> getAllEventConfigs() {
        return mDatabase.eventConfigDao().getAll();
    }

    @Override
    public void addLocalItem(LocalMediaItem localMediaItem) {
        mDatabase.localMediaDao().insert(localMediaItem);
    }

    @Override
    public void addLocalItems(List<LocalMediaItem> localMediaItems) {
        mDatabase.localMediaDao().insert(localMediaItems);
    }

    @Override
    public void addLocalItemsAsync(List<LocalMediaItem> localMediaItems) {
        // Fire-and-forget: the lambda never emits or completes, so the observer only hears about a
        // thrown exception, and the caller gets no signal when the insert has finished.
        Observable.<Boolean>create(emitter -> mDatabase.localMediaDao().insert(localMediaItems))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean b) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; neither the caller nor the UI is told that the
                        // write was lost.
                        Lgi.err(e.getMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public List<LocalMediaItem> getLocalItemsForEvent(String eventUuid) {
        return mDatabase.localMediaDao().getAllInEvent(eventUuid);
    }

    @Override
    public List<LocalMediaItem> getAllLocalItems() {
        return mDatabase.localMediaDao().getAll();
    }

    @Override
    public void delete(List<LocalMediaItem> itemsToDelete) {
        mDatabase.localMediaDao().delete(itemsToDelete);
    }

    @Override
    public void deleteAsync(List<LocalMediaItem> itemsToDelete) {
        // Same pattern as addLocalItemsAsync: the returned subscription is dropped, so the delete
        // cannot be cancelled or awaited.
        Observable.<Boolean>create(emitter -> mDatabase.localMediaDao().delete(itemsToDelete))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean b) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void delete(LocalMediaItem localMediaItem) {
        mDatabase.localMediaDao().delete(localMediaItem);
    }

    @Override
    public void update(LocalMediaItem localMediaItem) {
        mDatabase.localMediaDao().update(localMediaItem);
    }

    @Override
    public void update(List<LocalMediaItem> localMediaItems) {
        mDatabase.localMediaDao().update(localMediaItems);
    }

    @Override
    public void updateAsync(LocalMediaItem localMediaItem) {
        // Emits true once the update returns, but onNext ignores it, so in practice this behaves
        // like the other async writes.
        Observable.<Boolean>create(emitter -> {
            mDatabase.localMediaDao().update(localMediaItem);
            emitter.onNext(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean b) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void removeItemsFromEventAsync(final String eventUuid) {
        // Reads every stored item and filters in memory instead of calling getAllInEvent. The read
        // and the later delete are separate DAO calls, not one transaction.
        Observable.<List<LocalMediaItem>>create(emitter -> {
            List<LocalMediaItem> allItems = mDatabase.localMediaDao().getAll();
            List<LocalMediaItem> itemsToRemove = new ArrayList<>();
            for (LocalMediaItem item : allItems) {
                // Matching needs a non-null, non-empty item uuid equal to the argument. If
                // eventUuid is null or "", nothing matches: an empty item uuid is rejected, and a
                // null argument never equals a string.
                if (item.getEventUuid() != null && item.getEventUuid().length() > 0 &&
                        item.getEventUuid().equals(eventUuid)) {
                    itemsToRemove.add(item);
                }
            }
            // Emits exactly once, possibly an empty list, and never completes.
            emitter.onNext(itemsToRemove);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMediaItem>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(List<LocalMediaItem> itemsToRemove) {
                        // Runs on the main thread and schedules the delete back on io, so the
                        // items are removed some time after this returns. An empty list is still
                        // passed to the DAO.
                        deleteAsync(itemsToRemove);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Lgi.err(e.getMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
