/*
 * Keeps ActivityCategory rows in __db: insert and delete run the matching adapter between a c call
 * and an n call with j in finally, and getAll maps every row, ordered by position, to a new
 * ActivityCategory. Only id, name, position and photo are read and written, so description is
 * always null on returned objects.
 */
package app.model2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import java.util.ArrayList;

public final class ActivityCategoryDaoImpl implements ActivityCategoryDao{
    public final RoomDatabase __db;
    public final ActivityCategoryInsertAdapter __insertionAdapterOfActivityCategory;
    public final ActivityCategoryDeleteAdapter __deletionAdapterOfActivityCategory;
    public ActivityCategoryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfActivityCategory = new ActivityCategoryInsertAdapter(__db);
        this.__deletionAdapterOfActivityCategory = new ActivityCategoryDeleteAdapter(__db);
    }
    
    /**
     * If the adapter throws, n is skipped, j still runs and the exception reaches the caller.
     */
    @Override
    public void insert(final ActivityCategory... wallMessages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfActivityCategory.insert(wallMessages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void delete(final ActivityCategory... wallMessages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfActivityCategory.handleMultiple(wallMessages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public ArrayList<ActivityCategory> getAll() {
        // ORDER BY position sorts ascending, e.g. positions 3, 1, 2 come back as 1, 2, 3; equal
        // positions keep no set order.
        final String _sql = "SELECT * FROM ActivityCategory ORDER BY position";
        // 0 because this query has no ? to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            // Sized from getCount; with no rows the loop never runs and an empty list is returned.
            final ArrayList<ActivityCategory> _result = new ArrayList<ActivityCategory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ActivityCategory _item;
                _item = new ActivityCategory();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.position = _cursor.getInt(_cursorIndexOfPosition);
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = _cursor.getString(_cursorIndexOfPhoto);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the cursor even if a getString call throws.
            _cursor.close();
            _statement.release();
        }
    }
}
