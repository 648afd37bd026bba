/*
 * Defines the SQLite schema for the Activity and ActivityCategory tables, checks an opened
 * database against that schema, and hands out one shared DAO of each kind. f() passes an anonymous
 * callback to f3.m_2 and then builds a k3.b_2 from the configuration's context. The callback's
 * methods run SQL on a k3.a_2 handle to create, drop or validate the tables. The DAO getters use
 * this instance as their lock and cache their result in volatile fields, so every caller on any
 * thread gets the same object.
 */
package pl.elnobex.mkonferencja.manager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "Activity", "ActivityCategory");
    }

    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Activity`");
            _db.execSQL("DELETE FROM `ActivityCategory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The anonymous callback holds all the schema SQL. The first string passed after it is the
        // same literal that a() writes into room_master_table.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // This column list has to agree with the expectations built in g(), or validation
                // fails. That means the same fourteen names, TEXT columns nullable, every INTEGER
                // column NOT NULL, and id as the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Activity` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `hideDates` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single metadata row at id 42. Running the creation
                // again overwrites the stored string instead of failing on the primary key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19853805f19d377041f0c732952da2fa')");
            }

            // Drops both tables. IF EXISTS lets this run even when either table is missing.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Activity`");
                db.execSQL("DROP TABLE IF EXISTS `ActivityCategory`");
                ActivityDatabase_Impl database = ActivityDatabase_Impl.this;
                List list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        database.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                ActivityDatabase_Impl database = ActivityDatabase_Impl.this;
                List list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        database.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened handle in field a before calling k(db), so the field already
                // holds this handle while k runs.
                ActivityDatabase_Impl.this.mDatabase = db;
                ActivityDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = ActivityDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ActivityDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Validates the live schema table by table. For each table it builds the expected
            // column map, reads the actual table through h3.d.a and compares the two. On the first
            // mismatch it returns a failed f3.m_2.b_2 whose message prints both. Activity is
            // checked before ActivityCategory, and success returns a null message with true.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(14);
                // In each column entry the first argument is 1 only for id, the primary key
                // column. The final flag is true exactly for the columns declared NOT NULL, for
                // example true for categoryId and false for name.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
                hashMap.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
                hashMap.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
                hashMap.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
                hashMap.put("canRegister", new TableInfo.Column("canRegister", "INTEGER", true, 0, null, 1));
                hashMap.put("amountLimit", new TableInfo.Column("amountLimit", "INTEGER", true, 0, null, 1));
                hashMap.put("usedCounter", new TableInfo.Column("usedCounter", "INTEGER", true, 0, null, 1));
                hashMap.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
                hashMap.put("hideDates", new TableInfo.Column("hideDates", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expected = new TableInfo("Activity", hashMap, hashSet, hashSet2);
                TableInfo found = TableInfo.read(db, "Activity");
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "Activity(pl.elnobex.mkonferencja.model.Activity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                HashMap hashMap2 = new HashMap(4);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap2.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap2.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo expectedCategory = new TableInfo("ActivityCategory", hashMap2, hashSet3, hashSet4);
                TableInfo foundCategory = TableInfo.read(db, "ActivityCategory");
                if (!expectedCategory.equals(foundCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "ActivityCategory(pl.elnobex.mkonferencja.model.ActivityCategory).\n Expected:\n" + expectedCategory + "\n Found:\n" + foundCategory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "19853805f19d377041f0c732952da2fa", "84559aa6e68f30e9fb87cc6e4df32571");
        // A configuration without a context is rejected with IllegalArgumentException, and no
        // k3.b_2 is built.
        Context context = configuration.context;
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(callback).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Supplies no g3.b_2 entries; the result is an empty fixed-size list.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Returns a new, empty, mutable set on every call.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Maps each DAO interface this database exposes to an empty list of classes.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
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
    public final ActivityCategoryDao activityCategoryDao() {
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
