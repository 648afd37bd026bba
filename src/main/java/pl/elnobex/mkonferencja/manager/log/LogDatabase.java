package pl.elnobex.mkonferencja.manager.log;

import androidx.room.RoomDatabase;

abstract class LogDatabase extends RoomDatabase {
	public LogDatabase() {}

	public abstract SessionDao sessionDao();

	public abstract EventDao eventDao();
}
