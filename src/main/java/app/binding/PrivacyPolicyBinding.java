/*
 * Binds the privacy policy layout, R.layout.activity_privacy_policy, whose root is a
 * SwipeRefreshLayout holding a WebView. bind looks up only the WebView; the refresh container is
 * the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class PrivacyPolicyBinding {
    public final SwipeRefreshLayout rootView;
    /**
     * refreshLayout and rootView are the same object, because bind passes the cast root for both.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final WebView webView;

    public PrivacyPolicyBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull WebView webView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivacyPolicyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the only required child. If the WebView is absent, the exception names
            // id/webView.
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // A root of any other class makes this cast throw ClassCastException before an
            // instance exists.
            return new PrivacyPolicyBinding((SwipeRefreshLayout) rootView, (SwipeRefreshLayout) rootView, webView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
