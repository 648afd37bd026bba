/*
 * Reads and writes ActivityItem rows of the Activity table through the l_2 handle kept in __db.
 * Writes pass a varargs array to one of two adapter objects built in the constructor, bracketed by
 * __db.c(), __db.n() and __db.j(), with j() in a finally block. Reads build an n_2 statement from
 * fixed SQL, bind any int argument, run it through __db.m(), find each column's index by name with
 * b_2.a, and copy each row into a new ActivityItem. Every read closes its cursor and calls
 * statement.q() on every path, and every query orders rows by start and then by position.
 */
package app.model2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;


import java.util.ArrayList;

/**
 * Each public method calls __db.b() before it touches the database. The same 14-column mapping is
 * repeated in every read, so a column added to the table has to be added to all four readers and
 * to ActivityInsertionAdapter.
 */
public final class ActivityDao implements AgendaDao {
    /**
     * One instance is shared by both adapters and every query, so reads and writes all act on the
     * same store.
     */
    public final RoomDatabase __db;
    /**
     * Binds only an item's id, so delete matches rows by id alone.
     */
    public final ActivityDeletionAdapter __deletionAdapterOfActivityItem;
    /**
     * Its SQL is INSERT OR REPLACE, so insert overwrites a row that clashes on a key instead of
     * failing.
     */
    public final ActivityInsertionAdapter __insertionAdapterOfActivityItem;

