/*
 * Forwards a click on a wall item to the WallItemListener by the type fixed at construction: 0
 * calls onDeleteClick with the holder's c() value, and any other type calls onVideoClick with the
 * holder's wallImage and that value. The value is read at click time, and a result of -1 drops the
 * click.
 */
package app.adapters;

import android.view.View;

public final class HolderQuaternaryAction implements View.OnClickListener {
    public final int type;
    public final WallAdapter.WallViewHolder holder;
    public final WallAdapter.WallItemListener listener;

    public HolderQuaternaryAction(WallAdapter.WallViewHolder wallViewHolder, WallAdapter.WallItemListener wallItemListener, int type) {
        this.type = type;
        this.holder = wallViewHolder;
        this.listener = wallItemListener;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WallAdapter.WallItemListener wallItemListener = this.listener;
        WallAdapter.WallViewHolder wallViewHolder = this.holder;
        switch (type) {
            case 0:
                if (wallViewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onDeleteClick(wallViewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
            default:
                // Non-zero types behave exactly like the non-zero types of HolderTertiaryAction.
                if (wallViewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onVideoClick(wallViewHolder.getWallImage(), wallViewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
        }
    }
}
