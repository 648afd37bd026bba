/*
 * Turns on Safe Browsing checks in the given WebView settings.
 */
package app.ui.callbacks;

import android.webkit.WebSettings;

public final class WebViewSettings {
    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
