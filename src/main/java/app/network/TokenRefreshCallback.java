/*
 * Handles the reply to a request sent with a JSON array. A failed call goes to notifyFailure, and
 * a 2xx reply gives its parsed body to notifySuccess and stops. Any other status is reported
 * through notifyResult and also passed to ApiManager.handleError, along with a QrCodeCallback that
 * carries this callback, the array and the number 6.
 */
package app.network;

import app.ui.callbacks.QrCodeCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

public final class TokenRefreshCallback implements Callback {
    public final ResultCallback callback;
    public final JSONArray array;
    public final UserApi userApi;

    public TokenRefreshCallback(JSONArray jSONArray, ResultCallback resultCallback, UserApi userApi) {
        this.userApi = userApi;
        this.callback = resultCallback;
        this.array = jSONArray;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.userApi.notifyFailure(this.callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        UserApi userApi = this.userApi;
        JSONObject read = ApiManager.readJson(response);
        ResultCallback resultCallback = this.callback;
        if (response.isSuccessful()) {
            userApi.notifySuccess(resultCallback, read);
            // Returning here keeps the success path from also reaching the error handling below.
            return;
        }
        userApi.notifyResult(resultCallback, ApiManager.parseResponse(response, read));
        ApiManager.handleError(response, read, resultCallback, new QrCodeCallback(this, this.array, resultCallback, 6));
    }
}
