package pl.elnobex.mkonferencja.manager.product;

import android.database.Cursor;

import f3.l_2;
import f3.n_2;
import h3.b_2;

import java.util.ArrayList;

public final class CategoryDaoImpl implements CategoryDao
{
    public final l_2 db;
    public final CategoryInsertAdapter insertAdapter;
    public final CategoryDeleteAdapter deleteAdapter;

    public CategoryDaoImpl(l_2 database)
    {
        this.db = database;
        this.insertAdapter = new CategoryInsertAdapter(database);
        this.deleteAdapter = new CategoryDeleteAdapter(database);
    }

    @Override
    public final void insert(ProductCategory... categories)
    {
        this.db.b();
        this.db.c();
        try
        {
            this.insertAdapter.e(categories);
            this.db.n();
        }
        finally
        {
            this.db.j();
        }
    }

    @Override
    public final void delete(ProductCategory... categories)
    {
        this.db.b();
        this.db.c();
        try
        {
            this.deleteAdapter.d(categories);
            this.db.n();
        }
        finally
        {
            this.db.j();
        }
    }

    @Override
    public final ArrayList<ProductCategory> getAll()
    {
        n_2 statement = n_2.a("SELECT * FROM ProductCategory ORDER BY position", 0);
        this.db.b();
        Cursor cursor = this.db.m(statement);
        try
        {
            int idIndex = b_2.a(cursor, "id");
            int nameIndex = b_2.a(cursor, "name");
            int positionIndex = b_2.a(cursor, "position");
            int photoIndex = b_2.a(cursor, "photo");
            int needsAddressIndex = b_2.a(cursor, "needsAddress");
            ArrayList<ProductCategory> categories = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                ProductCategory category = new ProductCategory();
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
                categories.add(category);
            }
            return categories;
        }
        finally
        {
            cursor.close();
            statement.q();
        }
    }

    @Override
    public final ProductCategory getById(int id)
    {
        n_2 statement = n_2.a("SELECT * FROM ProductCategory WHERE id = ?", 1);
        statement.v(1, id);
        this.db.b();
        Cursor cursor = this.db.m(statement);
        try
        {
            int idIndex = b_2.a(cursor, "id");
            int nameIndex = b_2.a(cursor, "name");
            int positionIndex = b_2.a(cursor, "position");
            int photoIndex = b_2.a(cursor, "photo");
            int needsAddressIndex = b_2.a(cursor, "needsAddress");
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
            statement.q();
        }
    }
}
