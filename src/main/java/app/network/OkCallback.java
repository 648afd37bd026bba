/*
 * Finishes a token refresh and resumes the request that waited on it. Both outcomes first clear
 * the static refreshing flag. A transport failure posts an error with code 0 to the pending
 * callback. A 2xx reply is handled in the block posted to the main handler. Any other status is
 * handed to ResponseRunnable, which chooses between reporting the error and logging out.
 */
package app.network;


import android.os.Handler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

public final class OkCallback implements Callback {
    public final AuthApiClient client;
    public final PendingCallback pending;

    public OkCallback(AuthApiClient authApiClient, CallbackDispatch callbackDispatch) {
        this.client = authApiClient;
        this.pending = callbackDispatch;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        AuthApiClient.refreshing = false;
        this.client.handler.post(() -> ((CallbackDispatch) this.pending).callback.onError(new ApiManager.ApiResponse(0, null)));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        AuthApiClient.refreshing = false;
        AuthApiClient authApiClient = this.client;
        JSONObject read = ApiManager.readJson(response);
        Handler handler = authApiClient.handler;
        PendingCallback pendingCallback = this.pending;
        if (response.isSuccessful()) {
            handler.post(() -> {
                // the new token pair is saved, then the request that met the 401 runs again
                AuthToken token = new AuthToken();
                // optString yields an empty string for a missing key, so a reply without tokens
                // stores empty values rather than throwing.
                token.accessToken = read.optString("token");
                token.refreshToken = read.optString("refresh_token");
                authApiClient.prefs.putString2("accessToken", token.accessToken);
                authApiClient.prefs.putString2("refreshToken", token.refreshToken);
                AuthApiClient.cachedToken = token;
                ((CallbackDispatch) pendingCallback).action.run();
            });
        } else {
            handler.post(new ResponseRunnable(this, ApiManager.parseResponse(response, read), pendingCallback, read));
        }
    }
}
