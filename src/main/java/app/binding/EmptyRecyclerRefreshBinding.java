package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;

public final class EmptyRecyclerRefreshBinding {
    public final EmptyViewBinding emptyView;
    public final EmptyViewBinding emptyState;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    // The root layout is accepted but not kept.
    public EmptyRecyclerRefreshBinding(FrameLayout root, EmptyViewBinding emptyView,
                                       RecyclerView recyclerView,
                                       SwipeRefreshLayout refreshLayout) {
        this.emptyView = emptyView;
        // emptyState and emptyView point to the same EmptyViewBinding object, so a change made
        // through one name shows through the other.
        this.emptyState = this.emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
