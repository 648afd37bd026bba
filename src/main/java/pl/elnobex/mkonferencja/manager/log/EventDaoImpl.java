package pl.elnobex.mkonferencja.manager.log;

import android.database.Cursor;

import f3.n_2;

import java.util.ArrayList;

public final class EventDaoImpl implements EventDao {
	public final f3.l_2 database;
	public final EventInsertionAdapter insertionAdapter;
	public final EventDeletionAdapter deletionAdapter;

	public EventDaoImpl(f3.l_2 database) {
		this.database = database;
		insertionAdapter = new EventInsertionAdapter(database);
		deletionAdapter = new EventDeletionAdapter(database);
	}

	@Override
	public final void insert(Event... entities) {
		f3.l_2 db = database;
		db.b();
		db.c();
		try {
			insertionAdapter.e(entities);
			db.n();
		} finally {
			db.j();
		}
	}

	@Override
	public final void delete(Event... entities) {
		f3.l_2 db = database;
		db.b();
		db.c();
		try {
			deletionAdapter.d(entities);
			db.n();
		} finally {
			db.j();
		}
	}

	@Override
	public final ArrayList<Event> getAll() {
		n_2 statement = n_2.a("SELECT * FROM Event", 0);
		f3.l_2 db = database;
		db.b();
		Cursor cursor = db.m(statement);
		try {
			int columnIndexOrThrow = h3.b_2.a(cursor, "id");
			int columnIndexOrThrow2 = h3.b_2.a(cursor, "sessionId");
			int columnIndexOrThrow3 = h3.b_2.a(cursor, "createdAt");
			int columnIndexOrThrow4 = h3.b_2.a(cursor, "module");
			int columnIndexOrThrow5 = h3.b_2.a(cursor, "eventType");
			int columnIndexOrThrow6 = h3.b_2.a(cursor, "eventDetail");
			int columnIndexOrThrow7 = h3.b_2.a(cursor, "eventId");
			int columnIndexOrThrow8 = h3.b_2.a(cursor, "conferenceGroup");
			int columnIndexOrThrow9 = h3.b_2.a(cursor, "conference");
			int columnIndexOrThrow10 = h3.b_2.a(cursor, "deviceCode");
			int columnIndexOrThrow11 = h3.b_2.a(cursor, "systemVersion");
			int columnIndexOrThrow12 = h3.b_2.a(cursor, "appVersion");
			int columnIndexOrThrow13 = h3.b_2.a(cursor, "deviceType");
			ArrayList<Event> arrayList = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				Event event = new Event();
				event.id = cursor.getInt(columnIndexOrThrow);
				event.sessionId = cursor.getInt(columnIndexOrThrow2);
				event.createdAt = cursor.getInt(columnIndexOrThrow3);
				event.module = cursor.getInt(columnIndexOrThrow4);
				event.eventType = cursor.getInt(columnIndexOrThrow5);
				event.eventDetail = cursor.getInt(columnIndexOrThrow6);
				event.eventId = cursor.getInt(columnIndexOrThrow7);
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
			cursor.close();
			statement.q();
		}
	}
}
