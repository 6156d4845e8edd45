/*
 * Implements EventConfigDao on a RoomDatabase, storing each EventConfig as one row of the
 * EventConfig table and looking rows up by mEventUuid. Writes use two statements built once in the
 * constructor: an insertion adapter that maps the object's eighteen fields onto positional
 * parameters, and a shared delete statement reused across calls. Reads run a pooled query, resolve
 * each column index by name, and copy cursor values into new EventConfig objects, turning stored
 * 0/1 integers back into booleans. Each write runs in its own transaction, and each cursor and
 * statement is released in a finally block so a failing call still frees them.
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

/**
 * Column names and their order must agree across createQuery, bind and both read methods; a column
 * added in one place and not the others shifts every later parameter or fails the lookup by name.
 */
public final class EventConfigDao_Impl implements EventConfigDao {
  /**
   * Database that every statement and query runs against; its transaction calls wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement and binds an EventConfig into it; only insert() uses
   * it.
   */
  private final EntityInsertionAdapter<EventConfig> __insertionAdapterOfEventConfig;

  /**
   * Delete-by-uuid statement; each statement taken with acquire() must be handed back with
   * release() after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Both statements are tied to this same database, so they run on its connection and inside its
   * transactions.
   */
  public EventConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventConfig = new EntityInsertionAdapter<EventConfig>(__db) {
      @Override
      public String createQuery() {
        // The Nth column here takes the Nth '?', which fixes the positions used in bind(). OR
        // REPLACE makes a row that conflicts on a unique or primary key overwrite the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `EventConfig`(`mEventUuid`,`mIsAfterDurationChange`,`clipOrderType`,`movieDurationInSec`,`mFetchedClipsDurationMs`,`mSumEventClipsDurationMs`,`isInTime`,`userMusicFilePath`,`flockMusicFileAsset`,`seekBarProperty`,`filterType`,`clipOrderJson`,`loudsJson`,`clipsListV2Json`,`mReturnClips`,`mBuildAssetsForClipsTasksCount`,`mIsHaveMoreClips`,`mTotalClipsCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventConfig value) {
        // Strings bind SQL NULL when the field is null; the read methods get that null back from
        // getString.
        if (value.mEventUuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mEventUuid);
        }
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false.
        _tmp = value.mIsAfterDurationChange ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Int fields widen to long for bindLong without loss.
        stmt.bindLong(3, value.clipOrderType);
        stmt.bindLong(4, value.movieDurationInSec);
        stmt.bindLong(5, value.mFetchedClipsDurationMs);
        stmt.bindLong(6, value.mSumEventClipsDurationMs);
        final int _tmp_1;
        _tmp_1 = value.isInTime ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.userMusicFilePath == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.userMusicFilePath);
        }
        if (value.flockMusicFileAsset == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.flockMusicFileAsset);
        }
        stmt.bindLong(10, value.seekBarProperty);
        stmt.bindLong(11, value.filterType);
        if (value.clipOrderJson == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.clipOrderJson);
        }
        if (value.loudsJson == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.loudsJson);
        }
        if (value.clipsListV2Json == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.clipsListV2Json);
        }
        stmt.bindLong(15, value.mReturnClips);
        stmt.bindLong(16, value.mBuildAssetsForClipsTasksCount);
        final int _tmp_2;
        _tmp_2 = value.mIsHaveMoreClips ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        // Position 18 must stay the last '?' in createQuery(); a new column means extending both
        // lists in the same order.
        stmt.bindLong(18, value.mTotalClipsCount);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters only on mEventUuid, so every row carrying that uuid is removed.
        final String _query = "DELETE FROM EventConfig WHERE mEventUuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EventConfig eventConfig) {
    // The transaction makes the insert atomic: if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventConfig.insert(eventConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String eventUuid) {
    // Taken before the transaction starts so the finally block can always hand it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // A null uuid binds NULL, and in SQL "mEventUuid = NULL" matches no row, so delete(null)
      // removes nothing.
      if (eventUuid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, eventUuid);
      }
      // The count of deleted rows is dropped; deleting a uuid that is not stored is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, which returns the statement for reuse by the next
      // delete call.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public EventConfig getEventConfigByUuid(final String eventUuid) {
    final String _sql = "SELECT * FROM EventConfig WHERE mEventUuid = ?";
    // Pooled query with one bind slot; it must be released once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null rule as delete: a null uuid matches no row, so the method returns null.
    if (eventUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventUuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once per query; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column, for example after a schema change
      // without a matching migration.
      final int _cursorIndexOfMEventUuid = _cursor.getColumnIndexOrThrow("mEventUuid");
      final int _cursorIndexOfMIsAfterDurationChange = _cursor.getColumnIndexOrThrow("mIsAfterDurationChange");
      final int _cursorIndexOfClipOrderType = _cursor.getColumnIndexOrThrow("clipOrderType");
      final int _cursorIndexOfMovieDurationInSec = _cursor.getColumnIndexOrThrow("movieDurationInSec");
      final int _cursorIndexOfMFetchedClipsDurationMs = _cursor.getColumnIndexOrThrow("mFetchedClipsDurationMs");
      final int _cursorIndexOfMSumEventClipsDurationMs = _cursor.getColumnIndexOrThrow("mSumEventClipsDurationMs");
      final int _cursorIndexOfIsInTime = _cursor.getColumnIndexOrThrow("isInTime");
      final int _cursorIndexOfUserMusicFilePath = _cursor.getColumnIndexOrThrow("userMusicFilePath");
      final int _cursorIndexOfFlockMusicFileAsset = _cursor.getColumnIndexOrThrow("flockMusicFileAsset");
      final int _cursorIndexOfSeekBarProperty = _cursor.getColumnIndexOrThrow("seekBarProperty");
      final int _cursorIndexOfFilterType = _cursor.getColumnIndexOrThrow("filterType");
      final int _cursorIndexOfClipOrderJson = _cursor.getColumnIndexOrThrow("clipOrderJson");
      final int _cursorIndexOfLoudsJson = _cursor.getColumnIndexOrThrow("loudsJson");
      final int _cursorIndexOfClipsListV2Json = _cursor.getColumnIndexOrThrow("clipsListV2Json");
      final int _cursorIndexOfMReturnClips = _cursor.getColumnIndexOrThrow("mReturnClips");
      final int _cursorIndexOfMBuildAssetsForClipsTasksCount = _cursor.getColumnIndexOrThrow("mBuildAssetsForClipsTasksCount");
      final int _cursorIndexOfMIsHaveMoreClips = _cursor.getColumnIndexOrThrow("mIsHaveMoreClips");
      final int _cursorIndexOfMTotalClipsCount = _cursor.getColumnIndexOrThrow("mTotalClipsCount");
      final EventConfig _result;
      // Only the first row is read; if several rows share the uuid the rest are ignored, and an
      // empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new EventConfig();
        _result.mEventUuid = _cursor.getString(_cursorIndexOfMEventUuid);
        final int _tmp;
        // Any nonzero stored value becomes true, so 1 maps to true and 0 to false.
        _tmp = _cursor.getInt(_cursorIndexOfMIsAfterDurationChange);
        _result.mIsAfterDurationChange = _tmp != 0;
        _result.clipOrderType = _cursor.getInt(_cursorIndexOfClipOrderType);
        _result.movieDurationInSec = _cursor.getInt(_cursorIndexOfMovieDurationInSec);
        // Read with getLong so millisecond totals beyond the int range survive the round trip from
        // bindLong.
        _result.mFetchedClipsDurationMs = _cursor.getLong(_cursorIndexOfMFetchedClipsDurationMs);
        _result.mSumEventClipsDurationMs = _cursor.getLong(_cursorIndexOfMSumEventClipsDurationMs);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInTime);
        _result.isInTime = _tmp_1 != 0;
        // getString returns null for a NULL column, restoring fields that insert bound as NULL.
        _result.userMusicFilePath = _cursor.getString(_cursorIndexOfUserMusicFilePath);
        _result.flockMusicFileAsset = _cursor.getString(_cursorIndexOfFlockMusicFileAsset);
        _result.seekBarProperty = _cursor.getInt(_cursorIndexOfSeekBarProperty);
        _result.filterType = _cursor.getInt(_cursorIndexOfFilterType);
        _result.clipOrderJson = _cursor.getString(_cursorIndexOfClipOrderJson);
        _result.loudsJson = _cursor.getString(_cursorIndexOfLoudsJson);
        _result.clipsListV2Json = _cursor.getString(_cursorIndexOfClipsListV2Json);
        _result.mReturnClips = _cursor.getInt(_cursorIndexOfMReturnClips);
        _result.mBuildAssetsForClipsTasksCount = _cursor.getInt(_cursorIndexOfMBuildAssetsForClipsTasksCount);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMIsHaveMoreClips);
        _result.mIsHaveMoreClips = _tmp_2 != 0;
        _result.mTotalClipsCount = _cursor.getInt(_cursorIndexOfMTotalClipsCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading throws, so both the cursor and the pooled statement are always
      // given back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventConfig> getAll() {
    final String _sql = "SELECT * FROM EventConfig";
    // Zero bind arguments, since this query has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMEventUuid = _cursor.getColumnIndexOrThrow("mEventUuid");
      final int _cursorIndexOfMIsAfterDurationChange = _cursor.getColumnIndexOrThrow("mIsAfterDurationChange");
      final int _cursorIndexOfClipOrderType = _cursor.getColumnIndexOrThrow("clipOrderType");
      final int _cursorIndexOfMovieDurationInSec = _cursor.getColumnIndexOrThrow("movieDurationInSec");
      final int _cursorIndexOfMFetchedClipsDurationMs = _cursor.getColumnIndexOrThrow("mFetchedClipsDurationMs");
      final int _cursorIndexOfMSumEventClipsDurationMs = _cursor.getColumnIndexOrThrow("mSumEventClipsDurationMs");
      final int _cursorIndexOfIsInTime = _cursor.getColumnIndexOrThrow("isInTime");
      final int _cursorIndexOfUserMusicFilePath = _cursor.getColumnIndexOrThrow("userMusicFilePath");
      final int _cursorIndexOfFlockMusicFileAsset = _cursor.getColumnIndexOrThrow("flockMusicFileAsset");
      final int _cursorIndexOfSeekBarProperty = _cursor.getColumnIndexOrThrow("seekBarProperty");
      final int _cursorIndexOfFilterType = _cursor.getColumnIndexOrThrow("filterType");
      final int _cursorIndexOfClipOrderJson = _cursor.getColumnIndexOrThrow("clipOrderJson");
      final int _cursorIndexOfLoudsJson = _cursor.getColumnIndexOrThrow("loudsJson");
      final int _cursorIndexOfClipsListV2Json = _cursor.getColumnIndexOrThrow("clipsListV2Json");
      final int _cursorIndexOfMReturnClips = _cursor.getColumnIndexOrThrow("mReturnClips");
      final int _cursorIndexOfMBuildAssetsForClipsTasksCount = _cursor.getColumnIndexOrThrow("mBuildAssetsForClipsTasksCount");
      final int _cursorIndexOfMIsHaveMoreClips = _cursor.getColumnIndexOrThrow("mIsHaveMoreClips");
      final int _cursorIndexOfMTotalClipsCount = _cursor.getColumnIndexOrThrow("mTotalClipsCount");
      // getCount() presizes the list to the row count; an empty table gives an empty list, never
      // null.
      final List<EventConfig> _result = new ArrayList<EventConfig>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final EventConfig _item;
        _item = new EventConfig();
        _item.mEventUuid = _cursor.getString(_cursorIndexOfMEventUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMIsAfterDurationChange);
        _item.mIsAfterDurationChange = _tmp != 0;
        _item.clipOrderType = _cursor.getInt(_cursorIndexOfClipOrderType);
        _item.movieDurationInSec = _cursor.getInt(_cursorIndexOfMovieDurationInSec);
        _item.mFetchedClipsDurationMs = _cursor.getLong(_cursorIndexOfMFetchedClipsDurationMs);
        _item.mSumEventClipsDurationMs = _cursor.getLong(_cursorIndexOfMSumEventClipsDurationMs);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInTime);
        _item.isInTime = _tmp_1 != 0;
        _item.userMusicFilePath = _cursor.getString(_cursorIndexOfUserMusicFilePath);
        _item.flockMusicFileAsset = _cursor.getString(_cursorIndexOfFlockMusicFileAsset);
        _item.seekBarProperty = _cursor.getInt(_cursorIndexOfSeekBarProperty);
        _item.filterType = _cursor.getInt(_cursorIndexOfFilterType);
        _item.clipOrderJson = _cursor.getString(_cursorIndexOfClipOrderJson);
        _item.loudsJson = _cursor.getString(_cursorIndexOfLoudsJson);
        _item.clipsListV2Json = _cursor.getString(_cursorIndexOfClipsListV2Json);
        _item.mReturnClips = _cursor.getInt(_cursorIndexOfMReturnClips);
        _item.mBuildAssetsForClipsTasksCount = _cursor.getInt(_cursorIndexOfMBuildAssetsForClipsTasksCount);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMIsHaveMoreClips);
        _item.mIsHaveMoreClips = _tmp_2 != 0;
        _item.mTotalClipsCount = _cursor.getInt(_cursorIndexOfMTotalClipsCount);
        // Each row yields a separate object, so callers can change one entry without touching
        // others.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to the pool for reuse by later reads.
      _statement.release();
    }
  }
}
