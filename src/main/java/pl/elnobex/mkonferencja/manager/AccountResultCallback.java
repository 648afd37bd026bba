/*
 * Adapts the network callback of an account update to a ResultCallback. A failure calls
 * notifyFailure, a reply with response.z true passes the parsed JSON to notifySuccess, and any
 * other reply goes through ApiClient.parseResponse into notifyResult.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;

/** Przekazuje odpowiedź do ResultCallback: sukces do notifySuccess, błąd do notifyResult. */
public final class AccountResultCallback implements Callback {
    public final ConferenceApi manager;
    public final ResultCallback listener;

    /**
     * Only an AccountFragment.AccountUpdateCallback is accepted, but it is stored as the wider
     * ResultCallback.
     */
    public AccountResultCallback(ConferenceApi manager, ResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        manager.notifyFailure(listener);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject obj = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            manager.notifySuccess(listener, obj);
        } else {
            manager.notifyResult(listener, ApiManager.parseResponse(response, obj));
        }
    }
}
