/*
 * Stores and reads ProductCategory rows through the Room database passed to the constructor.
 * insert hands the whole varargs batch to CategoryInsertAdapter, and delete hands it to
 * CategoryDeleteAdapter. Each runs inside one transaction, so either every row in the call is
 * written or none is. getAll and getById take a query from Room's pool, run it, and copy each
 * cursor row into a new ProductCategory. They always close the cursor and release the query in
 * finally.
 */
package pl.elnobex.mkonferencja.manager.product;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import android.database.Cursor;


import java.util.ArrayList;

public final class CategoryDaoImpl implements ProductCategoryDao
{
    /**
     * Both adapters are built on this same database, so their statements run inside the
     * transactions opened on db.
     */
    public final RoomDatabase db;
    public final CategoryInsertAdapter insertAdapter;
    public final CategoryDeleteAdapter deleteAdapter;

    public CategoryDaoImpl(RoomDatabase database)
    {
        this.db = database;
        this.insertAdapter = new CategoryInsertAdapter(database);
        this.deleteAdapter = new CategoryDeleteAdapter(database);
    }

    @Override
    public final void insert(ProductCategory... categories)
    {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try
        {
            // The adapter runs INSERT OR REPLACE for each category. A category whose id already
            // has a row overwrites that row's name, position, photo and needsAddress.
            this.insertAdapter.insert(categories);
            // Marking success before endTransaction commits the batch. If insert throws, this line
            // is skipped and endTransaction rolls back every row of the call.
            this.db.setTransactionSuccessful();
        }
        finally
        {
            this.db.endTransaction();
        }
    }

    @Override
    public final void delete(ProductCategory... categories)
    {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try
        {
            // Rows are matched on id alone. A category whose id has no row changes nothing, and no
            // other table is touched here.
            this.deleteAdapter.handleMultiple(categories);
            this.db.setTransactionSuccessful();
        }
        finally
        {
            this.db.endTransaction();
        }
    }

    @Override
    public final ArrayList<ProductCategory> getAll()
    {
        // The 0 is the number of bind arguments. Categories with equal position come back in an
        // order SQLite does not fix.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ProductCategory ORDER BY position", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = this.db.query(statement);
        try
        {
            // Indexes are resolved once by name, so SELECT * column order does not matter.
            // getColumnIndexOrThrow throws IllegalArgumentException before any row is read if a
            // column is missing.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int needsAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needsAddress");
            // The list is presized from the row count. An empty table yields an empty list, never
            // null.
            ArrayList<ProductCategory> categories = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                ProductCategory category = new ProductCategory();
                category.id = cursor.getInt(idIndex);
                // name and photo are the only reads checked for NULL. id, position and
                // needsAddress go straight into ints.
                if (cursor.isNull(nameIndex)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(nameIndex);
                }
                category.position = cursor.getInt(positionIndex);
                if (cursor.isNull(photoIndex)) {
                    category.photo = null;
                } else {
                    category.photo = cursor.getString(photoIndex);
                }
                // needsAddress is kept as the raw int, not turned into a boolean, so a stored 2
                // comes back as 2.
                category.needsAddress = cursor.getInt(needsAddressIndex);
                categories.add(category);
            }
            return categories;
        }
        finally
        {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ProductCategory getById(int id)
    {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ProductCategory WHERE id = ?", 1);
        statement.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = this.db.query(statement);
        try
        {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int needsAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needsAddress");
            // The result stays null when no row has this id, so callers must handle a null return.
            ProductCategory category = null;
            if (cursor.moveToFirst())
            {
                category = new ProductCategory();
                category.id = cursor.getInt(idIndex);
                if (cursor.isNull(nameIndex)) {
                    category.name = null;
                } else {
                    category.name = cursor.getString(nameIndex);
                }
                category.position = cursor.getInt(positionIndex);
                if (cursor.isNull(photoIndex)) {
                    category.photo = null;
                } else {
                    category.photo = cursor.getString(photoIndex);
                }
                category.needsAddress = cursor.getInt(needsAddressIndex);
            }
            return category;
        }
        finally
        {
            cursor.close();
            statement.release();
        }
    }
}
