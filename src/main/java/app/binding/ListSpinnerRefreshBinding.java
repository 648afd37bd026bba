package app.binding;

import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.EmptyViewBinding;

public final class ListSpinnerRefreshBinding {
    public final EmptyViewBinding emptyView;
    public final ListView listView;
    /**
     * The field is typed AppCompatSpinner, so callers must pass that subclass and not a plain
     * Spinner.
     */
    public final AppCompatSpinner spinner;
    public final SwipeRefreshLayout refreshLayout;

    // The root layout is accepted but not kept.
    public ListSpinnerRefreshBinding(ConstraintLayout root, EmptyViewBinding emptyView,
                                     ListView listView, AppCompatSpinner spinner,
                                     SwipeRefreshLayout refreshLayout) {
        this.emptyView = emptyView;
        this.listView = listView;
        this.spinner = spinner;
        this.refreshLayout = refreshLayout;
    }
}
