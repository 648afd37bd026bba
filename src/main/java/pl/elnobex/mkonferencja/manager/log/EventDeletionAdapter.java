/*
 * Room adapter that deletes Event rows by primary key. The query has one placeholder and bind
 * fills it with the event's id, so all other fields are ignored.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventDeletionAdapter extends EntityDeletionOrUpdateAdapter<Event> {
	public EventDeletionAdapter(RoomDatabase database) {
		super(database);
	}

	@Override
	public final String createQuery() {
		return "DELETE FROM `Event` WHERE `id` = ?";
	}

	@Override
	public final void bind(SupportSQLiteStatement statement, Event object) {
		statement.bindLong(1, ((Event) object).id);
	}
}
