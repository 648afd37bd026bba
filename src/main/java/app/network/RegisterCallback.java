package app.network;

import app.fragments.ResendEmailListener;

import bf.g_2;

import java.io.IOException;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

import xe.e_2;
import xe.y;

public final class RegisterCallback implements e_2 {
    public final ResultCallback callback;
    public final UserApi service;

    public RegisterCallback(UserApi userApi, ResendEmailListener resendEmailListener) {
        this.service = userApi;
        this.callback = resendEmailListener;
    }

    @Override
    public final void a(g_2 call, IOException e) {
        this.service.notifyFailure(this.callback);
    }

    @Override
    public final void b(g_2 call, y response) {
        UserApi userApi = this.service;
        JSONObject read = ApiClient.readJson(response);
        ResultCallback resultCallback = this.callback;
        if (response.z) {
            userApi.notifyLoading(resultCallback);
        } else {
            userApi.notifyResult(resultCallback, ApiClient.parseResponse(response, read));
        }
    }
}
