/*
 * Inflates one layout into a binding that keeps its FrameLayout root, an empty-state binding, a
 * ListView and a swipe-refresh container. inflate looks up the empty view, the list and the
 * refresh layout in that order, and returns a binding only when all three exist. Otherwise it puts
 * the first missing id into a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;
import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

public final class ShopBinding {

    public final FrameLayout root;
    public final EmptyViewBinding emptyState;
    public final ListView activitiesList;
    public final ListView listView;
    public final SwipeRefreshLayout refreshLayout;
    public final SwipeRefreshLayout swipeRefresh;

    public ShopBinding(
        final FrameLayout rootView,
        final EmptyViewBinding emptyState,
        final ListView activitiesList,
        final SwipeRefreshLayout refreshLayout
    ) {
        this.root = rootView;
        this.emptyState = emptyState;
        this.activitiesList = activitiesList;
        this.listView = this.activitiesList;
        this.refreshLayout = refreshLayout;
        this.swipeRefresh = this.refreshLayout;
    }

    public static ShopBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent
    ) {
        // Passing parent with attachToRoot false lets the inflater take the root's layout
        // parameters from parent without adding the root to it. The caller does the attaching.
        final View root = inflater.inflate(R.layout.fragment_activities, parent, false);
        // id of the first view that could not be found
        int i = R.id.empty;
        final View emptyView = ViewBindings.findChildViewById(root, R.id.empty);
        if (emptyView != null) {
            final TextView vEmpty = (TextView) emptyView;
            // The same TextView fills both EmptyViewBinding arguments. An empty view that is not a
            // TextView fails at the cast above with a ClassCastException.
            EmptyViewBinding emptyState = new EmptyViewBinding(vEmpty, vEmpty);
            final ListView activitiesList = (ListView) ViewBindings.findChildViewById(root, R.id.listViewActivities);
            if (activitiesList != null) {
                final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.swipeRefreshLayoutActivities);
                if (refreshLayout != null) {
                    return new ShopBinding(
                            (FrameLayout) root,
                            emptyState,
                            activitiesList,
                            refreshLayout
                    );
                }
                // The lookups use the ids directly, so i changes only after a failure. A missing
                // list sets i to R.id.listViewActivities, while a missing empty view leaves i at
                // its initial R.id.empty.
                i = R.id.swipeRefreshLayoutActivities;
            } else {
                i = R.id.listViewActivities;
            }
        }
        final String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
