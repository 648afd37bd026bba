package app.ui.dispatch;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.UserSession;

// The server URLs of the current conference, as UserSession.initUrls builds them
public final class AppConfig {
    public final String baseUrl;
    public final String apiRootUrl;
    public final String apiUrl;
    public final String userUrl;
    // agenda-item registration goes to the conference API
    public final String registerUrl;

    private AppConfig(UserSession session) {
        this.baseUrl = session.baseUrl;
        this.apiRootUrl = session.apiRootUrl;
        this.apiUrl = session.apiUrl;
        this.userUrl = session.userUrl;
        this.registerUrl = session.apiUrl;
    }

    public static AppConfig get(MKApp app) {
        return new AppConfig(app.getUserSession());
    }
}