    /**
     * Both adapters are built once from the same database object that the queries use.
     */
    public ActivityDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfActivityItem = new ActivityInsertionAdapter(database);
        this.__deletionAdapterOfActivityItem = new ActivityDeletionAdapter(database);
    }

    @Override
    public final void insert(ActivityItem... items) {
        // This call comes first in every method of this class, before any statement runs.
        this.__db.assertNotSuspendingTransaction();
        // The adapter call sits between c() and j(). n() runs only when e() returns normally, and
        // j() in the finally block runs either way, so a throw from e() skips n() but still
        // reaches j().
        this.__db.beginTransaction();
        try {
            // All items in the array go through one e() call and share a single c()/j() bracket.
            // An empty array still calls e(), n() and j().
            this.__insertionAdapterOfActivityItem.insert(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final void delete(ActivityItem... items) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // This uses the same bracket as insert. Each item is matched by its id only, so the
            // other fields of the passed items do not affect which rows are removed.
            this.__deletionAdapterOfActivityItem.handleMultiple(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final ActivityItem getById(int id) {
        ActivityItem item;
        // The second argument to n_2.a is the number of ? placeholders, here 1 for the id. The
        // ORDER BY only decides which row is read when more than one row shares the id.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Activity WHERE id = ? ORDER BY start, position", 1);
        // Binds the int id to placeholder 1, using a 1-based index as SQLite does.
        statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(statement);
        try {
            // Indices are looked up by column name, so the physical column order behind SELECT *
            // does not have to match the order read here.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(cursor, "start");
            int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(cursor, "end");
            int _cursorIndexOfCanRegister = CursorUtil.getColumnIndexOrThrow(cursor, "canRegister");
            int _cursorIndexOfAmountLimit = CursorUtil.getColumnIndexOrThrow(cursor, "amountLimit");
            int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(cursor, "usedCounter");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int _cursorIndexOfHideDates = CursorUtil.getColumnIndexOrThrow(cursor, "hideDates");
            // Only the first row is read. When nothing matches, moveToFirst is false and the
            // method returns null instead of throwing, so callers must check for null.
            if (cursor.moveToFirst()) {
                ActivityItem _result = new ActivityItem();
                _result.id = cursor.getInt(_cursorIndexOfId);
                _result.categoryId = cursor.getInt(_cursorIndexOfCategoryId);
                // Text columns are checked with isNull so that a SQL NULL stays a Java null. Name,
                // description, photo and video are the only columns handled this way.
                if (cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = cursor.getString(_cursorIndexOfName);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    _result.description = null;
                } else {
                    _result.description = cursor.getString(_cursorIndexOfDescription);
                }
                // Integer columns are read with getInt and are not checked for null.
                _result.position = cursor.getInt(_cursorIndexOfPosition);
                if (cursor.isNull(_cursorIndexOfPhoto)) {
                    _result.photo = null;
                } else {
                    _result.photo = cursor.getString(_cursorIndexOfPhoto);
                }
                if (cursor.isNull(_cursorIndexOfVideo)) {
                    _result.video = null;
                } else {
                    _result.video = cursor.getString(_cursorIndexOfVideo);
                }
                _result.start = cursor.getInt(_cursorIndexOfStart);
                _result.end = cursor.getInt(_cursorIndexOfEnd);
                // Booleans are stored as integers. Any nonzero value, for example 1 or 2, reads as
                // true and only 0 reads as false, which matches the 1/0 written by
                // ActivityInsertionAdapter.
                _result.canRegister = cursor.getInt(_cursorIndexOfCanRegister) != 0;
                _result.amountLimit = cursor.getInt(_cursorIndexOfAmountLimit);
                _result.usedCounter = cursor.getInt(_cursorIndexOfUsedCounter);
                // registered stays an int rather than becoming a boolean, so values other than 0
                // and 1 come through the read unchanged.
                _result.registered = cursor.getInt(_cursorIndexOfRegistered);
                _result.hideDates = cursor.getInt(_cursorIndexOfHideDates) != 0;
                item = _result;
            } else {
                item = null;
            }
            // Returning inside try still runs the finally block, so the cursor is closed before
            // the caller receives the item.
            return item;
        } finally {
            // The cursor is closed and q() is then called on the statement whether the read
            // returns an item, returns null or throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList getAll() {
        // The query has no placeholders, so the count passed to n_2.a is 0. Rows come back ordered
        // by start, with ties broken by position.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Activity ORDER BY start, position", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(statement);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(cursor, "start");
            int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(cursor, "end");
            int _cursorIndexOfCanRegister = CursorUtil.getColumnIndexOrThrow(cursor, "canRegister");
            int _cursorIndexOfAmountLimit = CursorUtil.getColumnIndexOrThrow(cursor, "amountLimit");
            int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(cursor, "usedCounter");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int _cursorIndexOfHideDates = CursorUtil.getColumnIndexOrThrow(cursor, "hideDates");
            // The list is sized up front from the cursor's row count. An empty table gives an
            // empty list, never null.
            ArrayList _result = new ArrayList(cursor.getCount());
            // A new cursor sits before the first row, so moveToNext both advances to each row and
            // ends the loop after the last one. The list keeps the query's order.
            while (cursor.moveToNext()) {
                ActivityItem _item = new ActivityItem();
                _item.id = cursor.getInt(_cursorIndexOfId);
                _item.categoryId = cursor.getInt(_cursorIndexOfCategoryId);
                if (cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = cursor.getString(_cursorIndexOfName);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = cursor.getString(_cursorIndexOfDescription);
                }
                _item.position = cursor.getInt(_cursorIndexOfPosition);
                if (cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = cursor.getString(_cursorIndexOfPhoto);
                }
                if (cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = cursor.getString(_cursorIndexOfVideo);
                }
                _item.start = cursor.getInt(_cursorIndexOfStart);
                _item.end = cursor.getInt(_cursorIndexOfEnd);
                boolean canRegister;
                // This applies the same nonzero-is-true rule as getById, written out as an
                // if/else.
                if (cursor.getInt(_cursorIndexOfCanRegister) != 0) {
                    canRegister = true;
                } else {
                    canRegister = false;
                }
                _item.canRegister = canRegister;
                _item.amountLimit = cursor.getInt(_cursorIndexOfAmountLimit);
                _item.usedCounter = cursor.getInt(_cursorIndexOfUsedCounter);
                _item.registered = cursor.getInt(_cursorIndexOfRegistered);
                boolean hideDates;
                if (cursor.getInt(_cursorIndexOfHideDates) != 0) {
                    hideDates = true;
                } else {
                    hideDates = false;
                }
                _item.hideDates = hideDates;
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList getByCategory(int categoryId) {
        // This uses the same mapping as getAll, filtered to one categoryId. A category with no
        // rows yields an empty list.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Activity WHERE categoryId = ? ORDER BY start, position", 1);
        statement.bindLong(1, categoryId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(statement);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(cursor, "start");
            int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(cursor, "end");
            int _cursorIndexOfCanRegister = CursorUtil.getColumnIndexOrThrow(cursor, "canRegister");
            int _cursorIndexOfAmountLimit = CursorUtil.getColumnIndexOrThrow(cursor, "amountLimit");
            int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(cursor, "usedCounter");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int _cursorIndexOfHideDates = CursorUtil.getColumnIndexOrThrow(cursor, "hideDates");
            ArrayList _result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ActivityItem _item = new ActivityItem();
                _item.id = cursor.getInt(_cursorIndexOfId);
                _item.categoryId = cursor.getInt(_cursorIndexOfCategoryId);
                if (cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = cursor.getString(_cursorIndexOfName);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = cursor.getString(_cursorIndexOfDescription);
                }
                _item.position = cursor.getInt(_cursorIndexOfPosition);
                if (cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = cursor.getString(_cursorIndexOfPhoto);
                }
                if (cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = cursor.getString(_cursorIndexOfVideo);
                }
                _item.start = cursor.getInt(_cursorIndexOfStart);
                _item.end = cursor.getInt(_cursorIndexOfEnd);
                // hideDates starts false and is set true only when the stored value is nonzero,
                // which gives the same result as the if/else in getAll.
                boolean hideDates = false;
                boolean canRegister;
                if (cursor.getInt(_cursorIndexOfCanRegister) != 0) {
                    canRegister = true;
                } else {
                    canRegister = false;
                }
                _item.canRegister = canRegister;
                _item.amountLimit = cursor.getInt(_cursorIndexOfAmountLimit);
                _item.usedCounter = cursor.getInt(_cursorIndexOfUsedCounter);
                _item.registered = cursor.getInt(_cursorIndexOfRegistered);
                if (cursor.getInt(_cursorIndexOfHideDates) != 0) {
                    hideDates = true;
                }
                _item.hideDates = hideDates;
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    // Only the activities the user is registered for.
    @Override
    public final ArrayList getAllSorted() {
        // The filter is an exact integer match on 1, so a row whose registered value is 2 is left
        // out. This differs from the nonzero rule used when canRegister and hideDates are read.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Activity WHERE registered = 1 ORDER BY start, position", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(statement);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video");
            int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(cursor, "start");
            int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(cursor, "end");
            int _cursorIndexOfCanRegister = CursorUtil.getColumnIndexOrThrow(cursor, "canRegister");
            int _cursorIndexOfAmountLimit = CursorUtil.getColumnIndexOrThrow(cursor, "amountLimit");
            int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(cursor, "usedCounter");
            int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int _cursorIndexOfHideDates = CursorUtil.getColumnIndexOrThrow(cursor, "hideDates");
            ArrayList _result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ActivityItem _item = new ActivityItem();
                _item.id = cursor.getInt(_cursorIndexOfId);
                _item.categoryId = cursor.getInt(_cursorIndexOfCategoryId);
                if (cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = cursor.getString(_cursorIndexOfName);
                }
                if (cursor.isNull(_cursorIndexOfDescription)) {
                    _item.description = null;
                } else {
                    _item.description = cursor.getString(_cursorIndexOfDescription);
                }
                _item.position = cursor.getInt(_cursorIndexOfPosition);
                if (cursor.isNull(_cursorIndexOfPhoto)) {
                    _item.photo = null;
                } else {
                    _item.photo = cursor.getString(_cursorIndexOfPhoto);
                }
                if (cursor.isNull(_cursorIndexOfVideo)) {
                    _item.video = null;
                } else {
                    _item.video = cursor.getString(_cursorIndexOfVideo);
                }
                _item.start = cursor.getInt(_cursorIndexOfStart);
                _item.end = cursor.getInt(_cursorIndexOfEnd);
                boolean hideDates = false;
                boolean canRegister;
                if (cursor.getInt(_cursorIndexOfCanRegister) != 0) {
                    canRegister = true;
                } else {
                    canRegister = false;
                }
                _item.canRegister = canRegister;
                _item.amountLimit = cursor.getInt(_cursorIndexOfAmountLimit);
                _item.usedCounter = cursor.getInt(_cursorIndexOfUsedCounter);
                // Because of the WHERE clause, every row returned here has registered equal to 1.
                _item.registered = cursor.getInt(_cursorIndexOfRegistered);
                if (cursor.getInt(_cursorIndexOfHideDates) != 0) {
                    hideDates = true;
                }
                _item.hideDates = hideDates;
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
