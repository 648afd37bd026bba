package app.binding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ListViewRefreshBinding {
    public final ConstraintLayout root;

    @NonNull
    public final common.EmptyViewBinding emptyState;

    @NonNull
    public final ListView listView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public ListViewRefreshBinding(@NonNull ConstraintLayout rootView, @NonNull common.EmptyViewBinding emptyState, @NonNull ListView listView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.root = rootView;
        this.emptyState = emptyState;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }
}
