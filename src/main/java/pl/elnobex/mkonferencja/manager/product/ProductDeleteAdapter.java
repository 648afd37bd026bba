package pl.elnobex.mkonferencja.manager.product;

import f3.e_2;
import f3.l_2;
import j3.f_2;

public final class ProductDeleteAdapter extends e_2
{
    public ProductDeleteAdapter(l_2 database)
    {
        super(database);
    }

    @Override
    public final String b()
    {
        return "DELETE FROM `Product` WHERE `id` = ?";
    }

    @Override
    public final void c(f_2 statement, Object obj)
    {
        statement.v(1, ((Product)obj).id);
    }
}
