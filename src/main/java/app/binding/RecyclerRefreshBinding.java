/*
 * Holds a RelativeLayout root with a RecyclerView, a SwipeRefreshLayout and an empty-state
 * binding. The constructor stores the four objects as given and does no lookup or check, so
 * callers must find the views themselves.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RecyclerRefreshBinding {
    public final RelativeLayout root;

    @NonNull
    public final app.binding.EmptyViewBinding emptyState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RecyclerRefreshBinding(@NonNull RelativeLayout rootView, @NonNull app.binding.EmptyViewBinding emptyState, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.root = rootView;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
