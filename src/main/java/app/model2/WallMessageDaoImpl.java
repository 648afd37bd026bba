/*
 * Keeps WallMessage rows in __db and reads them back. insert and delete pass the whole varargs
 * array to one adapter between a c call and an n call, with j in a finally block; getById and the
 * four text searches build a statement with f3.n_2.a, bind one argument, run it through m and turn
 * each cursor row into a new WallMessage. All reads map the same twelve columns the insert adapter
 * writes, so a column added to one side must be added to the other and to every read method here.
 */
package app.model2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;

public final class WallMessageDaoImpl implements WallMessageDao {
	public final RoomDatabase __db;
	public final WallMessageInsertAdapter __insertionAdapterOfWallMessage;
	public final WallMessageDeleteAdapter __deletionAdapterOfWallMessage;
	/**
	 * Both adapters get the same __db as this DAO, so every write and read in the class goes
	 * through one object; each adapter's b supplies the SQL it runs.
	 */
	public WallMessageDaoImpl(final RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfWallMessage = new WallMessageInsertAdapter(__db);
		this.__deletionAdapterOfWallMessage = new WallMessageDeleteAdapter(__db);
	}
	/**
	 * c runs before the adapter's e and n only after e returns normally; j sits in finally, so it
	 * runs even when e throws, in which case n is skipped and the exception reaches the caller. An
	 * empty call still goes through all four calls.
	 */
	@Override
	public void insert(final WallMessage... wallMessages) {
		// Every method here calls b first, before c or m, and new methods should keep that order.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__insertionAdapterOfWallMessage.insert(wallMessages);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
	/**
	 * Same b, c, n, j order as insert, with d on the deletion adapter; rows are matched on id
	 * alone, so a WallMessage whose text or counts differ from the stored row still removes it.
	 */
	@Override
	public void delete(final WallMessage... wallMessages) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__deletionAdapterOfWallMessage.handleMultiple(wallMessages);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
	/**
	 * Returns null when no row has this id, so callers must check; if several rows matched, only
	 * the first the cursor yields is mapped and the rest are ignored.
	 */
	@Override
	public WallMessage getById(final int id) {
		final String _sql = "SELECT * FROM WallMessage WHERE id = ?";
		// The 1 matches the one ? in _sql; the searches below also pass 1, and the value bound at
		// index 1 fills it.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, id);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = __db.query(_statement);
		try {
			// Each index is computed once, from a column name passed to h3.b_2.a, before any row
			// is read; the mapping below only uses these ints.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
			final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
			final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
			final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
			final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
			final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
			final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
			final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
			final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
			final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
			final int _cursorIndexOfEntryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "entryStatus");
			final WallMessage _result;
			// moveToFirst returns false for an empty result, which is the only path to a null
			// result.
			if (_cursor.moveToFirst()) {
				_result = new WallMessage();
				_result.id = _cursor.getInt(_cursorIndexOfId);
				// text, photo, video and usersLiked are the only columns checked with isNull; the
				// eight int columns are copied straight from getInt.
				if (_cursor.isNull(_cursorIndexOfText)) {
					_result.text = null;
				} else {
					_result.text = _cursor.getString(_cursorIndexOfText);
				}
				if (_cursor.isNull(_cursorIndexOfPhoto)) {
					_result.photo = null;
				} else {
					_result.photo = _cursor.getString(_cursorIndexOfPhoto);
				}
				if (_cursor.isNull(_cursorIndexOfVideo)) {
					_result.video = null;
				} else {
					_result.video = _cursor.getString(_cursorIndexOfVideo);
				}
				_result.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
				_result.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
				_result.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
				_result.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
				// liked is an int column turned into a boolean: 0 gives false and any other value,
				// e.g. 1 or 7, gives true; the insert adapter only writes 1 or 0, so a round trip
				// keeps the value.
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfLiked);
				_result.liked = _tmp != 0;
				_result.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
				if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
					_result.usersLiked = null;
				} else {
					_result.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
				}
				// entryStatus is copied as a raw int; no values are checked or mapped here.
				_result.entryStatus = _cursor.getInt(_cursorIndexOfEntryStatus);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// close and q run in this order whether mapping finished or threw, so the cursor is
			// closed before q runs on the statement.
			_cursor.close();
			_statement.release();
		}
	}

    /**
     * fexto is bound as the entire LIKE pattern, so the caller adds any wildcards: '%rain%'
     * matches text containing rain anywhere, 'rain%' only text starting with it, and plain 'rain'
     * only text equal to it, ignoring ASCII case as SQLite's LIKE does by default. Rows with NULL
     * text never match. Results run from the highest commentsCount down, and rows with equal
     * counts come back in no set order.
     */
    @Override
    public ArrayList<WallMessage> searchByTextOrderByCommentsCount(String fexto) {
        final String _sql = "SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY commentsCount DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null fexto takes the W branch; otherwise C binds it, taking the value before the
        // index, the reverse argument order of v.
        if (fexto == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fexto);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final int _cursorIndexOfEntryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "entryStatus");
            // Presized to getCount; when nothing matches, the loop never runs and an empty list,
            // not null, is returned.
            final ArrayList<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop ends after the last row.
            while(_cursor.moveToNext()) {
                final WallMessage _item;
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                // Same int-to-boolean rule as getById: 0 is false, anything else true.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                _item.entryStatus = _cursor.getInt(_cursorIndexOfEntryStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if a getString or getInt call throws, so a failed mapping still closes the
            // cursor and calls q.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Identical mapping and pattern binding to the commentsCount search; only the sort differs:
     * likesCount DESC, so counts 2, 9 and 5 come back as 9, 5, 2.
     */
    @Override
    public ArrayList<WallMessage> searchByTextOrderByLikesCount(String fexto) {
        final String _sql = "SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY likesCount DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fexto == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fexto);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final int _cursorIndexOfEntryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "entryStatus");
            // Each call builds a fresh list, so callers may modify it without affecting the
            // database or later results.
            final ArrayList<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WallMessage _item;
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                _item.entryStatus = _cursor.getInt(_cursorIndexOfEntryStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sorts by createdAt DESC, so a larger createdAt comes first: values 100, 40 and 250 return as
     * 250, 100, 40. Pattern rules match the other searches.
     */
    @Override
    public ArrayList<WallMessage> searchByTextOrderByCreatedAt(String fexto) {
        final String _sql = "SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY createdAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fexto == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fexto);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final int _cursorIndexOfEntryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "entryStatus");
            final ArrayList<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WallMessage _item;
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                _item.entryStatus = _cursor.getInt(_cursorIndexOfEntryStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup order as the other reads: cursor closed first, then q.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sorts by updatedAt instead of createdAt, so the order can differ from the createdAt search:
     * a message with createdAt 10 and updatedAt 30 comes before one with createdAt 20 and
     * updatedAt 25 here, but after it there.
     */
    @Override
    public ArrayList<WallMessage> searchByTextOrderByUpdatedAt(String fexto) {
        // The four search queries differ only in this ORDER BY column; the column list, binding
        // and mapping are copied in each, so a change to WallMessage columns must be made in all
        // four.
        final String _sql = "SELECT * FROM WallMessage WHERE text LIKE ? ORDER BY updatedAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fexto == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fexto);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfUsersLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "usersLiked");
            final int _cursorIndexOfEntryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "entryStatus");
            final ArrayList<WallMessage> _result = new ArrayList<WallMessage>(_cursor.getCount());
            // Builds one new WallMessage per row; objects are not cached, so two calls return
            // separate instances for the same row.
            while(_cursor.moveToNext()) {
                final WallMessage _item;
                _item = new WallMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
                }
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = _cursor.getString(_cursorIndexOfVideo);
                }
                _item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
                _item.likesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.commentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _item.liked = _tmp != 0;
                _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
                if (_cursor.isNull(_cursorIndexOfUsersLiked)) {
                    _item.usersLiked = null;
                } else {
                    _item.usersLiked = _cursor.getString(_cursorIndexOfUsersLiked);
                }
                _item.entryStatus = _cursor.getInt(_cursorIndexOfEntryStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup runs on every exit path, including a return of an empty list.
            _cursor.close();
            _statement.release();
        }
    }

}
