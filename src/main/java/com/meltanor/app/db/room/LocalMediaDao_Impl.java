/*
 * Stores LocalMediaItem objects as rows of the LocalMediaItem table and reads them back through a
 * RoomDatabase. The constructor builds four reusable statements: an insert and an update that bind
 * all twenty columns in one fixed order, a delete keyed by uuidMediaFile, and a shared delete by
 * eventUuid. Each write method opens a transaction, runs its statement, marks success and ends the
 * transaction in a finally block, so an exception rolls back the whole call, including every row
 * of a list. The three read methods run SELECT * queries and copy each row back field by field,
 * turning stored 0/1 integers into booleans.
 */
package com.meltanor.app.db.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LocalMediaDao_Impl implements LocalMediaDao {
  /**
   * Database that every adapter, statement and query here runs against; the
   * begin/setSuccessful/end transaction calls in the write methods also go through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement for one or many items; with INSERT OR ABORT, a constraint conflict such as a
   * duplicate key aborts the statement and surfaces as an exception.
   */
  private final EntityInsertionAdapter<LocalMediaItem> __insertionAdapterOfLocalMediaItem;

  /**
   * Delete statement that matches rows only by the item's uuidMediaFile; every other field of the
   * passed item is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<LocalMediaItem> __deletionAdapterOfLocalMediaItem;

  /**
   * Update statement that rewrites all twenty columns of the row whose uuidMediaFile equals the
   * item's.
   */
  private final EntityDeletionOrUpdateAdapter<LocalMediaItem> __updateAdapterOfLocalMediaItem;

  /**
   * Delete-by-event statement, compiled once and reused; each use must acquire it, bind, execute
   * and release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEventLocalItems;

  public LocalMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMediaItem = new EntityInsertionAdapter<LocalMediaItem>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes placeholder positions 1 to 20, and bind below must
        // follow the same order; adding or moving a column means changing both together.
        return "INSERT OR ABORT INTO `LocalMediaItem`(`uuidMediaFile`,`eventUuid`,`creatorUuid`,`createdAt`,`isUploaded`,`isDeletedFromDevice`,`isDeletedFromFB`,`isDeletedFromStorage`,`isAddedToFirebaseDb`,`localFilePath`,`type`,`isNeedToDownload`,`isHiden`,`isHidenUserUID`,`resourceType`,`resourceUrl`,`isPreparing`,`isPreparingFail`,`preparingFailMessage`,`isLikedLocal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMediaItem value) {
        // SupportSQLiteStatement.bindString does not take null, so each nullable String field is
        // checked and bound as SQL NULL instead.
        if (value.uuidMediaFile == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuidMediaFile);
        }
        if (value.eventUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventUuid);
        }
        if (value.creatorUuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.creatorUuid);
        }
        // createdAt is a long and is bound as is.
        stmt.bindLong(4, value.createdAt);
        final int _tmp;
        // SQLite has no boolean type, so each boolean is stored as 1 or 0; for example isUploaded
        // true is bound as 1 at position 5.
        _tmp = value.isUploaded ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDeletedFromDevice ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDeletedFromFB ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDeletedFromStorage ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAddedToFirebaseDb ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        if (value.localFilePath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.localFilePath);
        }
        // The int type field is widened to long for binding.
        stmt.bindLong(11, value.type);
        final int _tmp_5;
        _tmp_5 = value.isNeedToDownload ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isHiden ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        if (value.isHidenUserUID == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.isHidenUserUID);
        }
        if (value.resourceType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.resourceType);
        }
        if (value.resourceUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.resourceUrl);
        }
        final int _tmp_7;
        _tmp_7 = value.isPreparing ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isPreparingFail ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        if (value.preparingFailMessage == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.preparingFailMessage);
        }
        final int _tmp_9;
        _tmp_9 = value.isLikedLocal ? 1 : 0;
        stmt.bindLong(20, _tmp_9);
      }
    };
    this.__deletionAdapterOfLocalMediaItem = new EntityDeletionOrUpdateAdapter<LocalMediaItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalMediaItem` WHERE `uuidMediaFile` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMediaItem value) {
        // A null uuidMediaFile binds NULL, and uuidMediaFile = NULL is never true in SQL, so such
        // an item deletes nothing.
        if (value.uuidMediaFile == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuidMediaFile);
        }
      }
    };
    this.__updateAdapterOfLocalMediaItem = new EntityDeletionOrUpdateAdapter<LocalMediaItem>(__db) {
      @Override
      public String createQuery() {
        // The 21st placeholder in the WHERE clause is the item's own uuidMediaFile, which is also
        // written to position 1, so an update writes the key back unchanged and cannot move a row
        // to a new key.
        return "UPDATE OR ABORT `LocalMediaItem` SET `uuidMediaFile` = ?,`eventUuid` = ?,`creatorUuid` = ?,`createdAt` = ?,`isUploaded` = ?,`isDeletedFromDevice` = ?,`isDeletedFromFB` = ?,`isDeletedFromStorage` = ?,`isAddedToFirebaseDb` = ?,`localFilePath` = ?,`type` = ?,`isNeedToDownload` = ?,`isHiden` = ?,`isHidenUserUID` = ?,`resourceType` = ?,`resourceUrl` = ?,`isPreparing` = ?,`isPreparingFail` = ?,`preparingFailMessage` = ?,`isLikedLocal` = ? WHERE `uuidMediaFile` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMediaItem value) {
        // Positions 1 to 20 are bound exactly as in the insert adapter; a change to one bind
        // method must be copied to the other.
        if (value.uuidMediaFile == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuidMediaFile);
        }
        if (value.eventUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventUuid);
        }
        if (value.creatorUuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.creatorUuid);
        }
        stmt.bindLong(4, value.createdAt);
        final int _tmp;
        _tmp = value.isUploaded ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDeletedFromDevice ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDeletedFromFB ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDeletedFromStorage ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAddedToFirebaseDb ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        if (value.localFilePath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.localFilePath);
        }
        stmt.bindLong(11, value.type);
        final int _tmp_5;
        _tmp_5 = value.isNeedToDownload ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isHiden ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        if (value.isHidenUserUID == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.isHidenUserUID);
        }
        if (value.resourceType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.resourceType);
        }
        if (value.resourceUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.resourceUrl);
        }
        final int _tmp_7;
        _tmp_7 = value.isPreparing ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isPreparingFail ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        if (value.preparingFailMessage == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.preparingFailMessage);
        }
        final int _tmp_9;
        _tmp_9 = value.isLikedLocal ? 1 : 0;
        stmt.bindLong(20, _tmp_9);
        // The key for the WHERE clause; a null uuidMediaFile matches no row, so the update changes
        // nothing.
        if (value.uuidMediaFile == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.uuidMediaFile);
        }
      }
    };
    this.__preparedStmtOfDeleteEventLocalItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row that belongs to the given event in a single statement.
        final String _query = "DELETE FROM LocalMediaItem WHERE eventUuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LocalMediaItem item) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back, so nothing is written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalMediaItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<LocalMediaItem> items) {
    __db.beginTransaction();
    try {
      // Items are inserted one after another inside one transaction; if, say, the third item
      // aborts on a conflict, the first two are rolled back too. An empty list commits with no
      // change.
      __insertionAdapterOfLocalMediaItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocalMediaItem item) {
    __db.beginTransaction();
    try {
      // The adapter's affected-row count is discarded, so deleting an item that has no row is not
      // an error.
      __deletionAdapterOfLocalMediaItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<LocalMediaItem> items) {
    __db.beginTransaction();
    try {
      // All deletions of the list share one transaction and are rolled back together if any of
      // them throws.
      __deletionAdapterOfLocalMediaItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocalMediaItem item) {
    __db.beginTransaction();
    try {
      // An item with no matching row updates zero rows without any error, so update does not add
      // missing rows.
      __updateAdapterOfLocalMediaItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<LocalMediaItem> items) {
    __db.beginTransaction();
    try {
      // Every item is updated in one transaction; a failure on any of them undoes the updates
      // already made for the list.
      __updateAdapterOfLocalMediaItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEventLocalItems(final String eventUuid) {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventLocalItems.acquire();
    __db.beginTransaction();
    try {
      // A null eventUuid binds NULL, which matches no row, so rows whose eventUuid is NULL are not
      // deleted by this call.
      if (eventUuid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, eventUuid);
      }
      // The number of deleted rows is discarded; an event with no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEventLocalItems.release(_stmt);
    }
  }

  @Override
  public List<LocalMediaItem> getAll() {
    // No ORDER BY clause, so the list order is whatever order SQLite returns the rows in.
    final String _sql = "SELECT * FROM LocalMediaItem";
    // Gets a pooled query object that takes zero arguments; it must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read runs without an explicit transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks any expected column.
      final int _cursorIndexOfUuidMediaFile = _cursor.getColumnIndexOrThrow("uuidMediaFile");
      final int _cursorIndexOfEventUuid = _cursor.getColumnIndexOrThrow("eventUuid");
      final int _cursorIndexOfCreatorUuid = _cursor.getColumnIndexOrThrow("creatorUuid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfIsDeletedFromDevice = _cursor.getColumnIndexOrThrow("isDeletedFromDevice");
      final int _cursorIndexOfIsDeletedFromFB = _cursor.getColumnIndexOrThrow("isDeletedFromFB");
      final int _cursorIndexOfIsDeletedFromStorage = _cursor.getColumnIndexOrThrow("isDeletedFromStorage");
      final int _cursorIndexOfIsAddedToFirebaseDb = _cursor.getColumnIndexOrThrow("isAddedToFirebaseDb");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localFilePath");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIsNeedToDownload = _cursor.getColumnIndexOrThrow("isNeedToDownload");
      final int _cursorIndexOfIsHiden = _cursor.getColumnIndexOrThrow("isHiden");
      final int _cursorIndexOfIsHidenUserUID = _cursor.getColumnIndexOrThrow("isHidenUserUID");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceUrl");
      final int _cursorIndexOfIsPreparing = _cursor.getColumnIndexOrThrow("isPreparing");
      final int _cursorIndexOfIsPreparingFail = _cursor.getColumnIndexOrThrow("isPreparingFail");
      final int _cursorIndexOfPreparingFailMessage = _cursor.getColumnIndexOrThrow("preparingFailMessage");
      final int _cursorIndexOfIsLikedLocal = _cursor.getColumnIndexOrThrow("isLikedLocal");
      // The list is sized from the row count up front so it does not grow while rows are added.
      final List<LocalMediaItem> _result = new ArrayList<LocalMediaItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalMediaItem _item;
        _item = new LocalMediaItem();
        // Cursor.getString returns null for a NULL column, so nullable String fields read back as
        // null, matching how they were bound.
        _item.uuidMediaFile = _cursor.getString(_cursorIndexOfUuidMediaFile);
        _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        _item.creatorUuid = _cursor.getString(_cursorIndexOfCreatorUuid);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmp;
        // Any nonzero stored value reads back as true; a value written as 1 gives true and 0 gives
        // false.
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _item.isUploaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeletedFromDevice);
        _item.isDeletedFromDevice = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeletedFromFB);
        _item.isDeletedFromFB = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeletedFromStorage);
        _item.isDeletedFromStorage = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAddedToFirebaseDb);
        _item.isAddedToFirebaseDb = _tmp_4 != 0;
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        // The stored type value is read back as an int, matching the long that was bound from the
        // int field.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsNeedToDownload);
        _item.isNeedToDownload = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsHiden);
        _item.isHiden = _tmp_6 != 0;
        _item.isHidenUserUID = _cursor.getString(_cursorIndexOfIsHidenUserUID);
        _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        _item.resourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPreparing);
        _item.isPreparing = _tmp_7 != 0;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsPreparingFail);
        _item.isPreparingFail = _tmp_8 != 0;
        _item.preparingFailMessage = _cursor.getString(_cursorIndexOfPreparingFailMessage);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsLikedLocal);
        _item.isLikedLocal = _tmp_9 != 0;
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed and the query object returned to its pool even if reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalMediaItem> getAllInEvent(final String eventUUID) {
    // Same row mapping as getAll, but only for rows of one event.
    final String _sql = "SELECT * FROM LocalMediaItem WHERE eventUuid = ?";
    // Pooled query object with one argument slot, filled just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null eventUUID binds NULL, so the query matches nothing and returns an empty list, even if
    // some rows have a NULL eventUuid.
    if (eventUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventUUID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once per query; a missing column throws before any row is
      // read.
      final int _cursorIndexOfUuidMediaFile = _cursor.getColumnIndexOrThrow("uuidMediaFile");
      final int _cursorIndexOfEventUuid = _cursor.getColumnIndexOrThrow("eventUuid");
      final int _cursorIndexOfCreatorUuid = _cursor.getColumnIndexOrThrow("creatorUuid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfIsDeletedFromDevice = _cursor.getColumnIndexOrThrow("isDeletedFromDevice");
      final int _cursorIndexOfIsDeletedFromFB = _cursor.getColumnIndexOrThrow("isDeletedFromFB");
      final int _cursorIndexOfIsDeletedFromStorage = _cursor.getColumnIndexOrThrow("isDeletedFromStorage");
      final int _cursorIndexOfIsAddedToFirebaseDb = _cursor.getColumnIndexOrThrow("isAddedToFirebaseDb");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localFilePath");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIsNeedToDownload = _cursor.getColumnIndexOrThrow("isNeedToDownload");
      final int _cursorIndexOfIsHiden = _cursor.getColumnIndexOrThrow("isHiden");
      final int _cursorIndexOfIsHidenUserUID = _cursor.getColumnIndexOrThrow("isHidenUserUID");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceUrl");
      final int _cursorIndexOfIsPreparing = _cursor.getColumnIndexOrThrow("isPreparing");
      final int _cursorIndexOfIsPreparingFail = _cursor.getColumnIndexOrThrow("isPreparingFail");
      final int _cursorIndexOfPreparingFailMessage = _cursor.getColumnIndexOrThrow("preparingFailMessage");
      final int _cursorIndexOfIsLikedLocal = _cursor.getColumnIndexOrThrow("isLikedLocal");
      // No matching rows give an empty list rather than null.
      final List<LocalMediaItem> _result = new ArrayList<LocalMediaItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalMediaItem _item;
        _item = new LocalMediaItem();
        // Each field is filled from its column exactly as in getAll; a change to the entity's
        // columns must be made in every read method.
        _item.uuidMediaFile = _cursor.getString(_cursorIndexOfUuidMediaFile);
        _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        _item.creatorUuid = _cursor.getString(_cursorIndexOfCreatorUuid);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _item.isUploaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeletedFromDevice);
        _item.isDeletedFromDevice = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeletedFromFB);
        _item.isDeletedFromFB = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeletedFromStorage);
        _item.isDeletedFromStorage = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAddedToFirebaseDb);
        _item.isAddedToFirebaseDb = _tmp_4 != 0;
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsNeedToDownload);
        _item.isNeedToDownload = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsHiden);
        _item.isHiden = _tmp_6 != 0;
        _item.isHidenUserUID = _cursor.getString(_cursorIndexOfIsHidenUserUID);
        _item.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        _item.resourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPreparing);
        _item.isPreparing = _tmp_7 != 0;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsPreparingFail);
        _item.isPreparingFail = _tmp_8 != 0;
        _item.preparingFailMessage = _cursor.getString(_cursorIndexOfPreparingFailMessage);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsLikedLocal);
        _item.isLikedLocal = _tmp_9 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and query object are released whatever the outcome of the loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalMediaItem getByUuid(final String uuid) {
    // Looks up a single item by the same key the delete and update adapters match on.
    final String _sql = "SELECT * FROM LocalMediaItem WHERE uuidMediaFile = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, which matches no row, so the method then returns null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved before checking for a row, so a missing column throws even
      // when no row matches.
      final int _cursorIndexOfUuidMediaFile = _cursor.getColumnIndexOrThrow("uuidMediaFile");
      final int _cursorIndexOfEventUuid = _cursor.getColumnIndexOrThrow("eventUuid");
      final int _cursorIndexOfCreatorUuid = _cursor.getColumnIndexOrThrow("creatorUuid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfIsDeletedFromDevice = _cursor.getColumnIndexOrThrow("isDeletedFromDevice");
      final int _cursorIndexOfIsDeletedFromFB = _cursor.getColumnIndexOrThrow("isDeletedFromFB");
      final int _cursorIndexOfIsDeletedFromStorage = _cursor.getColumnIndexOrThrow("isDeletedFromStorage");
      final int _cursorIndexOfIsAddedToFirebaseDb = _cursor.getColumnIndexOrThrow("isAddedToFirebaseDb");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localFilePath");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIsNeedToDownload = _cursor.getColumnIndexOrThrow("isNeedToDownload");
      final int _cursorIndexOfIsHiden = _cursor.getColumnIndexOrThrow("isHiden");
      final int _cursorIndexOfIsHidenUserUID = _cursor.getColumnIndexOrThrow("isHidenUserUID");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceUrl");
      final int _cursorIndexOfIsPreparing = _cursor.getColumnIndexOrThrow("isPreparing");
      final int _cursorIndexOfIsPreparingFail = _cursor.getColumnIndexOrThrow("isPreparingFail");
      final int _cursorIndexOfPreparingFailMessage = _cursor.getColumnIndexOrThrow("preparingFailMessage");
      final int _cursorIndexOfIsLikedLocal = _cursor.getColumnIndexOrThrow("isLikedLocal");
      final LocalMediaItem _result;
      // Only the first row is read; if several rows shared a uuidMediaFile, the others would be
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new LocalMediaItem();
        _result.uuidMediaFile = _cursor.getString(_cursorIndexOfUuidMediaFile);
        _result.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        _result.creatorUuid = _cursor.getString(_cursorIndexOfCreatorUuid);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        // Stored integers become booleans as in the list queries, with any nonzero value read as
        // true.
        _result.isUploaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeletedFromDevice);
        _result.isDeletedFromDevice = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeletedFromFB);
        _result.isDeletedFromFB = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeletedFromStorage);
        _result.isDeletedFromStorage = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAddedToFirebaseDb);
        _result.isAddedToFirebaseDb = _tmp_4 != 0;
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsNeedToDownload);
        _result.isNeedToDownload = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsHiden);
        _result.isHiden = _tmp_6 != 0;
        _result.isHidenUserUID = _cursor.getString(_cursorIndexOfIsHidenUserUID);
        _result.resourceType = _cursor.getString(_cursorIndexOfResourceType);
        _result.resourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPreparing);
        _result.isPreparing = _tmp_7 != 0;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsPreparingFail);
        _result.isPreparingFail = _tmp_8 != 0;
        _result.preparingFailMessage = _cursor.getString(_cursorIndexOfPreparingFailMessage);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsLikedLocal);
        _result.isLikedLocal = _tmp_9 != 0;
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released whether a row was found, not found or
      // reading threw.
      _cursor.close();
      _statement.release();
    }
  }
}
