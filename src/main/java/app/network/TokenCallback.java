/*
 * Final step of a login after the user update. Success always reports the tokens saved earlier,
 * and an error does so too, unless its JSON body has error equal to "access_denied", which reaches
 * the login listener as an error.
 */
package app.network;

import org.json.JSONObject;

import pl.elnobex.mkonferencja.manager.ApiManager;

import app.util.LinkOpener;

public final class TokenCallback implements ResultCallback<JSONObject> {
    public final LoginCallback parent;

    public TokenCallback(LoginCallback loginCallback) {
        this.parent = loginCallback;
    }

    @Override
    public final void onError(ApiManager.ApiResponse apiError) {
        JSONObject jSONObject2 = apiError.json;
        LoginCallback loginCallback = this.parent;
        // A missing body counts as not denied, so the login still succeeds.
        if (jSONObject2 != null && LinkOpener.optString("error", jSONObject2).compareTo("access_denied") == 0) {
            loginCallback.parent.callback.onError(apiError);
        } else {
            loginCallback.parent.callback.onSuccess(loginCallback.token);
        }
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        LoginCallback loginCallback = this.parent;
        loginCallback.parent.callback.onSuccess(loginCallback.token);
    }
}
