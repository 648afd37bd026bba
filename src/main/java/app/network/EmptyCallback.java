package app.network;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

public final class EmptyCallback implements ResultCallback<JSONObject> {
    @Override
    public final void onError(ApiClient.ApiError apiError) {
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
    }
}
