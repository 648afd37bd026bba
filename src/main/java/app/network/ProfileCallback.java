package app.network;

import app.fragments.ProfileFragment;

import bf.g_2;

import java.io.IOException;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

import xe.e_2;
import xe.y;

public final class ProfileCallback implements e_2 {
    public final ResultCallback callback;
    public final UserApi service;


    public ProfileCallback(UserApi userApi, ProfileFragment.ProfileLoadCallback profileLoadCallback) {
        this.service = userApi;
        this.callback = profileLoadCallback;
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
            userApi.notifySuccess(resultCallback, read);
        } else {
            userApi.notifyResult(resultCallback, ApiClient.parseResponse(response, read));
        }
    }
}
