package pl.elnobex.mkonferencja.manager.product;

import f3.l_2;

abstract class ProductDatabase extends l_2 {
    public ProductDatabase() {}

    public abstract ProductDao getProductDao();
    public abstract ProductCategoryDao getProductCategoryDao();
}
