package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;

// Handles the response of a request whose body carries a "users" array
public final class UserFetchCallback implements xe.e_2 {

    public final ConferenceApi manager;
    public final ResultCallback callback;

    public UserFetchCallback(ConferenceApi manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(bf.g_2 call, IOException e) {
        manager.notifyFailure(callback);
    }

    @Override
    public void b(bf.g_2 call, xe.y response) {
        ApiManager apiManager = manager;
        JSONObject json = ApiManager.readJson(response);
        if (response.z) {
            ConferenceApi.syncParticipants(manager, json.optJSONArray("users"));
            apiManager.notifySuccess(callback, json);
        } else {
            apiManager.notifyResult(callback, ApiManager.parseResponse(response, json));
        }
    }
}
