/*
 * Binds a layout with an empty-state TextView, a ListView and a SwipeRefreshLayout under a
 * ConstraintLayout root. inflate builds the tree from fragment_daily_ranking without attaching it,
 * adds it to parent only when asked, and delegates to bind. bind looks up the three children in
 * order and throws naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ListViewRefreshBinding {
    public final ConstraintLayout root;

    @NonNull
    public final app.binding.EmptyViewBinding emptyState;

    @NonNull
    public final ListView listView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public ListViewRefreshBinding(@NonNull ConstraintLayout rootView, @NonNull app.binding.EmptyViewBinding emptyState, @NonNull ListView listView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.root = rootView;
        this.emptyState = emptyState;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    public static ListViewRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent.addView is called directly, so parent must not be
        // null then. When it is false, a null parent is fine.
        View root = inflater.inflate(R.layout.fragment_daily_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListViewRefreshBinding bind(View rootView) {
        int id;
        // Lookup order is empty, list, refresh layout. If the list and the refresh layout are both
        // absent, id is R.id.listViewGroupRanking when the break reaches the throw.
        missingId: {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            id = R.id.listViewGroupRanking;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutGroupRanking;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // rootView must be a ConstraintLayout for this cast, and one TextView serves as both
            // EmptyViewBinding arguments.
            return new ListViewRefreshBinding((ConstraintLayout) rootView, new EmptyViewBinding(empty, empty), listView, refreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
