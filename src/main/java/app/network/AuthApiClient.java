package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import auth.AuthToken;

import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.SecurePreferences;

public final class AuthApiClient extends ApiClient {
    public static AuthToken cachedToken;
    public static boolean refreshing;
    public final Handler handler;
    public final SecurePreferences prefs;

    public AuthApiClient(Context context) {
        super(context);
        this.handler = new Handler(Looper.getMainLooper());
        this.prefs = new SecurePreferences("global", true);
    }

    public final AuthToken loadToken() {
        AuthToken authToken = cachedToken;
        if (authToken != null) {
            return authToken;
        }
        AuthToken authToken2 = new AuthToken(4);
        SecurePreferences securePreferences = this.prefs;
        authToken2.accessToken = securePreferences.getString2("accessToken", "");
        authToken2.refreshToken = securePreferences.getString2("refreshToken", "");
        if (TextUtils.isEmpty((String) authToken2.accessToken)) {
            cachedToken = null;
            return null;
        }
        cachedToken = authToken2;
        return authToken2;
    }
}
