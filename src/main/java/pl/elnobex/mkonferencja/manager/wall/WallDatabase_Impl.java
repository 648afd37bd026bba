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

import migration.AutoMigrationSpec;
import migration.Migration;

import app.model2.WallMessageCommentDao;
import app.model2.WallMessageCommentDaoImpl;
import app.model2.WallMessageDao;
import app.model2.WallMessageDaoImpl;

import room.DatabaseConfiguration;
import room.InvalidationTracker;
import room.RoomDatabase;
import room.RoomOpenHelper;

import roomutil.DBUtil;
import roomutil.TableInfo;

import sqlite.SupportSQLiteOpenHelper;

import sqliteframework.FrameworkSQLiteDatabase;
import sqliteframework.FrameworkSQLiteOpenHelper;
import sqliteframework.FrameworkSQLiteOpenHelperFactory;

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
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public final void createAllTables(FrameworkSQLiteDatabase _db) {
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
      public final void dropAllTables(FrameworkSQLiteDatabase _db) {
        // Only the two tables are dropped; the loop below calls just getClass on each callback, so
        // no callback method runs.
        _db.execSQL("DROP TABLE IF EXISTS `WallMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `WallMessageComment`");
        RoomDatabase _room = WallDatabase_Impl.this;
        List<RoomDatabase.Callback> _callbacks = _room.f;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            _room.f.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c() {
        RoomDatabase _room = WallDatabase_Impl.this;
        List<RoomDatabase.Callback> _callbacks = _room.f;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            _room.f.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(FrameworkSQLiteDatabase _db) {
        WallDatabase_Impl.this.a = _db;
        WallDatabase_Impl.this.k(_db);
        List<RoomDatabase.Callback> _callbacks = WallDatabase_Impl.this.f;
        if (_callbacks != null) {
          int _size = _callbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WallDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public final void e() {}

      @Override
      public final void f(FrameworkSQLiteDatabase _db) {
        DBUtil.a(_db);
      }

      // Builds the expected shape of each table, reads the real one with TableInfo.read and
      // compares the two. The first table that differs gives a failed result whose message shows
      // the expected and found shapes; success is returned only when both tables match.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(FrameworkSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWallMessage = new HashMap<String, TableInfo.Column>(12);
        // Twelve expected columns for WallMessage, which must match the CREATE TABLE statement
        // above column for column.
        _columnsWallMessage.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsWallMessage.put("text", new TableInfo.Column(0, 1, "text", "TEXT", null, false));
        _columnsWallMessage.put("photo", new TableInfo.Column(0, 1, "photo", "TEXT", null, false));
        _columnsWallMessage.put("video", new TableInfo.Column(0, 1, "video", "TEXT", null, false));
        _columnsWallMessage.put("createdBy", new TableInfo.Column(0, 1, "createdBy", "INTEGER", null, true));
        _columnsWallMessage.put("createdAt", new TableInfo.Column(0, 1, "createdAt", "INTEGER", null, true));
        _columnsWallMessage.put("likesCount", new TableInfo.Column(0, 1, "likesCount", "INTEGER", null, true));
        _columnsWallMessage.put("commentsCount", new TableInfo.Column(0, 1, "commentsCount", "INTEGER", null, true));
        _columnsWallMessage.put("liked", new TableInfo.Column(0, 1, "liked", "INTEGER", null, true));
        _columnsWallMessage.put("updatedAt", new TableInfo.Column(0, 1, "updatedAt", "INTEGER", null, true));
        _columnsWallMessage.put("usersLiked", new TableInfo.Column(0, 1, "usersLiked", "TEXT", null, false));
        _columnsWallMessage.put("entryStatus", new TableInfo.Column(0, 1, "entryStatus", "INTEGER", null, true));
        final HashSet _foreignKeysWallMessage = new HashSet(0);
        final HashSet _indicesWallMessage = new HashSet(0);
        final TableInfo _infoWallMessage = new TableInfo("WallMessage", _columnsWallMessage, _foreignKeysWallMessage, _indicesWallMessage);
        final TableInfo _existingWallMessage = TableInfo.read(_db, "WallMessage");
        if (! _infoWallMessage.equals(_existingWallMessage)) {
          return new RoomOpenHelper.ValidationResult("WallMessage(pl.elnobex.mkonferencja.model.WallMessage).\n Expected:\n"
                  + _infoWallMessage + "\n Found:\n" + _existingWallMessage, false);
        }
        final HashMap<String, TableInfo.Column> _columnsWallMessageComment = new HashMap<String, TableInfo.Column>(5);
        // Five expected columns for WallMessageComment, where id and wallId are the two key
        // columns from the table's composite primary key.
        _columnsWallMessageComment.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        _columnsWallMessageComment.put("wallId", new TableInfo.Column(2, 1, "wallId", "INTEGER", null, true));
        _columnsWallMessageComment.put("text", new TableInfo.Column(0, 1, "text", "TEXT", null, false));
        _columnsWallMessageComment.put("createdBy", new TableInfo.Column(0, 1, "createdBy", "INTEGER", null, true));
        _columnsWallMessageComment.put("updatedAt", new TableInfo.Column(0, 1, "updatedAt", "INTEGER", null, true));
        final HashSet _foreignKeysWallMessageComment = new HashSet(0);
        final HashSet _indicesWallMessageComment = new HashSet(0);
        final TableInfo _infoWallMessageComment = new TableInfo("WallMessageComment", _columnsWallMessageComment, _foreignKeysWallMessageComment, _indicesWallMessageComment);
        final TableInfo _existingWallMessageComment = TableInfo.read(_db, "WallMessageComment");
        if (! _infoWallMessageComment.equals(_existingWallMessageComment)) {
          return new RoomOpenHelper.ValidationResult("WallMessageComment(pl.elnobex.mkonferencja.model.WallMessageComment).\n Expected:\n"
                  + _infoWallMessageComment + "\n Found:\n" + _existingWallMessageComment, false);
        }
        return new RoomOpenHelper.ValidationResult(null, true);
      }
    }, "14faed52190a6e9c24aef0c1f873fc70", "17cd55937c1bde6b22f2a6f798676bae");
    final Context context = configuration.b;

    // A configuration without a context stops here with IllegalArgumentException, before any
    // helper is created.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    ((FrameworkSQLiteOpenHelperFactory) configuration.a).getClass();

    return new FrameworkSQLiteOpenHelper(context, configuration.c, openHelper, false);
  }

  @Override
  public final List<Migration> g() {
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
  public final WallMessageCommentDao getCommentDao() {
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
  public final WallMessageDao getMessageDao() {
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
