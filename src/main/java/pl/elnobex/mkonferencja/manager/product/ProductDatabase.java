/*
 * Room database declaring the product and category DAO accessors that its concrete subclass must
 * supply.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.RoomDatabase;


abstract class ProductDatabase extends RoomDatabase {
    public ProductDatabase() {}

    public abstract ProductDao getProductDao();
    public abstract ProductCategoryDao getProductCategoryDao();
}
