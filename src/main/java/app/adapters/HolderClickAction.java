/*
 * Routes a click on a wall item to the WallItemListener, choosing the callback by the type fixed
 * at construction: 0 calls onSaveClick, any other value calls onCommentsClick with the clicked
 * view. Nothing is called when the holder's c() returns -1; otherwise that same value is passed
 * on.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderClickAction implements View.OnClickListener {
    public final int type;
    public final WallAdapter.WallViewHolder holder;
    public final WallAdapter.WallItemListener listener;

    public HolderClickAction(WallAdapter.WallViewHolder wallViewHolder, WallAdapter.WallItemListener wallItemListener, int type) {
        this.type = type;
        this.holder = wallViewHolder;
        this.listener = wallItemListener;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WallAdapter.WallItemListener wallItemListener = this.listener;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // For example, type 1 with c() of 4 gives onCommentsClick(view, 4).
        switch (type) {
            case 0:
                if (viewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onSaveClick(viewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
            default:
                if (viewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onCommentsClick(view, viewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
        }
    }
}
