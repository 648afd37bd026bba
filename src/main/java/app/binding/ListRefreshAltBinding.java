package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;

public final class ListRefreshAltBinding {
    public final ConstraintLayout root;
    public final EmptyViewBinding emptyView;
    public final ListView listView;
    public final SwipeRefreshLayout refreshLayout;

    public ListRefreshAltBinding(ConstraintLayout root, EmptyViewBinding emptyView,
                                 ListView listView, SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.emptyView = emptyView;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    public static ListRefreshAltBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the root by hand makes bind receive the
        // layout's own root rather than the parent, which is what the ConstraintLayout cast in
        // bind expects.
        View root = inflater.inflate(R.layout.fragment_group_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListRefreshAltBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID just tried, so
        // the exception names the first missing view; for example, a missing list view leaves id
        // at R.id.listViewGroupRanking.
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
            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all three lookups have already passed.
            return new ListRefreshAltBinding((ConstraintLayout) rootView, new EmptyViewBinding(empty, empty), listView, refreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
