/*
 * Login outcome listener: onSuccess gets the stored tokens, and onData gets the reply when its
 * text lacks "user".
 */
package app.network;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;


public interface AuthCallback {

    void onSuccess(AuthToken authToken);

    void onData(JSONObject jSONObject);

    void onError(ApiManager.ApiResponse apiError);
}
