package app.network;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

import auth.AuthToken;

public interface AuthCallback {

    void onSuccess(AuthToken authToken);

    void onData(JSONObject jSONObject);

    void onError(ApiClient.ApiError apiError);
}
