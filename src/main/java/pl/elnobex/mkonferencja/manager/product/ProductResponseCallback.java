package pl.elnobex.mkonferencja.manager.product;

import java.io.IOException;

import org.json.JSONObject;

import app.network.h_2;
import pl.elnobex.mkonferencja.manager.ApiManager;
import xe.y;

public final class ProductResponseCallback implements xe.e_2
{
    public final h_2 listener;
    public final ProductManager manager;

    public ProductResponseCallback(ProductManager productManager, h_2 listener)
    {
        this.manager = productManager;
        this.listener = listener;
    }

    @Override
    public final void a(bf.g_2 call, IOException e)
    {
        manager.notifyFailure(listener);
    }

    @Override
    public final void b(bf.g_2 call, y response)
    {
        ProductManager productManager = manager;
        JSONObject object = ApiManager.readJson(response);

        if (response.z)
        {
            ProductManager.saveProducts(productManager, object);
            productManager.notifySuccess(listener, object);
        } else
        {
            ApiManager.handleError(response, object, listener, new b1.b_2(16, this, listener));
        }
    }
}
