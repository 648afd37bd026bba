/*
 * Implements the wall database with Room: it creates and checks the WallMessage and
 * WallMessageComment tables, watches them for changes, and hands out one lazily created DAO of
 * each kind. createOpenHelper passes a delegate to RoomOpenHelper. When the database is first
 * created, the delegate builds both tables and writes the identity hash to room_master_table. Each
 * time it is opened, the delegate checks that the columns on disk match the expected schema. The
 * migration list is always empty, and both DAOs are listed with no type converters.
 */
package pl.elnobex.mkonferencja.manager.wall;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import app.model2.WallMessageCommentDao;
import app.model2.WallMessageCommentDaoImpl;
import app.model2.WallMessageDao;
import app.model2.WallMessageDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WallDatabase_Impl extends WallDatabase {
  /**
   * Volatile, so the unlocked first check in the getter sees a fully built DAO that another thread
   * has published.
   */
  public volatile WallMessageDaoImpl messageDao;
  public volatile WallMessageCommentDaoImpl commentDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap _shadowTablesMap = new HashMap<>(0);
    final HashMap _viewTables = new HashMap<>(0);
    // Both tables are watched, so observers hear about changes to either one; there are no shadow
    // or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WallMessage", "WallMessageComment");
  }

  @Override
  public final void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WallMessage`");
      _db.execSQL("DELETE FROM `WallMessageComment`");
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
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // These column lists must stay identical to the ones built in onValidateSchema, or
        // validation fails when the database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WallMessage` (`id` INTEGER NOT NULL, `text` TEXT, `photo` TEXT, `video` TEXT, `createdBy` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `usersLiked` TEXT, `entryStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Comments use a composite key of id and wallId, so the same comment id can occur under
        // different messages.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WallMessageComment` (`id` INTEGER NOT NULL, `wallId` INTEGER NOT NULL, `text` TEXT, `createdBy` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `wallId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to RoomOpenHelper at the end of this
        // method.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14faed52190a6e9c24aef0c1f873fc70')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two tables are dropped; each callback hears of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `WallMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `WallMessageComment`");
        WallDatabase_Impl _room = WallDatabase_Impl.this;
        List<? extends RoomDatabase.Callback> _callbacks = _room.mCallbacks;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            _room.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        WallDatabase_Impl _room = WallDatabase_Impl.this;
        List<? extends RoomDatabase.Callback> _callbacks = _room.mCallbacks;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            _room.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        WallDatabase_Impl.this.mDatabase = _db;
        WallDatabase_Impl.this.internalInitInvalidationTracker(_db);
        List<? extends RoomDatabase.Callback> _callbacks = WallDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WallDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {}

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table, reads the real one with TableInfo.read and
      // compares the two. The first table that differs gives a failed result whose message shows
      // the expected and found shapes; success is returned only when both tables match.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWallMessage = new HashMap<String, TableInfo.Column>(12);
        // Twelve expected columns for WallMessage, which must match the CREATE TABLE statement
        // above column for column.
        _columnsWallMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWallMessage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsWallMessage.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        _columnsWallMessage.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
        _columnsWallMessage.put("createdBy", new TableInfo.Column("createdBy", "INTEGER", true, 0, null, 1));
        _columnsWallMessage.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsWallMessage.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsWallMessage.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0, null, 1));
        _columnsWallMessage.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, 1));
        _columnsWallMessage.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsWallMessage.put("usersLiked", new TableInfo.Column("usersLiked", "TEXT", false, 0, null, 1));
        _columnsWallMessage.put("entryStatus", new TableInfo.Column("entryStatus", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWallMessage = new HashSet(0);
        final HashSet _indicesWallMessage = new HashSet(0);
        final TableInfo _infoWallMessage = new TableInfo("WallMessage", _columnsWallMessage, _foreignKeysWallMessage, _indicesWallMessage);
        final TableInfo _existingWallMessage = TableInfo.read(_db, "WallMessage");
        if (! _infoWallMessage.equals(_existingWallMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "WallMessage(pl.elnobex.mkonferencja.model.WallMessage).\n Expected:\n"
                  + _infoWallMessage + "\n Found:\n" + _existingWallMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsWallMessageComment = new HashMap<String, TableInfo.Column>(5);
        // Five expected columns for WallMessageComment, where id and wallId are the two key
        // columns from the table's composite primary key.
        _columnsWallMessageComment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWallMessageComment.put("wallId", new TableInfo.Column("wallId", "INTEGER", true, 2, null, 1));
        _columnsWallMessageComment.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsWallMessageComment.put("createdBy", new TableInfo.Column("createdBy", "INTEGER", true, 0, null, 1));
        _columnsWallMessageComment.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWallMessageComment = new HashSet(0);
        final HashSet _indicesWallMessageComment = new HashSet(0);
        final TableInfo _infoWallMessageComment = new TableInfo("WallMessageComment", _columnsWallMessageComment, _foreignKeysWallMessageComment, _indicesWallMessageComment);
        final TableInfo _existingWallMessageComment = TableInfo.read(_db, "WallMessageComment");
        if (! _infoWallMessageComment.equals(_existingWallMessageComment)) {
          return new RoomOpenHelper.ValidationResult(false, "WallMessageComment(pl.elnobex.mkonferencja.model.WallMessageComment).\n Expected:\n"
                  + _infoWallMessageComment + "\n Found:\n" + _existingWallMessageComment);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "14faed52190a6e9c24aef0c1f873fc70", "17cd55937c1bde6b22f2a6f798676bae");
    final Context context = configuration.context;

    // A configuration without a context stops here with IllegalArgumentException, before any
    // helper is created.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(openHelper).build());

  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No migrations are supplied; the list is always empty.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Both DAOs are registered with empty lists, so neither needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WallMessageCommentDao.class, Collections.emptyList());
    _typeConvertersMap.put(WallMessageDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Lazy creation with double checking: the fast path returns the cached DAO without a lock, and
   * the synchronized block checks again, so two threads that race on first use still share one
   * instance.
   */
  @Override
  public final WallMessageCommentDao wallCommentDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
        if(commentDao == null) {
          commentDao = new WallMessageCommentDaoImpl(this);
        }
        return commentDao;
      }
    }
  }

  /**
   * Same pattern as getCommentDao, and it locks on the same database object.
   */
  @Override
  public final WallMessageDao wallMessageDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new WallMessageDaoImpl(this);
        }
        return messageDao;
      }
    }
  }
}
