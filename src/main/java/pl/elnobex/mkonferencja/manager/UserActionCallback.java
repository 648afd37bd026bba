/*
 * Response handler bound to a ConferenceApi that passes the parsed JSON body straight to a
 * ResultCallback. An exception reported through a calls notifyFailure. In b, a true response.z
 * gives notifySuccess with the body, and otherwise handleError gets a PrivacyPolicyFailureCallback
 * built from 12, this handler and the callback.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;

public final class UserActionCallback implements Callback {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public UserActionCallback(ConferenceApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ApiManager api = this.api;
        JSONObject responseJson = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            api.notifySuccess(callback, responseJson);
        } else {
            ApiManager.handleError(response, responseJson, callback, () -> ConferenceApi.sendUserAction(this.api, callback));
        }
    }
}
