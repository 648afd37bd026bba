/*
 * Holds the same four references as ShopBinding: a FrameLayout root, an empty-state binding, a
 * ListView and a swipe-refresh container. It has no inflate method, so the caller must supply all
 * four views already found.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;

public final class ActivitiesContentBinding {
    public final FrameLayout root;
    public final EmptyViewBinding emptyState;
    public final ListView activitiesList;
    public final SwipeRefreshLayout refreshLayout;

    public ActivitiesContentBinding(
            final FrameLayout rootView,
            final EmptyViewBinding emptyState,
            final ListView activitiesList,
            final SwipeRefreshLayout refreshLayout
    ) {
        this.root = rootView;
        this.emptyState = emptyState;
        this.activitiesList = activitiesList;
        this.refreshLayout = refreshLayout;
    }
}
