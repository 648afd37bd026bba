/*
 * Routes a click on a wall item to the WallItemListener by the type fixed at construction: 0 calls
 * onUserClick, any other value calls onItemClick with the clicked view. The holder's c() is read
 * at click time rather than stored, and a result of -1 drops the click without calling the
 * listener.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderSecondaryAction implements View.OnClickListener {
    public final int type;
    public final WallAdapter.WallViewHolder holder;
    public final WallAdapter.WallItemListener listener;

    public HolderSecondaryAction(WallAdapter.WallViewHolder wallViewHolder, WallAdapter.WallItemListener wallItemListener, int type) {
        this.type = type;
        this.holder = wallViewHolder;
        this.listener = wallItemListener;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WallAdapter.WallItemListener wallItemListener = this.listener;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // For example, type 0 with c() of 2 gives onUserClick(view, 2).
        switch (type) {
            case 0:
                if (viewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onUserClick(view, viewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
            default:
                if (viewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onItemClick(view, viewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
        }
    }
}
