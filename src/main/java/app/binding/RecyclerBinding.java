/*
 * Holds a single RecyclerView reference, stored from the constructor's second argument.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {

    public final RecyclerView itemsList;

    public RecyclerBinding(
            FrameLayout root,
            RecyclerView itemsList
    ) {
        this.itemsList = itemsList;
    }
}
