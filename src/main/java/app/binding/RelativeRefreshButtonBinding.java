/*
 * Holds a RelativeLayout root with a button, a RecyclerView, a SwipeRefreshLayout and an
 * empty-state binding. The constructor stores them all as given and does no lookup.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

public final class RelativeRefreshButtonBinding {
    public final RelativeLayout root;

    @NonNull
    public final MaterialButton loginButton;
    /**
     * Second name for loginButton. The constructor copies that field, so both always refer to one
     * MaterialButton.
     */
    public final MaterialButton button;

    @NonNull
    public final app.binding.EmptyViewBinding emptyState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RelativeRefreshButtonBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton loginButton, @NonNull app.binding.EmptyViewBinding emptyState, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
        this.root = rootView;
        this.loginButton = loginButton;
        this.button = this.loginButton;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
