/*
 * Handles the OkHttp reply to a product request for a ProductManager and a ResultCallback. A
 * network failure goes to notifyFailure. A successful response has its JSON applied to the manager
 * and is reported through notifySuccess. Any other response is handed to ApiManager.handleError
 * along with a way to repeat the fetch.
 */
package pl.elnobex.mkonferencja.manager.product;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;
import pl.elnobex.mkonferencja.manager.ApiManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ProductResponseCallback implements Callback
{
    public final ResultCallback listener;
    public final ProductManager manager;

    public ProductResponseCallback(ProductManager productManager, ResultCallback listener)
    {
        this.manager = productManager;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e)
    {
        manager.notifyFailure(listener);
    }

    @Override
    public final void onResponse(Call call, Response response)
    {
        ProductManager productManager = manager;
        // The body is parsed before the status check, so an error response's JSON also reaches
        // handleError.
        JSONObject object = ApiManager.readJson(response);

        if (response.isSuccessful())
        {
            // Server data is applied before the listener hears of success, so the listener sees
            // the updated state.
            ProductManager.applyServerData(productManager, object);
            productManager.notifySuccess(listener, object);
        } else
        {
            // The lambda, when run, calls fetchProducts again with the same listener.
            ApiManager.handleError(response, object, listener, () -> manager.fetchProducts(listener));
        }
    }
}
