/*
 * Pairs a FrameLayout root with a RecyclerView in one immutable holder, both fields set once by
 * the constructor.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerFrameBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;

    public RecyclerFrameBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
