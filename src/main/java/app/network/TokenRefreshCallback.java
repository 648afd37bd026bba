package app.network;

import app.ui.callbacks.QrCodeCallback;

import bf.g_2;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

import xe.e_2;
import xe.y;

public final class TokenRefreshCallback implements e_2 {
    public final ResultCallback callback;
    public final JSONArray array;
    public final UserApi userApi;

    public TokenRefreshCallback(JSONArray jSONArray, ResultCallback resultCallback, UserApi userApi) {
        this.userApi = userApi;
        this.callback = resultCallback;
        this.array = jSONArray;
    }

    @Override
    public final void a(g_2 call, IOException e) {
        this.userApi.notifyFailure(this.callback);
    }

    @Override
    public final void b(g_2 call, y response) {
        UserApi userApi = this.userApi;
        JSONObject read = ApiClient.readJson(response);
        ResultCallback resultCallback = this.callback;
        if (response.z) {
            userApi.notifyLoading(resultCallback);
            return;
        }
        userApi.notifyResult(resultCallback, ApiClient.parseResponse(response, read));
        ApiClient.handleError(response, read, resultCallback, new QrCodeCallback(this, this.array, resultCallback, 6));
    }
}
