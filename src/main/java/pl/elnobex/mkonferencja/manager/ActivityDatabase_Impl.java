/*
 * Defines the SQLite schema for the Activity and ActivityCategory tables, checks an opened
 * database against that schema, and hands out one shared DAO of each kind. f() passes an anonymous
 * callback to f3.m_2 and then builds a k3.b_2 from the configuration's context. The callback's
 * methods run SQL on a k3.a_2 handle to create, drop or validate the tables. The DAO getters use
 * this instance as their lock and cache their result in volatile fields, so every caller on any
 * thread gets the same object.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;

import app.model2.ActivityCategoryDao;
import app.model2.ActivityCategoryDaoImpl;
import app.model2.ActivityDao;
import app.model2.AgendaDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActivityDatabase_Impl extends ActivityDatabase {
    /**
     * Cached DAO created lazily by activityDao(). It is volatile so that a thread which sees it
     * non-null outside the lock also sees a fully built object.
     */
    public volatile ActivityDao activityDaoInstance;

    public volatile ActivityCategoryDaoImpl categoryDaoInstance;

    /**
     * Returns an f3.f_2 built from this database, two empty maps and the table names Activity and
     * ActivityCategory. These are the same two tables that the callback below creates.
     */
    @Override
    public final f3.f_2 e() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new f3.f_2(this, hashMap, hashMap2, "Activity", "ActivityCategory");
    }

    @Override
    public final j3.c_2 f(f3.c_2 configuration) {
        // The anonymous callback holds all the schema SQL. The first string passed after it is the
        // same literal that a() writes into room_master_table.
        f3.m_2 callback = new f3.m_2(configuration, new f3.m_2.a_2(5) {
            @Override
            public final void a(k3.a_2 db) {
                // This column list has to agree with the expectations built in g(), or validation
                // fails. That means the same fourteen names, TEXT columns nullable, every INTEGER
                // column NOT NULL, and id as the primary key.
                db.i("CREATE TABLE IF NOT EXISTS `Activity` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `hideDates` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.i("CREATE TABLE IF NOT EXISTS `ActivityCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, PRIMARY KEY(`id`))");
                db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single metadata row at id 42. Running the creation
                // again overwrites the stored string instead of failing on the primary key.
                db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19853805f19d377041f0c732952da2fa')");
            }

            // Drops both tables. IF EXISTS lets this run even when either table is missing.
            @Override
            public final void b(k3.a_2 db) {
                db.i("DROP TABLE IF EXISTS `Activity`");
                db.i("DROP TABLE IF EXISTS `ActivityCategory`");
                ActivityDatabase_Impl database = ActivityDatabase_Impl.this;
                List list = database.f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        database.f.get(i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                ActivityDatabase_Impl database = ActivityDatabase_Impl.this;
                List list = database.f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        database.f.get(i).getClass();
                    }
                }
            }

            @Override
            public final void d(k3.a_2 db) {
                // Stores the opened handle in field a before calling k(db), so the field already
                // holds this handle while k runs.
                ActivityDatabase_Impl.this.a = db;
                ActivityDatabase_Impl.this.k(db);
                List list = ActivityDatabase_Impl.this.f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ActivityDatabase_Impl.this.f.get(i).getClass();
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(k3.a_2 db) {
                h3.c_2.a(db);
            }

            // Validates the live schema table by table. For each table it builds the expected
            // column map, reads the actual table through h3.d.a and compares the two. On the first
            // mismatch it returns a failed f3.m_2.b_2 whose message prints both. Activity is
            // checked before ActivityCategory, and success returns a null message with true.
            @Override
            public final f3.m_2.b_2 g(k3.a_2 db) {
                HashMap hashMap = new HashMap(14);
                // In each column entry the first argument is 1 only for id, the primary key
                // column. The final flag is true exactly for the columns declared NOT NULL, for
                // example true for categoryId and false for name.
                hashMap.put("id", new h3.d.a_2(1, 1, "id", "INTEGER", null, true));
                hashMap.put("categoryId", new h3.d.a_2(0, 1, "categoryId", "INTEGER", null, true));
                hashMap.put("name", new h3.d.a_2(0, 1, "name", "TEXT", null, false));
                hashMap.put("description", new h3.d.a_2(0, 1, "description", "TEXT", null, false));
                hashMap.put("position", new h3.d.a_2(0, 1, "position", "INTEGER", null, true));
                hashMap.put("photo", new h3.d.a_2(0, 1, "photo", "TEXT", null, false));
                hashMap.put("video", new h3.d.a_2(0, 1, "video", "TEXT", null, false));
                hashMap.put("start", new h3.d.a_2(0, 1, "start", "INTEGER", null, true));
                hashMap.put("end", new h3.d.a_2(0, 1, "end", "INTEGER", null, true));
                hashMap.put("canRegister", new h3.d.a_2(0, 1, "canRegister", "INTEGER", null, true));
                hashMap.put("amountLimit", new h3.d.a_2(0, 1, "amountLimit", "INTEGER", null, true));
                hashMap.put("usedCounter", new h3.d.a_2(0, 1, "usedCounter", "INTEGER", null, true));
                hashMap.put("registered", new h3.d.a_2(0, 1, "registered", "INTEGER", null, true));
                hashMap.put("hideDates", new h3.d.a_2(0, 1, "hideDates", "INTEGER", null, true));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                h3.d expected = new h3.d("Activity", hashMap, hashSet, hashSet2);
                h3.d found = h3.d.a(db, "Activity");
                if (!expected.equals(found)) {
                    return new f3.m_2.b_2("Activity(pl.elnobex.mkonferencja.model.Activity).\n Expected:\n" + expected + "\n Found:\n" + found, false);
                }
                HashMap hashMap2 = new HashMap(4);
                hashMap2.put("id", new h3.d.a_2(1, 1, "id", "INTEGER", null, true));
                hashMap2.put("name", new h3.d.a_2(0, 1, "name", "TEXT", null, false));
                hashMap2.put("position", new h3.d.a_2(0, 1, "position", "INTEGER", null, true));
                hashMap2.put("photo", new h3.d.a_2(0, 1, "photo", "TEXT", null, false));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                h3.d expectedCategory = new h3.d("ActivityCategory", hashMap2, hashSet3, hashSet4);
                h3.d foundCategory = h3.d.a(db, "ActivityCategory");
                if (!expectedCategory.equals(foundCategory)) {
                    return new f3.m_2.b_2("ActivityCategory(pl.elnobex.mkonferencja.model.ActivityCategory).\n Expected:\n" + expectedCategory + "\n Found:\n" + foundCategory, false);
                }
                return new f3.m_2.b_2(null, true);
            }
        }, "19853805f19d377041f0c732952da2fa", "84559aa6e68f30e9fb87cc6e4df32571");
        // A configuration without a context is rejected with IllegalArgumentException, and no
        // k3.b_2 is built.
        Context context = configuration.b;
        if (context != null) {
            return new k3.b_2(context, configuration.c, callback, false);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Supplies no g3.b_2 entries; the result is an empty fixed-size list.
     */
    @Override
    public final List<g3.b_2> g() {
        return Arrays.asList(new g3.b_2[0]);
    }

    /**
     * Returns a new, empty, mutable set on every call.
     */
    @Override
    public final Set<Class<? extends g3.a_2>> h() {
        return new HashSet();
    }

    /**
     * Maps each DAO interface this database exposes to an empty list of classes.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        HashMap hashMap = new HashMap();
        hashMap.put(AgendaDao.class, Collections.emptyList());
        hashMap.put(ActivityCategoryDao.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Uses double-checked locking. The unsynchronized read returns the cached DAO without locking
     * once it exists. The second check inside synchronized(this) stops two threads that both saw
     * null from creating two instances.
     */
    @Override
    public final ActivityCategoryDao categoryDao() {
        ActivityCategoryDaoImpl dao;
        if (this.categoryDaoInstance != null) {
            return this.categoryDaoInstance;
        }
        synchronized (this) {
            if (this.categoryDaoInstance == null) {
                this.categoryDaoInstance = new ActivityCategoryDaoImpl(this);
            }
            // Reads the field while still holding the lock, so the returned value is the one
            // stored by this thread or an earlier one.
            dao = this.categoryDaoInstance;
        }
        return dao;
    }

    /**
     * Same pattern as categoryDao(). The declared return type is AgendaDao while the cached object
     * is an ActivityDao, so ActivityDao has to be usable as an AgendaDao.
     */
    @Override
    public final AgendaDao activityDao() {
        ActivityDao dao;
        if (this.activityDaoInstance != null) {
            return this.activityDaoInstance;
        }
        synchronized (this) {
            if (this.activityDaoInstance == null) {
                this.activityDaoInstance = new ActivityDao(this);
            }
            dao = this.activityDaoInstance;
        }
        return dao;
    }
}
