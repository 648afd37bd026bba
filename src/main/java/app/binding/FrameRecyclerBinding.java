/*
 * Binds a layout that holds an empty-state TextView and a RecyclerView under a FrameLayout root.
 * inflate creates the view, adds it to parent when asked, then hands it to bind, which does the
 * required lookups and throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FrameRecyclerBinding {
    public final FrameLayout root;

    @NonNull
    public final app.binding.EmptyViewBinding emptyView;
    public final app.binding.EmptyViewBinding empty;

    @NonNull
    public final RecyclerView recyclerView;

    public FrameRecyclerBinding(@NonNull FrameLayout rootView, @NonNull app.binding.EmptyViewBinding emptyView, @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.emptyView = emptyView;
        this.empty = this.emptyView;
        this.recyclerView = recyclerView;
    }

    public static FrameRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view by hand below, so attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FrameRecyclerBinding bind(View rootView) {
        int id;
        // The labelled block lets any failed lookup break straight to the throw, with id still
        // holding the id that came back null. Example: a missing recyclerView leaves id equal to
        // R.id.recyclerView.
        missingId: {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // rootView must be a FrameLayout for this cast, and one TextView is passed as both
            // EmptyViewBinding arguments.
            return new FrameRecyclerBinding((FrameLayout) rootView, new EmptyViewBinding(empty, empty), recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
