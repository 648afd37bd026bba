package app.binding;

import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import j3.EmptyViewBinding;

public final class ListScreenBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyState;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public ListScreenBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding emptyState,
      @NonNull ListView listView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.listView = listView;
    this.swipeRefresh = swipeRefresh;
  }
}
