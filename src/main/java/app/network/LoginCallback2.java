package app.network;

import app.fragments.LoginListener;

import auth.AuthToken;

import bf.g_2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.SecurePreferences;

import xe.e_2;
import xe.y;

public final class LoginCallback2 implements e_2 {
    public final AuthCallback callback;
    public final boolean remember;
    public final UserApi service;
    public final String target;

    public LoginCallback2(UserApi userApi, LoginListener loginListener, boolean z, String str) {
        this.service = userApi;
        this.callback = loginListener;
        this.remember = z;
        this.target = str;
    }

    @Override
    public final void a(g_2 call, IOException e) {
        this.service.mainHandler.post(new tasks.ViewPostRunnable(8, this.callback, new ApiClient.ApiError(0, null)));
    }

    @Override
    public final void b(g_2 call, y response) {
        UserApi userApi = this.service;
        JSONObject read = ApiClient.readJson(response);
        AuthCallback authCallback = this.callback;
        if (response.z) {
            response.toString();
            AuthToken authToken = new AuthToken(4);
            try {
                authToken.accessToken = read.getString("token");
                authToken.refreshToken = read.getString("refresh_token");
                MKApp.Companion companion = MKApp.Companion;
                AuthApiClient apiClient = companion.getInstance().getApiClient();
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
                authCallback.onSuccess(authToken);
                return;
            }
        }
        authCallback.onError(ApiClient.parseResponse(response, read));
    }
}
