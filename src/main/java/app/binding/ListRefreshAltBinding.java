package app.binding;

import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.EmptyViewBinding;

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
}
