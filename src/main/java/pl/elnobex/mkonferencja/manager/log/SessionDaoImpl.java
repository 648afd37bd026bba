/*
 * Stores and reads rows of the Session table through a RoomDatabase. Writes go through three
 * adapter objects built once in the constructor. Each write call wraps its whole batch of entities
 * in one transaction, so a failure rolls back every row of that call. Reads take a pooled query
 * and run it on the calling thread. They copy each cursor row field by field into a new
 * SessionEntity, then close the cursor and release the query in finally blocks. The three reads
 * differ only in their SQL: the newest session by start, the ended sessions, and the unended
 * sessions whose end lies before a given value.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;


import java.util.ArrayList;

public final class SessionDaoImpl implements SessionDao {
  /**
   * Shared database handle. Every method first asserts on it that no suspending transaction is
   * active, then runs its query or transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Binds an entity's eleven columns into an INSERT OR ABORT statement; only insert uses it.
   */
  public final SessionInsertionAdapter __insertionAdapterOfSessionEntity;

  /**
   * Removes rows by id alone; only delete uses it.
   */
  public final SessionDeletionAdapter __deletionAdapterOfSessionEntity;

  /**
   * Rewrites every column of the row whose id matches; only update uses it.
   */
  public final SessionUpdateAdapter __updateAdapterOfSessionEntity;

  /**
   * All three adapters are bound to the same database given here, so every write and read of one
   * instance goes to that database.
   */
  public SessionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionEntity = new SessionInsertionAdapter(__db);
    this.__deletionAdapterOfSessionEntity = new SessionDeletionAdapter(__db);
    this.__updateAdapterOfSessionEntity = new SessionUpdateAdapter(__db);
  }

  /**
   * Inserts every given entity in one transaction. If any row hits a constraint, the adapter
   * throws and setTransactionSuccessful is skipped, so endTransaction in finally rolls back the
   * rows already inserted by this call. An empty array opens and commits an empty transaction.
   */
  @Override
  public void insert(final SessionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each entity's row by id in one transaction. An id with no row is passed over without
   * error, and any exception rolls back the whole call.
   */
  @Override
  public void delete(final SessionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSessionEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites each matching row in one transaction, keyed by the entity's id. An id with no row
   * changes nothing, and a constraint failure rolls back every update in the call.
   */
  @Override
  public void update(final SessionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSessionEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the session with the greatest start, or null when the table is empty. With starts 100,
   * 250 and 180, the row with start 250 is read. When two rows share a start, the database picks
   * which one comes first, not this code.
   */
  @Override
  public SessionEntity getLatest() {
    final String _sql = "SELECT * FROM Session ORDER BY start DESC LIMIT 1";
    // The query object comes from a pool and must be handed back by release in finally. The 0 is
    // the number of bind arguments this SQL has.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws IllegalArgumentException instead of silently reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfConferenceGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceGroup");
      final int _cursorIndexOfConference = CursorUtil.getColumnIndexOrThrow(_cursor, "conference");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCode");
      final int _cursorIndexOfSystemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVersion");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "ended");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final SessionEntity _result;
      // moveToFirst returns false on an empty result, which is how the null result below arises.
      // Only the first row is read, and LIMIT 1 already ensures there is at most one.
      if(_cursor.moveToFirst()) {
        _result = new SessionEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.start = _cursor.getInt(_cursorIndexOfStart);
        _result.end = _cursor.getInt(_cursorIndexOfEnd);
        // Text columns may hold SQL NULL, so each one is checked and mapped to a Java null
        // explicitly.
        if (_cursor.isNull(_cursorIndexOfConferenceGroup)) {
          _result.conferenceGroup = null;
        } else {
          _result.conferenceGroup = _cursor.getString(_cursorIndexOfConferenceGroup);
        }
        if (_cursor.isNull(_cursorIndexOfConference)) {
          _result.conference = null;
        } else {
          _result.conference = _cursor.getString(_cursorIndexOfConference);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _result.deviceCode = null;
        } else {
          _result.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
        }
        if (_cursor.isNull(_cursorIndexOfSystemVersion)) {
          _result.systemVersion = null;
        } else {
          _result.systemVersion = _cursor.getString(_cursorIndexOfSystemVersion);
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _result.appVersion = null;
        } else {
          _result.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _result.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnded);
        // Flags are stored as integers, and any non-zero value reads as true. So 1 and 2 both give
        // true, and only 0 gives false.
        _result.ended = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _result.sent = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run even when reading throws, so
      // neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only sessions whose ended column is 1, in the order the database yields them. When
   * none match, the result is an empty list, not null.
   */
  @Override
  public ArrayList<SessionEntity> getAll() {
    final String _sql = "SELECT * FROM Session WHERE ended = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfConferenceGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceGroup");
      final int _cursorIndexOfConference = CursorUtil.getColumnIndexOrThrow(_cursor, "conference");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCode");
      final int _cursorIndexOfSystemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVersion");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "ended");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // getCount presizes the list to the number of rows. moveToNext starts before the first row,
      // so the loop visits each row exactly once.
      final ArrayList<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SessionEntity _item;
        _item = new SessionEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.start = _cursor.getInt(_cursorIndexOfStart);
        _item.end = _cursor.getInt(_cursorIndexOfEnd);
        if (_cursor.isNull(_cursorIndexOfConferenceGroup)) {
          _item.conferenceGroup = null;
        } else {
          _item.conferenceGroup = _cursor.getString(_cursorIndexOfConferenceGroup);
        }
        if (_cursor.isNull(_cursorIndexOfConference)) {
          _item.conference = null;
        } else {
          _item.conference = _cursor.getString(_cursorIndexOfConference);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.deviceCode = null;
        } else {
          _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
        }
        if (_cursor.isNull(_cursorIndexOfSystemVersion)) {
          _item.systemVersion = null;
        } else {
          _item.systemVersion = _cursor.getString(_cursorIndexOfSystemVersion);
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _item.appVersion = null;
        } else {
          _item.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnded);
        _item.ended = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _item.sent = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns sessions not yet marked ended whose end is strictly less than time. For time 500, a
   * row with end 499 and ended 0 is returned, while a row with end 500, or with ended 1, is not.
   */
  @Override
  public ArrayList<SessionEntity> findByEnded(final int time) {
    final String _sql = "SELECT * FROM Session WHERE ended = 0 AND end < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind positions start at 1; the int time is widened to a long for the single placeholder.
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfConferenceGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceGroup");
      final int _cursorIndexOfConference = CursorUtil.getColumnIndexOrThrow(_cursor, "conference");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCode");
      final int _cursorIndexOfSystemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "systemVersion");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "ended");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      final ArrayList<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SessionEntity _item;
        _item = new SessionEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.start = _cursor.getInt(_cursorIndexOfStart);
        _item.end = _cursor.getInt(_cursorIndexOfEnd);
        if (_cursor.isNull(_cursorIndexOfConferenceGroup)) {
          _item.conferenceGroup = null;
        } else {
          _item.conferenceGroup = _cursor.getString(_cursorIndexOfConferenceGroup);
        }
        if (_cursor.isNull(_cursorIndexOfConference)) {
          _item.conference = null;
        } else {
          _item.conference = _cursor.getString(_cursorIndexOfConference);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceCode)) {
          _item.deviceCode = null;
        } else {
          _item.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
        }
        if (_cursor.isNull(_cursorIndexOfSystemVersion)) {
          _item.systemVersion = null;
        } else {
          _item.systemVersion = _cursor.getString(_cursorIndexOfSystemVersion);
        }
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _item.appVersion = null;
        } else {
          _item.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnded);
        _item.ended = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
        _item.sent = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
