/*
 * Binds a list of Partner objects to list rows, reusing inflated rows through a ViewHolder kept as
 * the view tag. Each row shows a section header only where the title changes from the row before.
 * It also shows the partner name, one combined description text, and a logo loaded by ImageLoader
 * with a placeholder drawable. A null list counts as empty.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model2.Partner;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.manager.ImageLoader;
import java.util.Objects;

public final class PartnersAdapter extends BaseAdapter {

    public ArrayList<Partner> items;
    public final Context context;

    /**
     * The list is stored by reference, not copied, and may be null, in which case getCount reports
     * 0.
     */
    public PartnersAdapter(Context context, ArrayList arrayList) {
        this.items = arrayList;
        this.context = context;
    }

    @Override
    public final int getCount() {
        ArrayList<Partner> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row to reuse. One is inflated and its child views
        // are cached in a ViewHolder tag, so later calls skip the lookups.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_partner, viewGroup, false);
            viewHolder = new ViewHolder();
            view.findViewById(R.id.item_partner);
            viewHolder.title = (TextView) view.findViewById(R.id.textViewPartnerHeader);
            viewHolder.name = (TextView) view.findViewById(R.id.textViewPartnerName);
            viewHolder.description = (TextView) view.findViewById(R.id.textViewPartnerDescription);
            viewHolder.logo = (ImageView) view.findViewById(R.id.imageViewLogo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Partner partner = this.items.get(i);
        // The header is hidden first because a recycled row may still show the header of the
        // partner it last displayed.
        viewHolder.title.setVisibility(View.GONE);
        // Headers group consecutive partners with the same title. For example, titles A, A, B show
        // a header on rows 0 and 2 only, and an empty title never shows one.
        if (!TextUtils.isEmpty(partner.sectionTitle) && (i == 0 || (i > 0 && !TextUtils.equals(partner.sectionTitle, this.items.get(i - 1).sectionTitle)))) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(partner.sectionTitle);
        }
        viewHolder.name.setText(partner.name);
        // The description, booth line and extra text are each added only when non-empty, each
        // followed by a newline, and trim drops the final newline. For example, a partner with
        // only booth 12 shows the localized booth label, then ": 12".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(partner.description)) {
            sb.append(partner.description);
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(partner.booth)) {
            sb.append(this.context.getString(R.string.booth));
            sb.append(": ");
            sb.append(partner.booth);
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(partner.voivodeship)) {
            sb.append(partner.voivodeship);
            sb.append("\n");
        }
        viewHolder.description.setText(sb.toString().trim());
        ImageView imageView = viewHolder.logo;
        String logo = partner.photo;
        Objects.requireNonNull(imageView);
        ImageLoader.INSTANCE.loadWithCallback(imageView, logo, R.drawable.rect_dash2, false, loaded -> kotlin.Unit.INSTANCE);
        return view;
    }

    public static final class ViewHolder {
        public TextView description;
        public ImageView logo;
        public TextView name;
        public TextView title;
    }
}
