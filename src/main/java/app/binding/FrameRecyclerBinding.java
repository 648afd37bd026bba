package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FrameRecyclerBinding {
    public final FrameLayout root;

    @NonNull
    public final common.EmptyViewBinding emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    public FrameRecyclerBinding(@NonNull FrameLayout rootView, @NonNull common.EmptyViewBinding emptyView, @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }
}
