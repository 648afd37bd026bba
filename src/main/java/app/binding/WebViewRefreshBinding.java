/*
 * Bundles a RelativeLayout root, a SwipeRefreshLayout and a WebView so callers reach all three
 * through one object.
 */
package app.binding;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class WebViewRefreshBinding {
    public final RelativeLayout root;
    public final SwipeRefreshLayout refreshLayout;
    public final WebView webView;

    /**
     * Stores each argument as given, without null checks; the final fields never change
     * afterwards.
     */
    public WebViewRefreshBinding(RelativeLayout root, SwipeRefreshLayout refreshLayout, WebView webView) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }
}
