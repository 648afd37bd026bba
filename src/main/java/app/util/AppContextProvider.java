/*
 * Lazily creates one shared AppContext under a lock on INSTANCE. The first caller's application
 * context is kept, or the passed context itself when that is null. Contexts from later calls are
 * ignored, and every caller gets the same holder.
 */
package app.util;

import android.content.Context;

public final class AppContextProvider {
    public static final AppContextProvider INSTANCE = new AppContextProvider();
    public AppContext appContextHolder = null;

    public static AppContext getAppContext(Context context) {
        AppContextProvider appContextProvider = INSTANCE;
        AppContext appContext;
        synchronized (appContextProvider) {
            if (appContextProvider.appContextHolder == null) {
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                appContextProvider.appContextHolder = new AppContext(context);
            }
            appContext = appContextProvider.appContextHolder;
        }
        return appContext;
    }
}
