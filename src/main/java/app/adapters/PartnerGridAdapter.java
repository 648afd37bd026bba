/*
 * Builds list rows from PartnerGroup items: a selected group becomes a header text row, and any
 * other group becomes a horizontal strip of logo images sized by the group's column count. Each
 * image carries its entry in a tag and shares one click listener, so the listener can tell which
 * partner was tapped. Row heights and padding come from dimension resources read once in the
 * constructor. Every call builds a new row, and convertView is never reused.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model2.PartnerGroup;
import app.ui.clicks.ClickDispatcher;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.manager.ImageLoader;

public final class PartnerGridAdapter extends BaseAdapter {

    /**
     * The list starts as null, so getCount reports 0 until a list is assigned.
     */
    public ArrayList<PartnerGroup> items = null;
    public final Context context;
    public final View.OnClickListener clickListener;
    public final int imageHeightSmall, imageHeightMedium, imageHeightLarge;
    public final int margin;

    public PartnerGridAdapter(Context context, ClickDispatcher clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.imageHeightSmall = context.getResources().getDimensionPixelSize(R.dimen.partners_img_height_1);
        this.imageHeightMedium = context.getResources().getDimensionPixelSize(R.dimen.partners_img_height_2);
        this.imageHeightLarge = context.getResources().getDimensionPixelSize(R.dimen.partners_img_height_3);
        this.margin = context.getResources().getDimensionPixelSize(R.dimen.margin_standard);
    }

    @Override
    public final int getCount() {
        final ArrayList<PartnerGroup> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final PartnerGroup partnerGroup = this.items.get(position);
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        if (partnerGroup.selected) {
            View view = inflate.inflate(R.layout.item_partner_header, parent, false);
            ((TextView)view).setText(partnerGroup.title);
            return view;
        }
        final LinearLayout linearLayout = new LinearLayout(parent.getContext());
        // Orientation 0 is horizontal and gravity 1 centers horizontally. Because weightSum equals
        // size and each image has weight 1, each image takes 1/size of the width. A size-3 group
        // with two entries therefore fills two thirds of the row, centered.
        linearLayout.setOrientation(0);
        int width = partnerGroup.size;
        linearLayout.setWeightSum((float)width);
        linearLayout.setGravity(1);
        int height;
        // Size 1 uses the small height plus an extra amount, size 2 uses the medium height, and
        // any other size uses the large height.
        if (width != 1) {
            height = width != 2 ? this.imageHeightLarge : this.imageHeightMedium;
        } else {
            // Single-column rows get extra height depending on the group's count.
            int count = partnerGroup.count;
            int extra;
            // The extra amount is converted by screen density; at density 2.0, a count of 2 adds
            // 100 px and a count of 3 adds 200 px.
            if (count == 2) {
                extra = (int) (50 * this.context.getResources().getDisplayMetrics().density);
            } else if (count == 3) {
                extra = (int) (100 * this.context.getResources().getDisplayMetrics().density);
            } else {
                extra = 0;
            }
            height = extra + this.imageHeightSmall;
        }
        for (int i = 0; i < partnerGroup.entries.length; ++i) {
            // Null slots are skipped, so a row can hold fewer images than its size.
            if (partnerGroup.entries[i] != null) {
                final ImageView imageView = (ImageView)inflate.inflate(R.layout.item_partner_image, parent, false);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height, 1.0f);
                // Gravity 17 centers the image within its weighted cell, and the padding applies
                // the standard margin on all sides.
                layoutParams.gravity = 17;
                imageView.setLayoutParams(layoutParams);
                final int margin = this.margin;
                imageView.setPadding(margin, margin, margin, margin);
                imageView.setTag(R.id.buttonTag, partnerGroup.entries[i]);
                imageView.setOnClickListener(this.clickListener);
                ImageLoader.load(imageView, partnerGroup.entries[i].photo, R.drawable.rect_dash);
                linearLayout.addView(imageView);
            }
        }
        return linearLayout;
    }

}
