/*
 * Holds references to a layout's root, an empty-state binding, an add button, a list, a filter
 * spinner, a toolbar layout and a refresh container. Each is set once from the constructor's
 * arguments, and no inflation or lookup happens here.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.EmptyViewBinding;

public final class ListScreenBinding2 {

    public final RelativeLayout root;
    /**
     * emptyState is a nested EmptyViewBinding rather than a view, so the empty-state view is
     * reached through it.
     */
    public final EmptyViewBinding emptyState;
    public final FloatingActionButton addButton;
    public final ListView itemsList;
    public final Spinner filterSpinner;
    public final LinearLayout toolbarLayout;
    public final SwipeRefreshLayout refreshLayout;

    public ListScreenBinding2(
        final RelativeLayout rootView,
        final EmptyViewBinding emptyState,
        final FloatingActionButton addButton,
        final ListView itemsList,
        final Spinner filterSpinner,
        final LinearLayout toolbarLayout,
        final SwipeRefreshLayout refreshLayout
    ) {
        // Arguments are stored unchanged, so a null argument leaves its field null.
        this.root = rootView;
        this.emptyState = emptyState;
        this.addButton = addButton;
        this.itemsList = itemsList;
        this.filterSpinner = filterSpinner;
        this.toolbarLayout = toolbarLayout;
        this.refreshLayout = refreshLayout;
    }
}
