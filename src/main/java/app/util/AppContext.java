/*
 * Immutable holder for one Context, created by AppContextProvider.
 */
package app.util;

import android.content.Context;

public final class AppContext {
    public final Context context;

    public AppContext(Context context) {
        this.context = context;
    }
}
