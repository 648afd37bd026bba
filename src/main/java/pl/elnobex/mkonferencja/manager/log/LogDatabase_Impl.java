/*
 * Concrete Room database for the log store, holding a Session table and an Event table at schema
 * version 2. Room's open helper calls the delegate here to create tables on first open, drop them
 * on destructive migration, compare the live schema with the expected columns, and notify
 * registered callbacks. Each DAO is created lazily once per database and then shared.
 * clearAllTables empties both tables in one transaction and then compacts the file.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LogDatabase_Impl extends LogDatabase {
	/**
	 * Created lazily in sessionDao(). It is volatile so the unlocked first check sees a fully
	 * built instance published by another thread.
	 */
	public volatile SessionDaoImpl sessionDao;

	public volatile EventDaoImpl eventDao;

	@Override
	public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
			@Override
			public final void createAllTables(SupportSQLiteDatabase db) {
				// IF NOT EXISTS lets a repeated call leave existing tables alone. AUTOINCREMENT
				// keeps SQLite from reusing ids of deleted rows.
				db.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `conferenceGroup` TEXT, `conference` TEXT, `deviceCode` TEXT, `systemVersion` TEXT, `appVersion` TEXT, `deviceType` INTEGER NOT NULL, `ended` INTEGER NOT NULL, `sent` INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `module` INTEGER NOT NULL, `eventType` INTEGER NOT NULL, `eventDetail` INTEGER NOT NULL, `eventId` INTEGER NOT NULL, `conferenceGroup` TEXT, `conference` TEXT, `deviceCode` TEXT, `systemVersion` TEXT, `appVersion` TEXT, `deviceType` INTEGER NOT NULL)");
				// The identity hash is stored at the fixed row id 42, and INSERT OR REPLACE keeps
				// that a single row.
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a8a6e242e7d8c1b3e09c843b54e0885')");
			}

			@Override
			public final void dropAllTables(SupportSQLiteDatabase db) {
				// Only the two entity tables are dropped and room_master_table stays. Registered
				// callbacks are then told about the destructive migration.
				db.execSQL("DROP TABLE IF EXISTS `Session`");
				db.execSQL("DROP TABLE IF EXISTS `Event`");
				// mCallbacks is null when no callbacks were registered, and its size is read once
				// before the loop.
				List<? extends RoomDatabase.Callback> list = LogDatabase_Impl.this.mCallbacks;
				if (list != null) {
					int len = list.size();
					int i = 0;
					while (i < len) {
						RoomDatabase.Callback cb = LogDatabase_Impl.this.mCallbacks.get(i);
						cb.onDestructiveMigration(db);
						++i;
					}
				}
			}

			@Override
			public final void onCreate(SupportSQLiteDatabase db) {
				List<? extends RoomDatabase.Callback> list = LogDatabase_Impl.this.mCallbacks;
				if (list != null) {
					int len = list.size();
					int i = 0;
					while (i < len) {
						RoomDatabase.Callback cb = LogDatabase_Impl.this.mCallbacks.get(i);
						cb.onCreate(db);
						++i;
					}
				}
			}

			@Override
			public final void onOpen(SupportSQLiteDatabase db) {
				// The database handle and invalidation tracker are set up before user onOpen
				// callbacks run, so those callbacks already get an open, tracked database.
				LogDatabase_Impl.this.mDatabase = db;
				LogDatabase_Impl.this.internalInitInvalidationTracker(db);
				List<? extends RoomDatabase.Callback> list = LogDatabase_Impl.this.mCallbacks;
				if (list != null) {
					int len = list.size();
					int i = 0;
					while (i < len) {
						RoomDatabase.Callback cb = LogDatabase_Impl.this.mCallbacks.get(i);
						cb.onOpen(db);
						++i;
					}
				}
			}

			@Override
			public final void onPostMigrate(SupportSQLiteDatabase db) {}

			@Override
			public final void onPreMigrate(SupportSQLiteDatabase db) {
				// Room's standard step before migrating: drop any FTS sync triggers left in the
				// file.
				DBUtil.dropFtsSyncTriggers(db);
			}

			@Override
			public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
				// Expected shape of each column: name, SQL type, NOT NULL flag, primary-key
				// position (1 for id, 0 elsewhere) and no default value.
				final HashMap<String, TableInfo.Column> sessionCols = new HashMap(11);
				sessionCols.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
				sessionCols.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
				sessionCols.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
				sessionCols.put("conferenceGroup", new TableInfo.Column("conferenceGroup", "TEXT", false, 0, null, 1));
				sessionCols.put("conference", new TableInfo.Column("conference", "TEXT", false, 0, null, 1));
				sessionCols.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", false, 0, null, 1));
				sessionCols.put("systemVersion", new TableInfo.Column("systemVersion", "TEXT", false, 0, null, 1));
				sessionCols.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
				sessionCols.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
				sessionCols.put("ended", new TableInfo.Column("ended", "INTEGER", true, 0, null, 1));
				sessionCols.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
				final HashSet sessionFKs = new HashSet(0);
				final HashSet sessionIndices = new HashSet(0);
				final TableInfo sessionInfo = new TableInfo("Session", sessionCols, sessionFKs, sessionIndices);
				final TableInfo existingSession = TableInfo.read(db, "Session");
				// TableInfo.equals compares columns, foreign keys and indices. Any difference,
				// including a missing table, fails validation with both shapes in the message, and
				// Event is then not checked.
				if (!sessionInfo.equals(existingSession)) {
					return new RoomOpenHelper.ValidationResult(false, "Session(pl.elnobex.mkonferencja.manager.log.Session).\n Expected:\n" + sessionInfo + "\n Found:\n" + existingSession);
				}
				final HashMap<String, TableInfo.Column> eventCols = new HashMap(13);
				eventCols.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
				eventCols.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, 1));
				eventCols.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
				eventCols.put("module", new TableInfo.Column("module", "INTEGER", true, 0, null, 1));
				eventCols.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, 1));
				eventCols.put("eventDetail", new TableInfo.Column("eventDetail", "INTEGER", true, 0, null, 1));
				eventCols.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 0, null, 1));
				eventCols.put("conferenceGroup", new TableInfo.Column("conferenceGroup", "TEXT", false, 0, null, 1));
				eventCols.put("conference", new TableInfo.Column("conference", "TEXT", false, 0, null, 1));
				eventCols.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", false, 0, null, 1));
				eventCols.put("systemVersion", new TableInfo.Column("systemVersion", "TEXT", false, 0, null, 1));
				eventCols.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
				eventCols.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
				final HashSet eventFKs = new HashSet(0);
				final HashSet eventIndices = new HashSet(0);
				final TableInfo eventInfo = new TableInfo("Event", eventCols, eventFKs, eventIndices);
				final TableInfo existingEvent = TableInfo.read(db, "Event");
				if (!eventInfo.equals(existingEvent)) {
					return new RoomOpenHelper.ValidationResult(false, "Event(pl.elnobex.mkonferencja.manager.log.Event).\n Expected:\n" + eventInfo + "\n Found:\n" + existingEvent);
				}
				// Both tables match the expected schema, so opening proceeds.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "8a8a6e242e7d8c1b3e09c843b54e0885", "3b97d8173c6ded74f08722ad7e15fb0e");
		// The open-helper factory needs a context, so a configuration without one is rejected
		// before any file is opened.
		Context context = config.context;
		if (context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		// RoomOpenHelper becomes the SQLite callback, so the create, open, validate and migrate
		// hooks above run when the factory's helper first opens the named database.
		return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(openHelper).build());
	}

	@Override
	public final InvalidationTracker createInvalidationTracker() {
		final HashMap map = new HashMap(0);
		final HashMap map2 = new HashMap(0);
		// Both tables are observed for changes. The two empty maps mean there are no shadow tables
		// and no views.
		return new InvalidationTracker(this, map, map2, "Session", "Event");
	}

	@Override
	public final void clearAllTables() {
		// This is blocking disk work, so a call on the main thread is refused.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// Both DELETEs share one transaction, so the two tables are emptied together or not at
			// all.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `Session`");
			_db.execSQL("DELETE FROM `Event`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// After the transaction ends, a full WAL checkpoint writes pending changes into the
			// main file. VACUUM, which SQLite refuses inside a transaction, then reclaims the
			// freed space, and it is skipped while an outer transaction is still open.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
		// No auto-migrations are declared, so version changes depend only on what the database
		// builder supplies.
		return Arrays.asList(new Migration[0]);
	}

	@Override
	public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		return new HashSet();
	}

	@Override
	public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Neither DAO needs a type converter, because every field maps directly to INTEGER or
		// TEXT.
		HashMap map = new HashMap();
		map.put(SessionDao.class, Collections.emptyList());
		map.put(EventDao.class, Collections.emptyList());
		return map;
	}

	@Override
	public final EventDao eventDao() {
		// Double-checked lazy creation. The fast path returns without locking, and the second
		// check inside the lock keeps two threads from each building an EventDaoImpl.
		if (this.eventDao != null) {
			return this.eventDao;
		}
		synchronized (this) {
			if (this.eventDao == null) {
				this.eventDao = new EventDaoImpl(this);
			}
			return this.eventDao;
		}
	}

	@Override
	public final SessionDao sessionDao() {
		// Same lazy pattern as eventDao(), locking on this database instance.
		if (this.sessionDao != null) {
			return this.sessionDao;
		}
		synchronized (this) {
			if (this.sessionDao == null) {
				this.sessionDao = new SessionDaoImpl(this);
			}
			return this.sessionDao;
		}
	}
}
