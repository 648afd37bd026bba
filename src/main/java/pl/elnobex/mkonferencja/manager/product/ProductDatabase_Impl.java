package pl.elnobex.mkonferencja.manager.product;

import android.content.Context;

import f3.m_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDatabase_Impl extends ProductDatabase {
  public volatile ProductDaoImpl productDao;

  public volatile CategoryDao productCategoryDao;

  @Override
  public final j3.c_2 f(f3.c_2 config) {
    final m_2 _openCallback = new m_2(config, new m_2.a_2(7) {
      @Override
      public void a(k3.a_2 db) {
        db.i("CREATE TABLE IF NOT EXISTS `Product` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `video` TEXT, `currency` TEXT, `attributes` TEXT, `price` REAL NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `canRegister` INTEGER NOT NULL, `amountLimit` INTEGER NOT NULL, `usedCounter` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `attrId` INTEGER NOT NULL, `auctionable` INTEGER NOT NULL, `auctionStartsAt` INTEGER NOT NULL, `auctionEndsAt` INTEGER NOT NULL, `auctionStartingPrice` REAL NOT NULL, `auctionStep` REAL NOT NULL, `auctionFinished` INTEGER NOT NULL, `auctionCurrentBid` REAL NOT NULL, `bid` INTEGER NOT NULL, `bidValue` REAL NOT NULL, PRIMARY KEY(`id`))");
        db.i("CREATE TABLE IF NOT EXISTS `ProductCategory` (`id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER NOT NULL, `photo` TEXT, `needsAddress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09cf4643d29b165479fe99f14a9edec4')");
      }

      @Override
      public void b(k3.a_2 db) {
        db.i("DROP TABLE IF EXISTS `Product`");
        db.i("DROP TABLE IF EXISTS `ProductCategory`");
        if (ProductDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = ProductDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ProductDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void c() {
        if (ProductDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = ProductDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ProductDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(k3.a_2 db) {
        ProductDatabase_Impl.this.a = db;
        ProductDatabase_Impl.this.k(db);
        if (ProductDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = ProductDatabase_Impl.this.f.size(); _i < _size; _i++) {
            ProductDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public void e() {
      }

      @Override
      public void f(k3.a_2 db) {
        h3.c_2.a(db);
      }

      @Override
      public m_2.b_2 g(k3.a_2 db) {
        final HashMap<String, h3.d.a_2> _columnsProduct = new HashMap<String, h3.d.a_2>(26);
        _columnsProduct.put("id", new h3.d.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsProduct.put("categoryId", new h3.d.a_2(0, 1, "categoryId", "INTEGER", null, true));
        _columnsProduct.put("name", new h3.d.a_2(0, 1, "name", "TEXT", null, false));
        _columnsProduct.put("description", new h3.d.a_2(0, 1, "description", "TEXT", null, false));
        _columnsProduct.put("position", new h3.d.a_2(0, 1, "position", "INTEGER", null, true));
        _columnsProduct.put("photo", new h3.d.a_2(0, 1, "photo", "TEXT", null, false));
        _columnsProduct.put("video", new h3.d.a_2(0, 1, "video", "TEXT", null, false));
        _columnsProduct.put("currency", new h3.d.a_2(0, 1, "currency", "TEXT", null, false));
        _columnsProduct.put("attributes", new h3.d.a_2(0, 1, "attributes", "TEXT", null, false));
        _columnsProduct.put("price", new h3.d.a_2(0, 1, "price", "REAL", null, true));
        _columnsProduct.put("start", new h3.d.a_2(0, 1, "start", "INTEGER", null, true));
        _columnsProduct.put("end", new h3.d.a_2(0, 1, "end", "INTEGER", null, true));
        _columnsProduct.put("canRegister", new h3.d.a_2(0, 1, "canRegister", "INTEGER", null, true));
        _columnsProduct.put("amountLimit", new h3.d.a_2(0, 1, "amountLimit", "INTEGER", null, true));
        _columnsProduct.put("usedCounter", new h3.d.a_2(0, 1, "usedCounter", "INTEGER", null, true));
        _columnsProduct.put("registered", new h3.d.a_2(0, 1, "registered", "INTEGER", null, true));
        _columnsProduct.put("attrId", new h3.d.a_2(0, 1, "attrId", "INTEGER", null, true));
        _columnsProduct.put("auctionable", new h3.d.a_2(0, 1, "auctionable", "INTEGER", null, true));
        _columnsProduct.put("auctionStartsAt", new h3.d.a_2(0, 1, "auctionStartsAt", "INTEGER", null, true));
        _columnsProduct.put("auctionEndsAt", new h3.d.a_2(0, 1, "auctionEndsAt", "INTEGER", null, true));
        _columnsProduct.put("auctionStartingPrice", new h3.d.a_2(0, 1, "auctionStartingPrice", "REAL", null, true));
        _columnsProduct.put("auctionStep", new h3.d.a_2(0, 1, "auctionStep", "REAL", null, true));
        _columnsProduct.put("auctionFinished", new h3.d.a_2(0, 1, "auctionFinished", "INTEGER", null, true));
        _columnsProduct.put("auctionCurrentBid", new h3.d.a_2(0, 1, "auctionCurrentBid", "REAL", null, true));
        _columnsProduct.put("bid", new h3.d.a_2(0, 1, "bid", "INTEGER", null, true));
        _columnsProduct.put("bidValue", new h3.d.a_2(0, 1, "bidValue", "REAL", null, true));
        final HashSet _foreignKeysProduct = new HashSet(0);
        final HashSet _indicesProduct = new HashSet(0);
        final h3.d _infoProduct = new h3.d("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final h3.d _existingProduct = h3.d.a(db, "Product");
        if (! _infoProduct.equals(_existingProduct)) {
          return new m_2.b_2("Product(pl.elnobex.mkonferencja.manager.product.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct, false);
        }
        final HashMap<String, h3.d.a_2> _columnsProductCategory = new HashMap<String, h3.d.a_2>(5);
        _columnsProductCategory.put("id", new h3.d.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsProductCategory.put("name", new h3.d.a_2(0, 1, "name", "TEXT", null, false));
        _columnsProductCategory.put("position", new h3.d.a_2(0, 1, "position", "INTEGER", null, true));
        _columnsProductCategory.put("photo", new h3.d.a_2(0, 1, "photo", "TEXT", null, false));
        _columnsProductCategory.put("needsAddress", new h3.d.a_2(0, 1, "needsAddress", "INTEGER", null, true));
        final HashSet _foreignKeysProductCategory = new HashSet(0);
        final HashSet _indicesProductCategory = new HashSet(0);
        final h3.d _infoProductCategory = new h3.d("ProductCategory", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory);
        final h3.d _existingProductCategory = h3.d.a(db, "ProductCategory");
        if (! _infoProductCategory.equals(_existingProductCategory)) {
          return new m_2.b_2("ProductCategory(pl.elnobex.mkonferencja.manager.product.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory, false);
        }
        return new m_2.b_2(null, true);
      }
    }, "09cf4643d29b165479fe99f14a9edec4", "3d419d131f1407b61685734dc503f126");
    final Context context = config.b;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    ((k3.c_2) config.a).getClass();
    return new k3.b_2(context, config.c, _openCallback, false);
  }

  @Override
  public final f3.f_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f3.f_2(this, _shadowTablesMap, _viewTables, "Product","ProductCategory");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductDao.class, Collections.emptyList());
    _typeConvertersMap.put(ProductCategoryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends g3.a_2>> h() {
    final HashSet<Class<? extends g3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends g3.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<g3.b_2> g() {
    return Arrays.asList(new g3.b_2[0]);
  }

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

  @Override
  public ProductCategoryDao getProductCategoryDao() {
    if (productCategoryDao != null) {
      return productCategoryDao;
    } else {
      synchronized(this) {
        if(productCategoryDao == null) {
          productCategoryDao = new CategoryDao(this);
        }
        return productCategoryDao;
      }
    }
  }
}
