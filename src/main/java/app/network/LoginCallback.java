/*
 * Continues a login after the profile actions submitted with the new tokens. Errors go straight to
 * the login listener. A reply whose text mentions "user" triggers a user update with an empty JSON
 * body, and TokenCallback finishes it; any other reply goes to onData.
 */
package app.network;

import org.json.JSONObject;


import pl.elnobex.mkonferencja.manager.ApiManager;

public final class LoginCallback implements ResultCallback<JSONObject> {
    public final AuthToken token;
    public final LoginCallback2 parent;

    public LoginCallback(LoginCallback2 loginCallback2, AuthToken authToken) {
        this.parent = loginCallback2;
        this.token = authToken;
    }

    @Override
    public final void onError(ApiManager.ApiResponse apiError) {
        this.parent.callback.onError(apiError);
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        // A substring test on the whole reply text, so "user" anywhere, as a key or a value, takes
        // the update branch.
        boolean contains = jSONObject.toString().contains("user");
        LoginCallback2 loginCallback2 = this.parent;
        if (contains) {
            loginCallback2.service.updateUser(new JSONObject(), new TokenCallback(this));
        } else {
            loginCallback2.callback.onData(jSONObject);
        }
    }
}
