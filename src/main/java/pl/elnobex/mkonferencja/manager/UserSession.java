package pl.elnobex.mkonferencja.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network.UserApi;

import pl.elnobex.mkonferencja.MKApp;
import java.util.Objects;

public final class UserSession {

    public String baseUrl;
    public String apiRootUrl;
    public String apiUrl;
    public String userUrl;
    public String slug;
    public String language;

    public String userApiUrl;
    /**
     * Path segment used in apiUrl and apiRootUrl: 1 when logged out, 1/secured when logged in.
     */
    public String apiVersion = "1";

    // the login state as ColorClickListener asks the session for it
    public static boolean isLoggedIn() { return UserApi.isLoggedIn(); }
    public static boolean isAdmin() { return UserApi.isAdmin(); }
    // the stored profile of the signed-in user, null while none is loaded (WeatherDaysAdapter)
    public app.model2.UserProfile getProfile() { return UserApi.getUserProfile(); }

    public void ensureValidUrls() {
        if (!areUrlsValid())
            MKApp.instance.initApiAndSlug();
    }

    public boolean areUrlsValid() {
        if (baseUrl != null && baseUrl.contains("://"))
            if (apiUrl != null && apiUrl.contains("://"))
                if (userUrl != null && userUrl.contains("://"))
                    if (apiRootUrl != null && apiRootUrl.contains("://"))
                        if (userApiUrl != null && userApiUrl.contains("://"))
                            return true;

        return false;
    }

    public void initUrls(Context context, String slug) {
        baseUrl = System.getProperty("mkonferencja.server", "https://events.example");
        // the created objects and returned values are not used
        new Handler(Looper.getMainLooper());
        context.getApplicationContext();
        Objects.requireNonNull(MKApp.instance);
        new Handler(Looper.getMainLooper());
        context.getApplicationContext();
        Objects.requireNonNull(MKApp.instance);

        // Also set before the slug check, so apiRootUrl gets the correct segment when slug is
        // null.
        if (UserApi.isLoggedIn()) {
            apiVersion = "1/secured";
        } else {
            apiVersion = "1";
        }

        if (slug != null) {
            if (UserApi.isLoggedIn()) {
                apiVersion = "1/secured";
            } else {
                apiVersion = "1";
            }

            // For example, logged in with slug abc gives baseUrl/api/1/secured/abc. userUrl always
            // uses the secured path, whatever the login state.
            apiUrl = baseUrl + "/api/" + apiVersion + "/" + slug;
            userUrl = baseUrl + "/api/1/secured/user/" + slug;

            this.slug = slug;

            ConferenceConfig config = MKApp.instance.loadConferenceConfig(slug);

            if (config != null) {
                // language is replaced only when a config loads. Otherwise, and also when slug is
                // null, the previous value stays. With no language chosen, the config's language for the
                // device's locale, as the config's titles take it (a null here named another database).
                this.language = config.settings.getString("lang", config.getLanguageCode(java.util.Locale.getDefault()));
            }
        } else {
            // With no slug, apiUrl and userUrl are null, so areUrlsValid returns false until a
            // slug is set.
            this.slug = null;
            this.apiUrl = null;
            this.userUrl = null;
        }

        apiRootUrl = baseUrl + "/api/" + apiVersion;
        userApiUrl = baseUrl + "/api/1/secured/user";
    }
}
