/*
 * Declares the lookup by id, full listing, and varargs insert and delete of product categories.
 */
package pl.elnobex.mkonferencja.manager.product;

import java.util.ArrayList;

public interface ProductCategoryDao {
    ProductCategory getById(int id);

    ArrayList<ProductCategory> getAll();

    void insert(ProductCategory... items);

    void delete(ProductCategory... items);
}
