/*
 * Supplies the DELETE statement and its id binding that ProductDaoImpl.delete runs once for each
 * product in a batch.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


public final class ProductDeleteAdapter extends EntityDeletionOrUpdateAdapter<Product>
{
    public ProductDeleteAdapter(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM `Product` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Product obj)
    {
        // Only the id fills the single ? slot. Two products with the same id delete the same row.
        statement.bindLong(1, ((Product)obj).id);
    }
}
