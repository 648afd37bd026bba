/*
 * Holds the views of a refreshable list: a RelativeLayout root, a nested empty-state binding, a
 * floating add button, a RecyclerView and a SwipeRefreshLayout. The constructor stores all five
 * once.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.EmptyViewBinding;

public final class RefreshListBinding {
    public final RelativeLayout root;

    public final EmptyViewBinding emptyState;

    public final FloatingActionButton addButton;

    public final RecyclerView recyclerView;

    /**
     * Same fields as RefreshRecyclerBinding plus addButton. Nothing here ties the fields to one
     * another.
     */
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(RelativeLayout root, EmptyViewBinding emptyState, FloatingActionButton addButton,
                              RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.emptyState = emptyState;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
