/*
 * Binds the video web layout: a root ConstraintLayout holding a chat button, a fragment container,
 * a swipe-refresh layout, a chat counter text, a chat panel and a WebView. inflate creates the
 * tree and passes it to bind, which looks up the six views by ID in a fixed order. The first view
 * not found stops the search and is named in a NullPointerException, so a returned binding always
 * has all six set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivityVideoWebBinding {
    public final ConstraintLayout rootView;
    public final FloatingActionButton buttonChat;
    public final FragmentContainerView container;
    public final SwipeRefreshLayout swipeRefreshLayoutWeb;
    public final TextView textViewChatCount;
    /**
     * Typed ConstraintLayout like the root, but found under the viewChat ID among the root's
     * children, so it is a separate view from rootView.
     */
    public final ConstraintLayout viewChat;
    public final WebView webView;

    public ActivityVideoWebBinding(@NonNull ConstraintLayout rootView, @NonNull FloatingActionButton buttonChat, @NonNull FragmentContainerView container, @NonNull SwipeRefreshLayout swipeRefreshLayoutWeb, @NonNull TextView textViewChatCount, @NonNull ConstraintLayout viewChat, @NonNull WebView webView) {
        this.rootView = rootView;
        this.buttonChat = buttonChat;
        this.container = container;
        this.swipeRefreshLayoutWeb = swipeRefreshLayoutWeb;
        this.textViewChatCount = textViewChatCount;
        this.viewChat = viewChat;
        this.webView = webView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes the layout params without attaching; attachToParent true then adds the
        // root and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_video_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoWebBinding bind(@NonNull View rootView) {
        int id;
        // The order below decides which ID is reported: for example, if buttonChat and container
        // exist but swipeRefreshLayoutWeb does not, id stays at swipeRefreshLayoutWeb and the last
        // three lookups are skipped.
        missingId: {
            id = R.id.buttonChat;
            FloatingActionButton buttonChat = ViewBindings.findChildViewById(rootView, id);
            if (buttonChat == null) {
                break missingId;
            }
            id = R.id.container;
            FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutWeb;
            SwipeRefreshLayout swipeRefreshLayoutWeb = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutWeb == null) {
                break missingId;
            }
            id = R.id.textViewChatCount;
            TextView textViewChatCount = ViewBindings.findChildViewById(rootView, id);
            if (textViewChatCount == null) {
                break missingId;
            }
            id = R.id.viewChat;
            ConstraintLayout viewChat = ViewBindings.findChildViewById(rootView, id);
            if (viewChat == null) {
                break missingId;
            }
            id = R.id.webView;
            // WebView is the last required view; only after it is found does the constructor run.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // Each argument was null-checked above; the root cast throws ClassCastException if the
            // layout root is not a ConstraintLayout.
            return new ActivityVideoWebBinding((ConstraintLayout) rootView, buttonChat, container, swipeRefreshLayoutWeb, textViewChatCount, viewChat, webView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
