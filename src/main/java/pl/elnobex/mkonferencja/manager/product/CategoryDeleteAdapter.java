package pl.elnobex.mkonferencja.manager.product;

import f3.e_2;
import f3.l_2;
import j3.f_2;

public final class CategoryDeleteAdapter extends e_2
{
    public CategoryDeleteAdapter(l_2 database)
    {
        super(database);
    }

    @Override
    public final String b()
    {
        return "DELETE FROM `ProductCategory` WHERE `id` = ?";
    }

    @Override
    public final void c(f_2 statement, Object obj)
    {
        statement.v(1, ((ProductCategory)obj).id);
    }
}
