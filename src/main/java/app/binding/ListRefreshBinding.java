package app.binding;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;

public final class ListRefreshBinding {
    public final ConstraintLayout root;
    public final EmptyViewBinding emptyView;
    public final EmptyViewBinding emptyState;
    public final ListView listView;
    public final SwipeRefreshLayout refreshLayout;

    public ListRefreshBinding(ConstraintLayout root, EmptyViewBinding emptyView,
                              ListView listView, SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.emptyView = emptyView;
        // emptyState is not a second view; it is the same EmptyViewBinding object as emptyView.
        this.emptyState = this.emptyView;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }
}
