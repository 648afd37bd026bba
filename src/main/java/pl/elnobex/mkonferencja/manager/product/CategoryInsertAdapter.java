/*
 * Supplies the INSERT OR REPLACE statement, and the binding for each object, that
 * CategoryDaoImpl.insert runs for every category in a batch. A category whose id conflicts with a
 * stored row replaces that row.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


public final class CategoryInsertAdapter extends EntityInsertionAdapter<ProductCategory>
{
    public CategoryInsertAdapter(RoomDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // The column order here must match the slot numbers used in bind: id 1, name 2, position
        // 3, photo 4, needsAddress 5.
        return "INSERT OR REPLACE INTO `ProductCategory` (`id`,`name`,`position`,`photo`,`needsAddress`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ProductCategory obj)
    {
        ProductCategory category = (ProductCategory)obj;
        statement.bindLong(1, category.id);
        // A null string is bound as SQL NULL because bindString rejects null. getAll and getById
        // read such a column back as a null field.
        if (category.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, category.name);
        }
        statement.bindLong(3, category.position);
        if (category.photo == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, category.photo);
        }
        statement.bindLong(5, category.needsAddress);
    }
}
