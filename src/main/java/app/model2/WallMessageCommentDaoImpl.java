/*
 * Keeps WallMessageComment rows in __db: insert and delete run the matching adapter between a c
 * call and an n call with j in finally, and getByWallId maps each row of a one-argument query to a
 * new WallMessageComment. Only id, wallId, text, createdBy and updatedAt are read, so author and
 * details are null on every returned comment.
 */
package app.model2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;

public final class WallMessageCommentDaoImpl implements WallMessageCommentDao {
	public final RoomDatabase __db;
	public final WallMessageCommentInsertAdapter __insertionAdapterOfWallMessageComment;
	public final WallMessageCommentDeleteAdapter __deletionAdapterOfWallMessageComment;
	public WallMessageCommentDaoImpl(final RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfWallMessageComment = new WallMessageCommentInsertAdapter(__db);
		this.__deletionAdapterOfWallMessageComment = new WallMessageCommentDeleteAdapter(__db);
	}
	/**
	 * n runs only if e returns normally; j runs on every exit, and an exception from e reaches the
	 * caller.
	 */
	@Override
	public void insert(final WallMessageComment... wallMessageComments) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__insertionAdapterOfWallMessageComment.insert(wallMessageComments);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
	@Override
	public void delete(final WallMessageComment... wallMessageComments) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__deletionAdapterOfWallMessageComment.handleMultiple(wallMessageComments);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
	/**
	 * Returns an empty list, never null, when no comment has this wallId; with no ORDER BY, rows
	 * come back in no set order.
	 */
	@Override
	public ArrayList<WallMessageComment> getByWallId(final int wallId) {
		final String _sql = "SELECT * FROM WallMessageComment WHERE wallId = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, wallId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfWallId = CursorUtil.getColumnIndexOrThrow(_cursor, "wallId");
			final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
			final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
			final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
			final ArrayList<WallMessageComment> _result = new ArrayList<WallMessageComment>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final WallMessageComment _item;
				_item = new WallMessageComment();
				_item.id = _cursor.getInt(_cursorIndexOfId);
				_item.wallId = _cursor.getInt(_cursorIndexOfWallId);
				// text is the only nullable column mapped; the ints are copied without an isNull
				// check.
				if (_cursor.isNull(_cursorIndexOfText)) {
					_item.text = null;
				} else {
					_item.text = _cursor.getString(_cursorIndexOfText);
				}
				_item.createdBy = _cursor.getInt(_cursorIndexOfCreatedBy);
				_item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
