/*
 * Forwards a click on a wall item's media to the WallItemListener, passing the holder's wallImage
 * view instead of the clicked view: type 0 calls onFullscreenClick, any other type calls
 * onVideoClick. Both receive the holder's c() value, read at click time, and neither is called
 * when it is -1.
 */
package app.adapters;

import android.view.View;

public final class HolderTertiaryAction implements View.OnClickListener {
    public final int type;
    public final WallAdapter.WallViewHolder holder;
    public final WallAdapter.WallItemListener listener;

    public HolderTertiaryAction(WallAdapter.WallViewHolder wallViewHolder, WallAdapter.WallItemListener wallItemListener, int type) {
        this.type = type;
        this.holder = wallViewHolder;
        this.listener = wallItemListener;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        WallAdapter.WallItemListener wallItemListener = this.listener;
        WallAdapter.WallViewHolder wallViewHolder = this.holder;
        // For example, type 2 with c() of 6 calls onVideoClick(wallImage, 6).
        switch (type) {
            case 0:
                if (wallViewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onFullscreenClick(wallViewHolder.getWallImage(), wallViewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
            default:
                if (wallViewHolder.getBindingAdapterPosition() != -1) {
                    wallItemListener.onVideoClick(wallViewHolder.getWallImage(), wallViewHolder.getBindingAdapterPosition());
                    return;
                }
                return;
        }
    }
}
