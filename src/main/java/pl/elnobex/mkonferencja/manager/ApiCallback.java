/*
 * Adapts an OkHttp callback to a ResultCallback: network failures and non-2xx responses reach the
 * listener's onError, and 2xx responses deliver the parsed JSON object to onSuccess, each posted
 * by the manager to the main thread.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;

public final class ApiCallback implements Callback {
    public final ApiManager manager;
    public final ResultCallback listener;

    public ApiCallback(ApiManager manager, ResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        manager.notifyFailure(listener);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject json = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            manager.notifySuccess(listener, json);
        } else {
            // Non-2xx responses do not go through handleError, so no token refresh or logout
            // happens here.
            manager.notifyResult(listener, ApiManager.parseResponse(response, json));
        }
    }
}
