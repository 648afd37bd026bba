/*
 * Room adapter that inserts Event rows, binding each field to the 13 placeholders of its INSERT
 * statement in column order.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventInsertionAdapter extends EntityInsertionAdapter<Event> {
	public EventInsertionAdapter(RoomDatabase database) {
		super(database);
	}

	@Override
	public final String createQuery() {
		// nullif(?, 0) turns an id of 0 into NULL, so an Event still holding the default id gets
		// an autoincremented key. Any other id is inserted as given, and OR ABORT makes a clash
		// with an existing id fail the statement.
		return "INSERT OR ABORT INTO `Event` (`id`,`sessionId`,`createdAt`,`module`,`eventType`,`eventDetail`,`eventId`,`conferenceGroup`,`conference`,`deviceCode`,`systemVersion`,`appVersion`,`deviceType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final void bind(SupportSQLiteStatement statement, Event object) {
		Event entity = (Event) object;
		statement.bindLong(1, entity.id);
		statement.bindLong(2, entity.sessionId);
		statement.bindLong(3, entity.createdAt);
		statement.bindLong(4, entity.module);
		statement.bindLong(5, entity.eventType);
		statement.bindLong(6, entity.eventDetail);
		statement.bindLong(7, entity.eventId);
		String str;
		// Nullable strings are bound as SQL NULL instead of going to bindString. Indices 8 to 12
		// follow the column order in the query.
		if ((str = entity.conferenceGroup) == null) {
			statement.bindNull(8);
		} else {
			statement.bindString(8, str);
		}
		if ((str = entity.conference) == null) {
			statement.bindNull(9);
		} else {
			statement.bindString(9, str);
		}
		if ((str = entity.deviceCode) == null) {
			statement.bindNull(10);
		} else {
			statement.bindString(10, str);
		}
		if ((str = entity.systemVersion) == null) {
			statement.bindNull(11);
		} else {
			statement.bindString(11, str);
		}
		if ((str = entity.appVersion) == null) {
			statement.bindNull(12);
		} else {
			statement.bindString(12, str);
		}
		statement.bindLong(13, entity.deviceType);
	}
}
