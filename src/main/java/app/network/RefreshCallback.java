/*
 * Handles the reply to a request whose callback arrives as changePasswordCallback. A failed call
 * goes to notifyFailure, and a 2xx reply ignores the body and calls notifyLoading. Any other
 * status becomes an ApiResponse that is passed to notifyResult.
 */
package app.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

public final class RefreshCallback implements Callback {
    public final ResultCallback callback;
    public final UserApi service;

    public RefreshCallback(UserApi userApi, ResultCallback changePasswordCallback) {
        this.service = userApi;
        this.callback = changePasswordCallback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.service.notifyFailure(this.callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        UserApi userApi = this.service;
        // The body is read before the status check because the error branch needs it for
        // parseResponse.
        JSONObject read = ApiManager.readJson(response);
        ResultCallback resultCallback = this.callback;
        if (response.isSuccessful()) {
            userApi.notifyLoading(resultCallback);
        } else {
            userApi.notifyResult(resultCallback, ApiManager.parseResponse(response, read));
        }
    }
}
