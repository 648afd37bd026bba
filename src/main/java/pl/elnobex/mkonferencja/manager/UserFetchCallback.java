/*
 * Connects an OkHttp call to a ResultCallback. A network failure goes to notifyFailure. A 2xx
 * response first passes its users array to ConferenceApi.syncParticipants and then sends the JSON
 * to notifySuccess; any other status goes to notifyResult through parseResponse.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;

// Handles the response of a request whose body carries a "users" array
public final class UserFetchCallback implements Callback {

    public final ConferenceApi manager;
    public final ResultCallback callback;

    public UserFetchCallback(ConferenceApi manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.notifyFailure(callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiManager apiManager = manager;
        JSONObject json = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            // optJSONArray returns null when the key is missing or is not an array, and that null
            // is passed on.
            ConferenceApi.syncParticipants(manager, json.optJSONArray("users"));
            apiManager.notifySuccess(callback, json);
        } else {
            apiManager.notifyResult(callback, ApiManager.parseResponse(response, json));
        }
    }
}
