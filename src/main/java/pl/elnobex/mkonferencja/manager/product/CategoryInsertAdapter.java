package pl.elnobex.mkonferencja.manager.product;

import f3.e_2;
import f3.l_2;
import j3.f_2;

public final class CategoryInsertAdapter extends e_2
{
    public CategoryInsertAdapter(l_2 database)
    {
        super(database);
    }

    @Override
    public final String b()
    {
        return "INSERT OR REPLACE INTO `ProductCategory` (`id`,`name`,`position`,`photo`,`needsAddress`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void c(f_2 statement, Object obj)
    {
        ProductCategory category = (ProductCategory)obj;
        statement.v(1, category.id);
        if (category.name == null) {
            statement.W(2);
        } else {
            statement.C(category.name, 2);
        }
        statement.v(3, category.position);
        if (category.photo == null) {
            statement.W(4);
        } else {
            statement.C(category.photo, 4);
        }
        statement.v(5, category.needsAddress);
    }
}
