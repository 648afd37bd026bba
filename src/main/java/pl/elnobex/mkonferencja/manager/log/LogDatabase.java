/*
 * Room database declaration exposing the DAOs for logged sessions and events.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.RoomDatabase;

public abstract class LogDatabase extends RoomDatabase {
	public LogDatabase() {}

	public abstract SessionDao sessionDao();

	public abstract EventDao eventDao();
}
