/*
 * Holds a RelativeLayout root, a nested empty-state binding, a RecyclerView and a
 * SwipeRefreshLayout, each assigned once in the constructor. Unlike RefreshListBinding, it carries
 * no floating add button.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;

public final class RefreshRecyclerBinding {
    public final RelativeLayout root;

    public final EmptyViewBinding emptyState;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public RefreshRecyclerBinding(RelativeLayout root, EmptyViewBinding emptyState,
                                  RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
