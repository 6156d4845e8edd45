/*
 * Implements the cached-event DAO against the Room database. A reusable insertion adapter and a
 * shared DELETE statement are built once in the constructor, writes run inside a transaction, and
 * reads copy cursor columns straight onto LocalFlockEvent fields. Rows read here carry only the
 * JSON strings, not the in-memory collections.
 */
package com.meltanor.app.db.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LocalFlockEventDao_Impl implements LocalFlockEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalFlockEvent;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LocalFlockEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds fields in the column order of the INSERT, positions 1 to 4; a null string binds SQL
    // NULL, and the int count is widened to long.
    this.__insertionAdapterOfLocalFlockEvent = new EntityInsertionAdapter<LocalFlockEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalFlockEvent`(`mEventUuid`,`mRemoteItemsCount`,`mParticipantsJson`,`mRemoteClipsJson`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFlockEvent value) {
        if (value.mEventUuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mEventUuid);
        }
        stmt.bindLong(2, value.mRemoteItemsCount);
        if (value.mParticipantsJson == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mParticipantsJson);
        }
        if (value.mRemoteClipsJson == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mRemoteClipsJson);
        }
      }
    };
    // Compiled once and reused across calls: acquire hands out the statement and release returns
    // it, so every acquire needs a matching release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalFlockEvent WHERE mEventUuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(LocalFlockEvent event) {
    // The transaction lets this insert join an outer one; a REPLACE on an existing mEventUuid
    // removes the old row and writes the new one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFlockEvent.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<LocalFlockEvent> list) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element also rolls back
      // the elements written before it.
      __insertionAdapterOfLocalFlockEvent.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String mEventUuid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (mEventUuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, mEventUuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, whether the delete succeeded or
      // threw; deleting an absent UUID changes nothing and raises no error.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LocalFlockEvent getLocalEvent(String mEventUuid) {
    final String _sql = "SELECT * FROM LocalFlockEvent WHERE mEventUuid = ?";
    // The pooled query is sized for one bound argument and goes back to the pool in the finally
    // block, together with the closed cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mEventUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mEventUuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query; a missing column throws instead of
      // silently reading the wrong one.
      final int _cursorIndexOfEventUuid = _cursor.getColumnIndexOrThrow("mEventUuid");
      final int _cursorIndexOfRemoteItemsCount = _cursor.getColumnIndexOrThrow("mRemoteItemsCount");
      final int _cursorIndexOfParticipantsJson = _cursor.getColumnIndexOrThrow("mParticipantsJson");
      final int _cursorIndexOfRemoteClipsJson = _cursor.getColumnIndexOrThrow("mRemoteClipsJson");
      final LocalFlockEvent _result;
      // Only the first row is read, and the mEventUuid primary key allows no other; when there is
      // no row the method returns null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new LocalFlockEvent();
        _result.mEventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        _result.mRemoteItemsCount = _cursor.getInt(_cursorIndexOfRemoteItemsCount);
        _result.mParticipantsJson = _cursor.getString(_cursorIndexOfParticipantsJson);
        _result.mRemoteClipsJson = _cursor.getString(_cursorIndexOfRemoteClipsJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalFlockEvent> getAll() {
    final String _sql = "SELECT * FROM LocalFlockEvent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventUuid = _cursor.getColumnIndexOrThrow("mEventUuid");
      final int _cursorIndexOfRemoteItemsCount = _cursor.getColumnIndexOrThrow("mRemoteItemsCount");
      final int _cursorIndexOfParticipantsJson = _cursor.getColumnIndexOrThrow("mParticipantsJson");
      final int _cursorIndexOfRemoteClipsJson = _cursor.getColumnIndexOrThrow("mRemoteClipsJson");
      // getCount sizes the list up front; an empty table yields an empty list, never null.
      final List<LocalFlockEvent> _result = new ArrayList<LocalFlockEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalFlockEvent _item;
        _item = new LocalFlockEvent();
        _item.mEventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        _item.mRemoteItemsCount = _cursor.getInt(_cursorIndexOfRemoteItemsCount);
        _item.mParticipantsJson = _cursor.getString(_cursorIndexOfParticipantsJson);
        _item.mRemoteClipsJson = _cursor.getString(_cursorIndexOfRemoteClipsJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
