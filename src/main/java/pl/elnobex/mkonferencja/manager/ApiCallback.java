package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONObject;

import fragments.FragmentResultCallback;
import app.network.ResultCallback;

public final class ApiCallback implements xe.e_2 {
    public final ConferenceApi manager;
    public final ResultCallback listener;

    public ApiCallback(ConferenceApi manager, FragmentResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void a(bf.g_2 call, IOException e) {
        manager.notifyFailure(listener);
    }

    @Override
    public final void b(bf.g_2 call, xe.y response) {
        JSONObject json = ApiManager.readJson(response);
        if (response.z) {
            manager.notifySuccess(listener, json);
        } else {
            manager.notifyResult(listener, ApiManager.parseResponse(response, json));
        }
    }
}
