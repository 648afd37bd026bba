/*
 * Handles the HTTP reply to a login on OkHttp's thread and reports to an AuthCallback through the
 * service's main handler. On a successful reply, token and refresh_token are saved in the app
 * client's secure preferences and in the static cache. Then, if remember is false and a target
 * string was given, profile actions are submitted and LoginCallback carries the login on.
 * Otherwise success is posted at once. Failures and error replies post onError.
 */
package app.network;



import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.SecurePreferences;

public final class LoginCallback2 implements Callback {
    public final AuthCallback callback;
    public final boolean remember;
    public final UserApi service;
    public final String target;

    public LoginCallback2(UserApi userApi, AuthCallback loginListener, boolean z, String str) {
        this.service = userApi;
        this.callback = loginListener;
        this.remember = z;
        this.target = str;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A transport failure becomes an ApiResponse with code 0 and no body.
        this.service.mainHandler.post(() -> this.callback.onError(new ApiManager.ApiResponse(0, null)));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        UserApi userApi = this.service;
        JSONObject read = ApiManager.readJson(response);
        AuthCallback authCallback = this.callback;
        if (response.isSuccessful()) {
            response.toString();
            AuthToken authToken = new AuthToken();
            // If either key is missing, the JSONException skips the saving steps, but the partly
            // filled token object still goes on to the success branches below.
            try {
                authToken.accessToken = read.getString("token");
                authToken.refreshToken = read.getString("refresh_token");
                MKApp.Companion companion = MKApp.Companion;
                AuthApiClient apiClient = MKApp.instance.getApiClient();
                String str = (String) authToken.accessToken;
                SecurePreferences securePreferences = apiClient.prefs;
                securePreferences.putString2("accessToken", str);
                securePreferences.putString2("refreshToken", (String) authToken.refreshToken);
                AuthApiClient.cachedToken = authToken;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!this.remember && this.target != null) {
                userApi.submitProfileActions(new LoginCallback(this, authToken));
                return;
            } else {
                userApi.mainHandler.post(() -> authCallback.onSuccess(authToken));
                return;
            }
        }
        final ApiManager.ApiResponse error = ApiManager.parseResponse(response, read);
        userApi.mainHandler.post(() -> authCallback.onError(error));
    }
}
