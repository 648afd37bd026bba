/*
 * Keeps one access and refresh token pair for the whole process. loadToken returns the static
 * cached copy when one is present. Otherwise it reads both strings from the secure preferences
 * named "global" and caches the result only when an access token is stored, returning null
 * otherwise.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;


import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.SecurePreferences;

public final class AuthApiClient extends ApiManager {
    /**
     * Static, so every instance shares it; LoginCallback2 and OkCallback also assign it after
     * saving new tokens, after which loadToken no longer reads storage.
     */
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
        AuthToken authToken2 = new AuthToken();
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
