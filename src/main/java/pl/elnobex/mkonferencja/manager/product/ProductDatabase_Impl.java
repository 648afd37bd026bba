/*
 * Implements the product database on RoomDatabase: it creates and validates the Product and
 * ProductCategory tables, tracks them for change notifications, and hands out one DAO of each
 * kind. On open, RoomOpenHelper either creates the tables and writes the identity hash, or checks
 * the file's schema against the column lists in onValidateSchema and reports any mismatch. The DAO
 * getters build their instance lazily under a lock on this object and cache it in a volatile
 * field, so all callers share one instance per DAO. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package pl.elnobex.mkonferencja.manager.product;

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


import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDatabase_Impl extends ProductDatabase {
  // Volatile, so a thread that reads a non-null value without taking the lock also sees a fully
  // built DAO.
  public volatile ProductDaoImpl productDao;

  public volatile CategoryDaoImpl productCategoryDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 7 is the schema version handed to RoomOpenHelper. The two strings at the end of this call
    // are the hashes it accepts as matching the one stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The column types and NOT NULL flags here must match the TableInfo entries in
        // onValidateSchema, or a freshly created database would fail validation on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `currency` TEXT, `attributes` TEXT, `price` REAL NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `attrId` INTEGER NOT NULL, `auctionable` INTEGER NOT NULL, `auctionStartsAt` INTEGER NOT NULL, `auctionEndsAt` INTEGER NOT NULL, `auctionStartingPrice` REAL NOT NULL, `auctionStep` REAL NOT NULL, `auctionFinished` INTEGER NOT NULL, `auctionCurrentBid` REAL NOT NULL, `bid` INTEGER NOT NULL, `bidValue` REAL NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProductCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `needsAddress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash. The same string is passed to RoomOpenHelper
        // below, and the two must stay equal.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09cf4643d29b165479fe99f14a9edec4')");
      }

      // Runs on a destructive migration: both tables are dropped, then each registered callback
      // receives onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Product`");
        db.execSQL("DROP TABLE IF EXISTS `ProductCategory`");
        // mCallbacks may be null when none were registered, so each callback loop is guarded.
        if (ProductDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProductDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ProductDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (ProductDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProductDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ProductDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker set up before the callbacks run, so
        // any callback already works with both ready.
        ProductDatabase_Impl.this.mDatabase = db;
        ProductDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (ProductDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ProductDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ProductDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected layout of each table and compares it with what the open file holds.
      // The first mismatch returns a failed result whose message shows the expected and found
      // layouts. Success is returned only when both tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(26);
        // Column arguments are the name, SQL type, not-null flag, primary key position (1 for id,
        // 0 for the rest) and default value.
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProduct.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsProduct.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        _columnsProduct.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
        _columnsProduct.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsProduct.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
        _columnsProduct.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        _columnsProduct.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("canRegister", new TableInfo.Column("canRegister", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("amountLimit", new TableInfo.Column("amountLimit", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("usedCounter", new TableInfo.Column("usedCounter", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("attrId", new TableInfo.Column("attrId", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionable", new TableInfo.Column("auctionable", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionStartsAt", new TableInfo.Column("auctionStartsAt", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionEndsAt", new TableInfo.Column("auctionEndsAt", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionStartingPrice", new TableInfo.Column("auctionStartingPrice", "REAL", true, 0, null, 1));
        _columnsProduct.put("auctionStep", new TableInfo.Column("auctionStep", "REAL", true, 0, null, 1));
        _columnsProduct.put("auctionFinished", new TableInfo.Column("auctionFinished", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("auctionCurrentBid", new TableInfo.Column("auctionCurrentBid", "REAL", true, 0, null, 1));
        _columnsProduct.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("bidValue", new TableInfo.Column("bidValue", "REAL", true, 0, null, 1));
        // No foreign keys or indices are expected for Product.
        final HashSet _foreignKeysProduct = new HashSet(0);
        final HashSet _indicesProduct = new HashSet(0);
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(db, "Product");
        if (! _infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "Product(pl.elnobex.mkonferencja.manager.product.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // ProductCategory has five columns; the class's label and status fields have no column
        // here.
        final HashMap<String, TableInfo.Column> _columnsProductCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsProductCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProductCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProductCategory.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsProductCategory.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        _columnsProductCategory.put("needsAddress", new TableInfo.Column("needsAddress", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProductCategory = new HashSet(0);
        final HashSet _indicesProductCategory = new HashSet(0);
        final TableInfo _infoProductCategory = new TableInfo("ProductCategory", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory);
        final TableInfo _existingProductCategory = TableInfo.read(db, "ProductCategory");
        if (! _infoProductCategory.equals(_existingProductCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductCategory(pl.elnobex.mkonferencja.manager.product.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "09cf4643d29b165479fe99f14a9edec4", "3d419d131f1407b61685734dc503f126");
    final Context context = config.context;
    // A null context makes building the helper impossible, so the method fails at once with
    // IllegalArgumentException.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory from the configuration opens the file named config.name, with the callback above
    // driving create, migrate, validate and open.
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build());
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so only the two base tables are watched for
    // changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Product","ProductCategory");
  }

  @Override
  public final void clearAllTables() {
    // This is blocking work, so calling it from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `ProductCategory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run even if a delete failed. The FULL checkpoint writes the WAL
      // back into the main file. VACUUM is skipped while a transaction is still open, because
      // SQLite refuses to run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs a type converter, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductDao.class, Collections.emptyList());
    _typeConvertersMap.put(ProductCategoryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // No auto-migration specs are required, and getAutoMigrations below returns an empty list.
  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  // Double-checked locking: the unlocked read serves the common case. The second null check inside
  // synchronized stops two threads that both saw null from each building a DAO.
  @Override
  public ProductDao getProductDao() {
    if (productDao != null) {
      return productDao;
    } else {
      synchronized(this) {
        if(productDao == null) {
          productDao = new ProductDaoImpl(this);
        }
        return productDao;
      }
    }
  }

  // Uses the same lazy pattern as getProductDao, locking on the same object, and returns a
  // CategoryDaoImpl under the ProductCategoryDao type.
  @Override
  public ProductCategoryDao getProductCategoryDao() {
    if (productCategoryDao != null) {
      return productCategoryDao;
    } else {
      synchronized(this) {
        if(productCategoryDao == null) {
          productCategoryDao = new CategoryDaoImpl(this);
        }
        return productCategoryDao;
      }
    }
  }
}
