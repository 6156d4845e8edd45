/*
 * Supplies the SQLite layer behind the Room database: it builds the open helper that creates,
 * checks and opens the three tables LocalMediaItem, EventConfig and LocalFlockEvent, registers
 * those tables for change tracking, empties them on request, and hands out one lazily built DAO
 * per DAO type. The open helper drives the life cycle. On a fresh file createAllTables and
 * onCreate run, and after a version change validateMigration checks the resulting schema. Each
 * open ends in onOpen, which stores the connection and starts invalidation tracking before user
 * callbacks run. The DAOs receive this database object and run their SQL through it.
 */
package com.meltanor.app.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class FlockDatabase_Impl extends FlockDatabase {
  /**
   * Each DAO field is written at most once, under the instance lock, and is volatile, so a thread
   * reading it outside the lock sees either null or a fully constructed DAO.
   */
  private volatile LocalMediaDao _localMediaDao;

  private volatile EventConfigDao _eventConfigDao;

  private volatile LocalFlockEventDao _localFlockEventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 5 goes to the delegate. When an existing file is opened, the first hash
    // string is compared with the value stored in room_master_table, and the second is a legacy
    // identity Room also accepts. Any change to the tables below must change this hash and the one
    // written in createAllTables together, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement a no-op for a table already present. For
        // LocalFlockEvent, the @NonNull mEventUuid and the int mRemoteItemsCount are NOT NULL,
        // while the two JSON strings may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalMediaItem` (`uuidMediaFile` TEXT NOT NULL, `eventUuid` TEXT, `creatorUuid` TEXT, `createdAt` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL, `isDeletedFromDevice` INTEGER NOT NULL, `isDeletedFromFB` INTEGER NOT NULL, `isDeletedFromStorage` INTEGER NOT NULL, `isAddedToFirebaseDb` INTEGER NOT NULL, `localFilePath` TEXT, `type` INTEGER NOT NULL, `isNeedToDownload` INTEGER NOT NULL, `isHiden` INTEGER NOT NULL, `isHidenUserUID` TEXT, `resourceType` TEXT, `resourceUrl` TEXT, `isPreparing` INTEGER NOT NULL, `isPreparingFail` INTEGER NOT NULL, `preparingFailMessage` TEXT, `isLikedLocal` INTEGER NOT NULL, PRIMARY KEY(`uuidMediaFile`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventConfig` (`mEventUuid` TEXT NOT NULL, `mIsAfterDurationChange` INTEGER NOT NULL, `clipOrderType` INTEGER NOT NULL, `movieDurationInSec` INTEGER NOT NULL, `mFetchedClipsDurationMs` INTEGER NOT NULL, `mSumEventClipsDurationMs` INTEGER NOT NULL, `isInTime` INTEGER NOT NULL, `userMusicFilePath` TEXT, `flockMusicFileAsset` TEXT, `seekBarProperty` INTEGER NOT NULL, `filterType` INTEGER NOT NULL, `clipOrderJson` TEXT, `loudsJson` TEXT, `clipsListV2Json` TEXT, `mReturnClips` INTEGER NOT NULL, `mBuildAssetsForClipsTasksCount` INTEGER NOT NULL, `mIsHaveMoreClips` INTEGER NOT NULL, `mTotalClipsCount` INTEGER NOT NULL, PRIMARY KEY(`mEventUuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFlockEvent` (`mEventUuid` TEXT NOT NULL, `mRemoteItemsCount` INTEGER NOT NULL, `mParticipantsJson` TEXT, `mRemoteClipsJson` TEXT, PRIMARY KEY(`mEventUuid`))");
        // room_master_table holds a single row with id 42 whose identity_hash must equal the hash
        // passed to RoomOpenHelper; INSERT OR REPLACE overwrites that row rather than adding a
        // second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f5d3dca38879137dc6a296382aa6a02f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays, and createAllTables,
        // if run next, rewrites its row through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `LocalMediaItem`");
        _db.execSQL("DROP TABLE IF EXISTS `EventConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFlockEvent`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once the tables exist on a new file and only forwards to registered callbacks; the
        // list is null-checked because it may be absent.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and invalidation tracking set up before any user onOpen
        // callback, so a callback that queries or observes tables already works against a tracked
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Called after migrations: for each table it builds the expected columns, reads the live
        // schema with TableInfo.read, and throws on the first table that differs, so the database
        // never opens with a schema that disagrees with the entity classes. Tables are checked in
        // the order LocalMediaItem, EventConfig, LocalFlockEvent, and a failure on one skips the
        // rest.
        final HashMap<String, TableInfo.Column> _columnsLocalMediaItem = new HashMap<String, TableInfo.Column>(20);
        // Column arguments are name, declared type, not-null flag and primary-key position; 1
        // marks the single key column and 0 a non-key column. The map capacity of 20 equals the
        // column count.
        _columnsLocalMediaItem.put("uuidMediaFile", new TableInfo.Column("uuidMediaFile", "TEXT", true, 1));
        _columnsLocalMediaItem.put("eventUuid", new TableInfo.Column("eventUuid", "TEXT", false, 0));
        _columnsLocalMediaItem.put("creatorUuid", new TableInfo.Column("creatorUuid", "TEXT", false, 0));
        _columnsLocalMediaItem.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isDeletedFromDevice", new TableInfo.Column("isDeletedFromDevice", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isDeletedFromFB", new TableInfo.Column("isDeletedFromFB", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isDeletedFromStorage", new TableInfo.Column("isDeletedFromStorage", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isAddedToFirebaseDb", new TableInfo.Column("isAddedToFirebaseDb", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("localFilePath", new TableInfo.Column("localFilePath", "TEXT", false, 0));
        _columnsLocalMediaItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isNeedToDownload", new TableInfo.Column("isNeedToDownload", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isHiden", new TableInfo.Column("isHiden", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isHidenUserUID", new TableInfo.Column("isHidenUserUID", "TEXT", false, 0));
        _columnsLocalMediaItem.put("resourceType", new TableInfo.Column("resourceType", "TEXT", false, 0));
        _columnsLocalMediaItem.put("resourceUrl", new TableInfo.Column("resourceUrl", "TEXT", false, 0));
        _columnsLocalMediaItem.put("isPreparing", new TableInfo.Column("isPreparing", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("isPreparingFail", new TableInfo.Column("isPreparingFail", "INTEGER", true, 0));
        _columnsLocalMediaItem.put("preparingFailMessage", new TableInfo.Column("preparingFailMessage", "TEXT", false, 0));
        _columnsLocalMediaItem.put("isLikedLocal", new TableInfo.Column("isLikedLocal", "INTEGER", true, 0));
        // No foreign keys or indices are expected, so a migration that adds either also fails the
        // comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMediaItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMediaItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMediaItem = new TableInfo("LocalMediaItem", _columnsLocalMediaItem, _foreignKeysLocalMediaItem, _indicesLocalMediaItem);
        final TableInfo _existingLocalMediaItem = TableInfo.read(_db, "LocalMediaItem");
        // TableInfo equality compares name, columns, foreign keys and indices; the message prints
        // both sides so the mismatch can be read from the exception alone.
        if (! _infoLocalMediaItem.equals(_existingLocalMediaItem)) {
          throw new IllegalStateException("Migration didn't properly handle LocalMediaItem(com.meltanor.app.db.room.LocalMediaItem).\n"
                  + " Expected:\n" + _infoLocalMediaItem + "\n"
                  + " Found:\n" + _existingLocalMediaItem);
        }
        // EventConfig follows the same pattern, with 18 columns keyed by mEventUuid.
        final HashMap<String, TableInfo.Column> _columnsEventConfig = new HashMap<String, TableInfo.Column>(18);
        _columnsEventConfig.put("mEventUuid", new TableInfo.Column("mEventUuid", "TEXT", true, 1));
        _columnsEventConfig.put("mIsAfterDurationChange", new TableInfo.Column("mIsAfterDurationChange", "INTEGER", true, 0));
        _columnsEventConfig.put("clipOrderType", new TableInfo.Column("clipOrderType", "INTEGER", true, 0));
        _columnsEventConfig.put("movieDurationInSec", new TableInfo.Column("movieDurationInSec", "INTEGER", true, 0));
        _columnsEventConfig.put("mFetchedClipsDurationMs", new TableInfo.Column("mFetchedClipsDurationMs", "INTEGER", true, 0));
        _columnsEventConfig.put("mSumEventClipsDurationMs", new TableInfo.Column("mSumEventClipsDurationMs", "INTEGER", true, 0));
        _columnsEventConfig.put("isInTime", new TableInfo.Column("isInTime", "INTEGER", true, 0));
        _columnsEventConfig.put("userMusicFilePath", new TableInfo.Column("userMusicFilePath", "TEXT", false, 0));
        _columnsEventConfig.put("flockMusicFileAsset", new TableInfo.Column("flockMusicFileAsset", "TEXT", false, 0));
        _columnsEventConfig.put("seekBarProperty", new TableInfo.Column("seekBarProperty", "INTEGER", true, 0));
        _columnsEventConfig.put("filterType", new TableInfo.Column("filterType", "INTEGER", true, 0));
        _columnsEventConfig.put("clipOrderJson", new TableInfo.Column("clipOrderJson", "TEXT", false, 0));
        _columnsEventConfig.put("loudsJson", new TableInfo.Column("loudsJson", "TEXT", false, 0));
        _columnsEventConfig.put("clipsListV2Json", new TableInfo.Column("clipsListV2Json", "TEXT", false, 0));
        _columnsEventConfig.put("mReturnClips", new TableInfo.Column("mReturnClips", "INTEGER", true, 0));
        _columnsEventConfig.put("mBuildAssetsForClipsTasksCount", new TableInfo.Column("mBuildAssetsForClipsTasksCount", "INTEGER", true, 0));
        _columnsEventConfig.put("mIsHaveMoreClips", new TableInfo.Column("mIsHaveMoreClips", "INTEGER", true, 0));
        _columnsEventConfig.put("mTotalClipsCount", new TableInfo.Column("mTotalClipsCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventConfig = new TableInfo("EventConfig", _columnsEventConfig, _foreignKeysEventConfig, _indicesEventConfig);
        final TableInfo _existingEventConfig = TableInfo.read(_db, "EventConfig");
        if (! _infoEventConfig.equals(_existingEventConfig)) {
          throw new IllegalStateException("Migration didn't properly handle EventConfig(com.meltanor.app.db.room.EventConfig).\n"
                  + " Expected:\n" + _infoEventConfig + "\n"
                  + " Found:\n" + _existingEventConfig);
        }
        // The four columns mirror the persisted fields of LocalFlockEvent; the two JSON columns
        // are nullable, matching the null handling in its DAO binding.
        final HashMap<String, TableInfo.Column> _columnsLocalFlockEvent = new HashMap<String, TableInfo.Column>(4);
        _columnsLocalFlockEvent.put("mEventUuid", new TableInfo.Column("mEventUuid", "TEXT", true, 1));
        _columnsLocalFlockEvent.put("mRemoteItemsCount", new TableInfo.Column("mRemoteItemsCount", "INTEGER", true, 0));
        _columnsLocalFlockEvent.put("mParticipantsJson", new TableInfo.Column("mParticipantsJson", "TEXT", false, 0));
        _columnsLocalFlockEvent.put("mRemoteClipsJson", new TableInfo.Column("mRemoteClipsJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFlockEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFlockEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFlockEvent = new TableInfo("LocalFlockEvent", _columnsLocalFlockEvent, _foreignKeysLocalFlockEvent, _indicesLocalFlockEvent);
        final TableInfo _existingLocalFlockEvent = TableInfo.read(_db, "LocalFlockEvent");
        if (! _infoLocalFlockEvent.equals(_existingLocalFlockEvent)) {
          throw new IllegalStateException("Migration didn't properly handle LocalFlockEvent(com.meltanor.app.db.room.LocalFlockEvent).\n"
                  + " Expected:\n" + _infoLocalFlockEvent + "\n"
                  + " Found:\n" + _existingLocalFlockEvent);
        }
      }
    }, "f5d3dca38879137dc6a296382aa6a02f", "b4311affc446ef71ac5bf3c04bfc4a9b");
    // The helper factory, context and file name all come from the Room configuration, so the
    // builder's settings decide which file this callback manages.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to the tables listed here notify observers; a new entity table must be added here, or
    // queries on it are never re-run when it changes.
    return new InvalidationTracker(this, "LocalMediaItem","EventConfig","LocalFlockEvent");
  }

  @Override
  public void clearAllTables() {
    // Use from the main thread is refused before any work is done.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs share one transaction, so either every table is emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalMediaItem`");
      _db.execSQL("DELETE FROM `EventConfig`");
      _db.execSQL("DELETE FROM `LocalFlockEvent`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deleted pages back to the
      // main file; the result cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds an
      // outer one, and the freed space is then not reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalMediaDao localMediaDao() {
    // Double-checked lazy creation: the common path returns the cached DAO without locking, and
    // the lock is taken only while the field is still null.
    if (_localMediaDao != null) {
      return _localMediaDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from building
      // two instances; all three getters use this object as their lock.
      synchronized(this) {
        if(_localMediaDao == null) {
          _localMediaDao = new LocalMediaDao_Impl(this);
        }
        return _localMediaDao;
      }
    }
  }

  @Override
  public EventConfigDao eventConfigDao() {
    if (_eventConfigDao != null) {
      return _eventConfigDao;
    } else {
      synchronized(this) {
        if(_eventConfigDao == null) {
          _eventConfigDao = new EventConfigDao_Impl(this);
        }
        return _eventConfigDao;
      }
    }
  }

  @Override
  public LocalFlockEventDao localFlockEventDao() {
    if (_localFlockEventDao != null) {
      return _localFlockEventDao;
    } else {
      synchronized(this) {
        if(_localFlockEventDao == null) {
          _localFlockEventDao = new LocalFlockEventDao_Impl(this);
        }
        return _localFlockEventDao;
      }
    }
  }
}
