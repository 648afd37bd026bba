/*
 * Holds the views of a ConstraintLayout screen with a RecyclerView, a SwipeRefreshLayout and an
 * empty-state binding. The class has no inflate method, so callers build it with the constructor,
 * which stores the given objects as they are.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ConstraintRecyclerBinding {
    public final ConstraintLayout root;

    @NonNull
    public final app.binding.EmptyViewBinding emptyView;
    /**
     * Always the same object as emptyView, since the constructor copies that field.
     */
    public final app.binding.EmptyViewBinding emptyState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public ConstraintRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull app.binding.EmptyViewBinding emptyView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.root = rootView;
        this.emptyView = emptyView;
        this.emptyState = this.emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
