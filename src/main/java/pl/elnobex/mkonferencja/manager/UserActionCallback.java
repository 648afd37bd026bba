/*
 * Response handler bound to a ConferenceApi that passes the parsed JSON body straight to a
 * ResultCallback. An exception reported through a calls notifyFailure. In b, a true response.z
 * gives notifySuccess with the body, and otherwise handleError gets a PrivacyPolicyFailureCallback
 * built from 12, this handler and the callback.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONObject;

import app.network.ResultCallback;
import app.player.PrivacyPolicyFailureCallback;

public final class UserActionCallback implements xe.e_2 {
    public final ConferenceApi api;
    public final ResultCallback callback;

    public UserActionCallback(ConferenceApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void a(bf.g_2 call, IOException e) {
        api.notifyFailure(callback);
    }

    @Override
    public final void b(bf.g_2 call, xe.y response) {
        ApiManager api = this.api;
        JSONObject responseJson = ApiManager.readJson(response);
        if (response.z) {
            api.notifySuccess(callback, responseJson);
        } else {
            ApiManager.handleError(response, responseJson, callback, new PrivacyPolicyFailureCallback(12, this, callback));
        }
    }
}
