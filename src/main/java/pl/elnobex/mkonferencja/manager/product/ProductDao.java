/*
 * Contract for Product storage that ProductDaoImpl implements with Room: batch insert and delete,
 * lookup by id or category, listing, and a count.
 */
package pl.elnobex.mkonferencja.manager.product;

import java.util.ArrayList;

public interface ProductDao
{
    void insert(Product... products);

    Product getById(int id);

    int countRegistered();

    ArrayList<Product> getByCategoryId(int categoryId);

    ArrayList<Product> getAll();

    void delete(Product... products);
}
