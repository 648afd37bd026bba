package pl.elnobex.mkonferencja.manager.log;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LogDatabase_Impl extends LogDatabase {
	public volatile SessionDaoImpl sessionDao;

	public volatile EventDaoImpl eventDao;

	@Override
	public final j3.c_2 f(f3.c_2 config) {
		final f3.m_2 openHelper = new f3.m_2(config, new f3.m_2.a_2(2) {
			@Override
			public final void a(k3.a_2 db) {
				db.i("CREATE TABLE IF NOT EXISTS `Session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `conferenceGroup` TEXT, `conference` TEXT, `deviceCode` TEXT, `systemVersion` TEXT, `appVersion` TEXT, `deviceType` INTEGER NOT NULL, `ended` INTEGER NOT NULL, `sent` INTEGER NOT NULL)");
				db.i("CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `module` INTEGER NOT NULL, `eventType` INTEGER NOT NULL, `eventDetail` INTEGER NOT NULL, `eventId` INTEGER NOT NULL, `conferenceGroup` TEXT, `conference` TEXT, `deviceCode` TEXT, `systemVersion` TEXT, `appVersion` TEXT, `deviceType` INTEGER NOT NULL)");
				db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a8a6e242e7d8c1b3e09c843b54e0885')");
			}

			@Override
			public final void b(k3.a_2 db) {
				db.i("DROP TABLE IF EXISTS `Session`");
				db.i("DROP TABLE IF EXISTS `Event`");
				List<f3.l_2.b_2> list = LogDatabase_Impl.this.f;
				if (list != null) {
					int len = list.size();
					int i = 0;
					while (i < len) {
						f3.l_2.b_2 cb = LogDatabase_Impl.this.f.get(i);
						cb.getClass();
						++i;
					}
				}
			}

			@Override
			public final void c() {
				List<f3.l_2.b_2> list = LogDatabase_Impl.this.f;
				if (list != null) {
					int len = list.size();
					int i = 0;
					while (i < len) {
						f3.l_2.b_2 cb = LogDatabase_Impl.this.f.get(i);
						cb.getClass();
						++i;
					}
				}
			}

			@Override
			public final void d(k3.a_2 db) {
				LogDatabase_Impl.this.a = db;
				LogDatabase_Impl.this.k(db);
				List<f3.l_2.b_2> list = LogDatabase_Impl.this.f;
				if (list != null) {
					int len = list.size();
					int i = 0;
					while (i < len) {
						f3.l_2.b_2 cb = LogDatabase_Impl.this.f.get(i);
						cb.getClass();
						++i;
					}
				}
			}

			@Override
			public final void e() {}

			@Override
			public final void f(k3.a_2 db) {
				h3.c_2.a(db);
			}

			@Override
			public final f3.m_2.b_2 g(k3.a_2 db) {
				final HashMap<String, h3.d.a_2> sessionCols = new HashMap(11);
				sessionCols.put("id", new h3.d.a_2(1, 1, "id", "INTEGER", null, true));
				sessionCols.put("start", new h3.d.a_2(0, 1, "start", "INTEGER", null, true));
				sessionCols.put("end", new h3.d.a_2(0, 1, "end", "INTEGER", null, true));
				sessionCols.put("conferenceGroup", new h3.d.a_2(0, 1, "conferenceGroup", "TEXT", null, false));
				sessionCols.put("conference", new h3.d.a_2(0, 1, "conference", "TEXT", null, false));
				sessionCols.put("deviceCode", new h3.d.a_2(0, 1, "deviceCode", "TEXT", null, false));
				sessionCols.put("systemVersion", new h3.d.a_2(0, 1, "systemVersion", "TEXT", null, false));
				sessionCols.put("appVersion", new h3.d.a_2(0, 1, "appVersion", "TEXT", null, false));
				sessionCols.put("deviceType", new h3.d.a_2(0, 1, "deviceType", "INTEGER", null, true));
				sessionCols.put("ended", new h3.d.a_2(0, 1, "ended", "INTEGER", null, true));
				sessionCols.put("sent", new h3.d.a_2(0, 1, "sent", "INTEGER", null, true));
				final HashSet sessionFKs = new HashSet(0);
				final HashSet sessionIndices = new HashSet(0);
				final h3.d sessionInfo = new h3.d("Session", sessionCols, sessionFKs, sessionIndices);
				final h3.d existingSession = h3.d.a(db, "Session");
				if (!sessionInfo.equals(existingSession)) {
					return new f3.m_2.b_2("Session(pl.elnobex.mkonferencja.manager.log.Session).\n Expected:\n" + sessionInfo + "\n Found:\n" + existingSession, false);
				}
				final HashMap<String, h3.d.a_2> eventCols = new HashMap(13);
				eventCols.put("id", new h3.d.a_2(1, 1, "id", "INTEGER", null, true));
				eventCols.put("sessionId", new h3.d.a_2(0, 1, "sessionId", "INTEGER", null, true));
				eventCols.put("createdAt", new h3.d.a_2(0, 1, "createdAt", "INTEGER", null, true));
				eventCols.put("module", new h3.d.a_2(0, 1, "module", "INTEGER", null, true));
				eventCols.put("eventType", new h3.d.a_2(0, 1, "eventType", "INTEGER", null, true));
				eventCols.put("eventDetail", new h3.d.a_2(0, 1, "eventDetail", "INTEGER", null, true));
				eventCols.put("eventId", new h3.d.a_2(0, 1, "eventId", "INTEGER", null, true));
				eventCols.put("conferenceGroup", new h3.d.a_2(0, 1, "conferenceGroup", "TEXT", null, false));
				eventCols.put("conference", new h3.d.a_2(0, 1, "conference", "TEXT", null, false));
				eventCols.put("deviceCode", new h3.d.a_2(0, 1, "deviceCode", "TEXT", null, false));
				eventCols.put("systemVersion", new h3.d.a_2(0, 1, "systemVersion", "TEXT", null, false));
				eventCols.put("appVersion", new h3.d.a_2(0, 1, "appVersion", "TEXT", null, false));
				eventCols.put("deviceType", new h3.d.a_2(0, 1, "deviceType", "INTEGER", null, true));
				final HashSet eventFKs = new HashSet(0);
				final HashSet eventIndices = new HashSet(0);
				final h3.d eventInfo = new h3.d("Event", eventCols, eventFKs, eventIndices);
				final h3.d existingEvent = h3.d.a(db, "Event");
				if (!eventInfo.equals(existingEvent)) {
					return new f3.m_2.b_2("Event(pl.elnobex.mkonferencja.manager.log.Event).\n Expected:\n" + eventInfo + "\n Found:\n" + existingEvent, false);
				}
				return new f3.m_2.b_2(null, true);
			}
		}, "8a8a6e242e7d8c1b3e09c843b54e0885", "3b97d8173c6ded74f08722ad7e15fb0e");
		Context context = config.b;
		if (context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		((k3.c_2) config.a).getClass();
		return new k3.b_2(context, config.c, openHelper, false);
	}

	@Override
	public final f3.f_2 e() {
		final HashMap map = new HashMap(0);
		final HashMap map2 = new HashMap(0);
		return new f3.f_2(this, map, map2, "Session", "Event");
	}

	@Override
	public final List g() {
		return Arrays.asList(new g3.b_2[0]);
	}

	@Override
	public final Set<Class<? extends g3.a_2>> h() {
		return new HashSet();
	}

	@Override
	public final Map<Class<?>, List<Class<?>>> i() {
		HashMap map = new HashMap();
		map.put(SessionDao.class, Collections.emptyList());
		map.put(EventDao.class, Collections.emptyList());
		return map;
	}

	@Override
	public final EventDao eventDao() {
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
