/*
 * Room-backed implementation of EventDao over the Event table. Writes wrap the insertion or
 * deletion adapter in a database transaction, so a batch of events is committed together or not at
 * all. Reads select every row and map each cursor row to a new Event. The RoomDatabase passed in
 * is shared with the two adapters created here.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;


import java.util.ArrayList;

public final class EventDaoImpl implements EventDao {
	public final RoomDatabase database;
	public final EventInsertionAdapter insertionAdapter;
	public final EventDeletionAdapter deletionAdapter;

	public EventDaoImpl(RoomDatabase database) {
		this.database = database;
		insertionAdapter = new EventInsertionAdapter(database);
		deletionAdapter = new EventDeletionAdapter(database);
	}

	@Override
	public final void insert(Event... entities) {
		RoomDatabase db = database;
		// Room's guard that fails fast if this blocking call is made inside a suspending
		// transaction.
		db.assertNotSuspendingTransaction();
		// endTransaction in finally always runs. setTransactionSuccessful is reached only if the
		// insert didn't throw, so a failure partway through, such as an id clash under OR ABORT,
		// rolls back every row of the call.
		db.beginTransaction();
		try {
			insertionAdapter.insert(entities);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void delete(Event... entities) {
		RoomDatabase db = database;
		db.assertNotSuspendingTransaction();
		db.beginTransaction();
		try {
			// Deletes match by id only, and an event whose id has no row simply affects nothing.
			// The returned count is not used.
			deletionAdapter.handleMultiple(entities);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final ArrayList<Event> getAll() {
		// There are no bind arguments, hence zero. The statement comes from Room's pool and is
		// released in the finally block.
		RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Event", 0);
		RoomDatabase db = database;
		db.assertNotSuspendingTransaction();
		Cursor cursor = db.query(statement);
		try {
			// Column positions are resolved once by name before the loop, and a missing column
			// throws here rather than letting the loop read the wrong column.
			int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
			int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
			int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "module");
			int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "eventType");
			int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "eventDetail");
			int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
			int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "conferenceGroup");
			int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "conference");
			int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCode");
			int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "systemVersion");
			int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "appVersion");
			int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
			// Sized to the row count so the list doesn't grow during the loop.
			ArrayList<Event> arrayList = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				Event event = new Event();
				// The INTEGER columns are NOT NULL in the schema, so they are read with getInt
				// without a null check.
				event.id = cursor.getInt(columnIndexOrThrow);
				event.sessionId = cursor.getInt(columnIndexOrThrow2);
				event.createdAt = cursor.getInt(columnIndexOrThrow3);
				event.module = cursor.getInt(columnIndexOrThrow4);
				event.eventType = cursor.getInt(columnIndexOrThrow5);
				event.eventDetail = cursor.getInt(columnIndexOrThrow6);
				event.eventId = cursor.getInt(columnIndexOrThrow7);
				// The TEXT columns may hold NULL, so each is checked first and mapped to a Java
				// null.
				if (cursor.isNull(columnIndexOrThrow8)) {
					event.conferenceGroup = null;
				} else {
					event.conferenceGroup = cursor.getString(columnIndexOrThrow8);
				}
				if (cursor.isNull(columnIndexOrThrow9)) {
					event.conference = null;
				} else {
					event.conference = cursor.getString(columnIndexOrThrow9);
				}
				if (cursor.isNull(columnIndexOrThrow10)) {
					event.deviceCode = null;
				} else {
					event.deviceCode = cursor.getString(columnIndexOrThrow10);
				}
				if (cursor.isNull(columnIndexOrThrow11)) {
					event.systemVersion = null;
				} else {
					event.systemVersion = cursor.getString(columnIndexOrThrow11);
				}
				if (cursor.isNull(columnIndexOrThrow12)) {
					event.appVersion = null;
				} else {
					event.appVersion = cursor.getString(columnIndexOrThrow12);
				}
				event.deviceType = cursor.getInt(columnIndexOrThrow13);
				arrayList.add(event);
			}
			return arrayList;
		} finally {
			// Cursor and statement are freed on every path, including when a column lookup throws.
			cursor.close();
			statement.release();
		}
	}
}
