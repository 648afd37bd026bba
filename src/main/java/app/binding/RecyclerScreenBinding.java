package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import j3.EmptyViewBinding;

public final class RecyclerScreenBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyState;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyViewBinding emptyState, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.recyclerView = recyclerView;
  }
}
