/*
 * Holds the feed screen's views; it is built only through its constructor, which stores the given
 * views and also sets second names for two of them.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.EmptyViewBinding;

public final class FeedScreenBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyState;
  public final EmptyViewBinding empty;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView emptyText;

  public FeedScreenBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding emptyState,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    // empty and swipeRefreshLayout are aliases of emptyState and swipeRefresh. All four fields are
    // final, so each pair always refers to one object, and either name can be used.
    this.empty = this.emptyState;
    this.fab = fab;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.swipeRefreshLayout = this.swipeRefresh;
    this.emptyText = emptyText;
  }

    /**
     * Returns the FrameLayout given to the constructor.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
