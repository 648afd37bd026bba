/*
 * Gives typed access to the partners list screen, R.layout.fragment_partners, through fields for
 * its FrameLayout root, an empty-state wrapper, the list and the pull-to-refresh container.
 * inflate builds the tree and passes the root to bind. bind finds the three required children and
 * throws if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class PartnersBinding {
    public final FrameLayout rootView;
    public final EmptyViewBinding empty;
    /**
     * Field names differ from layout ids: listView comes from R.id.listViewPartners and
     * refreshLayout from R.id.swipeRefreshLayoutPartners.
     */
    public final ListView listView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * emptyState is the same object as empty; the constructor assigns both from one argument.
     */
    public final EmptyViewBinding emptyState;

    public PartnersBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding empty, @NonNull ListView listView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.empty = empty;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.emptyState = empty;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartnersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartnersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root; attaching, if requested, happens
        // next and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_partners, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartnersBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.empty;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The found TextView is passed as both arguments of EmptyViewBinding, as in
            // NewsBinding.bind.
            EmptyViewBinding empty = new EmptyViewBinding(emptyView, emptyView);
            id = R.id.listViewPartners;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.swipeRefreshLayoutPartners;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new PartnersBinding((FrameLayout) rootView, empty, listView, refreshLayout);
        }
        // For example, if the list is missing, id holds R.id.listViewPartners, so the message
        // names id/listViewPartners, not listView.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
