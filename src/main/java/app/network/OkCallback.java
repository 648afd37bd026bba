package app.network;

import actions.PrivacyPolicyFailureCallback;

import android.os.Handler;

import bf.g_2;

import java.io.IOException;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiClient;

import xe.e_2;
import xe.y;

public final class OkCallback implements e_2 {
    public final AuthApiClient client;
    public final PendingCallback pending;

    public OkCallback(AuthApiClient authApiClient, CallbackDispatch callbackDispatch) {
        this.client = authApiClient;
        this.pending = callbackDispatch;
    }

    @Override
    public final void a(g_2 call, IOException e) {
        AuthApiClient.refreshing = false;
        this.client.handler.post(new PrivacyPolicyFailureCallback(13, this.pending, new ApiClient.ApiError(0, null)));
    }

    @Override
    public final void b(g_2 call, y response) {
        AuthApiClient.refreshing = false;
        AuthApiClient authApiClient = this.client;
        JSONObject read = ApiClient.readJson(response);
        Handler handler = authApiClient.handler;
        PendingCallback pendingCallback = this.pending;
        if (response.z) {
            handler.post(new androidx.emoji2.text.g_2(this, read, pendingCallback, 5));
        } else {
            handler.post(new ResponseRunnable(this, ApiClient.parseResponse(response, read), pendingCallback, read));
        }
    }
}
