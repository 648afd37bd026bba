/*
 * Supplies the DELETE statement, and the id binding for it, that CategoryDaoImpl.delete runs once
 * per category through handleMultiple.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


public final class CategoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<ProductCategory>
{
    public CategoryDeleteAdapter(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM `ProductCategory` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ProductCategory obj)
    {
        // Only the id fills the single ? slot, so two objects with the same id delete the same
        // row.
        statement.bindLong(1, ((ProductCategory)obj).id);
    }
}
