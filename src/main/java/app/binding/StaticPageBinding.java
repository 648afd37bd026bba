/*
 * Wraps the static page layout, whose root is a SwipeRefreshLayout with descendants that include a
 * scroll view, a title, an image area, detail text and a web view. bind looks up ten children in a
 * fixed order and stops with an exception at the first missing one. Otherwise it builds the
 * binding with the root passed twice, once as the root and once as the refresh layout. inflate
 * inflates the layout and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class StaticPageBinding {
    public final SwipeRefreshLayout rootView;
    public final ImageButton buttonPageImageFull;
    public final ImageButton imageButtonPagePlay;
    public final ImageView imageViewFull;
    public final ImageView imageViewPage;
    public final LinearLayout linearPageTitle;
    public final RelativeLayout relativeLayoutPageImage;
    public final NestedScrollView scrollViewPage;
    /**
     * Not looked up by id: bind passes the root itself here, so this field and rootView are the
     * same object.
     */
    public final SwipeRefreshLayout swipeRefreshLayoutPage;
    public final TextView textViewPageDetail;
    public final TextView textViewPageTitle;
    public final WebView webViewPage;
    /**
     * A third name for that same root SwipeRefreshLayout.
     */
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The refresh layout is a separate parameter, so a direct caller could pass different objects
     * for the root and the refresh layout; bind always passes the root for both.
     */
    public StaticPageBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageButton buttonPageImageFull, @NonNull ImageButton imageButtonPagePlay, @NonNull ImageView imageViewFull, @NonNull ImageView imageViewPage, @NonNull LinearLayout linearPageTitle, @NonNull RelativeLayout relativeLayoutPageImage, @NonNull NestedScrollView scrollViewPage, @NonNull SwipeRefreshLayout swipeRefreshLayoutPage, @NonNull TextView textViewPageDetail, @NonNull TextView textViewPageTitle, @NonNull WebView webViewPage) {
        this.rootView = rootView;
        this.buttonPageImageFull = buttonPageImageFull;
        this.imageButtonPagePlay = imageButtonPagePlay;
        this.imageViewFull = imageViewFull;
        this.imageViewPage = imageViewPage;
        this.linearPageTitle = linearPageTitle;
        this.relativeLayoutPageImage = relativeLayoutPageImage;
        this.scrollViewPage = scrollViewPage;
        this.swipeRefreshLayoutPage = swipeRefreshLayoutPage;
        this.textViewPageDetail = textViewPageDetail;
        this.textViewPageTitle = textViewPageTitle;
        this.webViewPage = webViewPage;
        this.refreshLayout = swipeRefreshLayoutPage;
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StaticPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StaticPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the view is attached below when requested.
        View root = inflater.inflate(R.layout.fragment_static_page, parent, false);
        // If parent is null while attachToParent is true, the addView call throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StaticPageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup below overwrites id before searching, so leaving the block early keeps the
        // id of the view that was not found.
        missingId: {
            id = R.id.buttonPageImageFull;
            ImageButton buttonPageImageFull = ViewBindings.findChildViewById(rootView, id);
            if (buttonPageImageFull == null) {
                break missingId;
            }
            id = R.id.imageButtonPagePlay;
            ImageButton imageButtonPagePlay = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonPagePlay == null) {
                break missingId;
            }
            id = R.id.imageViewFull;
            ImageView imageViewFull = ViewBindings.findChildViewById(rootView, id);
            if (imageViewFull == null) {
                break missingId;
            }
            id = R.id.imageViewPage;
            ImageView imageViewPage = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPage == null) {
                break missingId;
            }
            id = R.id.linearPageTitle;
            LinearLayout linearPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (linearPageTitle == null) {
                break missingId;
            }
            id = R.id.relativeLayoutPageImage;
            RelativeLayout relativeLayoutPageImage = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutPageImage == null) {
                break missingId;
            }
            id = R.id.scrollViewPage;
            NestedScrollView scrollViewPage = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewPage == null) {
                break missingId;
            }
            id = R.id.textViewPageDetail;
            TextView textViewPageDetail = ViewBindings.findChildViewById(rootView, id);
            if (textViewPageDetail == null) {
                break missingId;
            }
            id = R.id.textViewPageTitle;
            TextView textViewPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewPageTitle == null) {
                break missingId;
            }
            id = R.id.webViewPage;
            WebView webViewPage = ViewBindings.findChildViewById(rootView, id);
            if (webViewPage == null) {
                break missingId;
            }
            // Both casts require the root to be a SwipeRefreshLayout; the refresh layout is never
            // searched for among the root's children.
            return new StaticPageBinding((SwipeRefreshLayout) rootView, buttonPageImageFull, imageButtonPagePlay, imageViewFull, imageViewPage, linearPageTitle, relativeLayoutPageImage, scrollViewPage, (SwipeRefreshLayout) rootView, textViewPageDetail, textViewPageTitle, webViewPage);
        }
        // For example, if the layout lacks webViewPage, all earlier lookups succeed, id is
        // R.id.webViewPage, and its resource name ends the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
