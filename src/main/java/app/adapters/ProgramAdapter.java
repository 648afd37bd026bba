/*
 * Supplies rows for a list that shows either program categories or program activities, switched by
 * showCategories, which starts true. getCount, getItem and getView all read that flag, so it picks
 * both the backing list and the row layout. Each activity row can show a day header, a start or
 * start-to-end time in the conference timezone, a thumbnail and a registration or capacity line.
 * Colours come from the conference config resolved through ContextAdapter.
 */
package app.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.util.DateUtils;

import model.ProgramActivity;
import model.ProgramCategory;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.manager.ImageLoader;
import pl.elnobex.mkonferencja.manager.TimestampFormats;

public final class ProgramAdapter extends ContextAdapter {
    public ArrayList<ProgramActivity> activities;
    public ArrayList<ProgramCategory> categories;
    /**
     * The flag chooses both the list that is counted and the layout inflated for new rows.
     */
    public boolean showCategories;
    /**
     * When true, activity rows never show the day header.
     */
    public boolean hideHeaders;

    public ProgramAdapter(ArrayList activities, ArrayList categories, FragmentActivity context) {
        super(context);
        this.showCategories = true;
        this.activities = activities;
        this.categories = categories;
    }

    @Override
    public final int getCount() {
        return showCategories? categories.size(): activities.size();
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids carry no identity here.
        return 0L;
    }

    @Override
    public final Object getItem(int i) {
        return showCategories ? categories.get(i) : activities.get(i);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = convertView;
        // New rows are inflated in the current mode and cache their child views in a ViewHolder
        // stored as the view's tag. Recycled rows read that tag instead of looking the views up
        // again.
        if (rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(showCategories ? R.layout.item_category : R.layout.item_activity, parent, false);
            // configure view holder
            holder = new ViewHolder();
            if (showCategories) {
                holder.nameView = rowView.findViewById(R.id.textViewCategoryName);
                holder.icon = rowView.findViewById(R.id.imageViewCategory);
            } else {
                holder.dateView = rowView.findViewById(R.id.textViewActivityDate);
                holder.nameView = rowView.findViewById(R.id.textViewActivityName);
                holder.infoView = rowView.findViewById(R.id.textViewActivityInfo);
                holder.icon = rowView.findViewById(R.id.imageViewActivity);
                holder.headerText = rowView.findViewById(R.id.textViewActivityHeader);
                holder.headerView = rowView.findViewById(R.id.headerActivity);
                holder.registeredIcon = rowView.findViewById(R.id.imageViewActivityRegistered);
                // The registered icon is tinted once, when the row is created, not on every bind.
                holder.registeredIcon.setColorFilter(getAppManager().getAccentColor());

            }
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!showCategories) {
            ProgramActivity item = null;
            // An empty activity list leaves item null, and the row is returned without binding.
            if (activities.size() > 0) {
                item = activities.get(position);
            }
            if (item == null) return rowView;
            // Hidden first because a recycled row may still show the header from its previous
            // position.
            holder.headerView.setVisibility(View.GONE);
            // Is header enabled
            if (!hideHeaders) {
                // Process header
                if ((position == 0) || (position > 0 && position < activities.size())) {
                    // Process header
                    boolean mustShow = position > 0 ? !DateUtils.isSameDay(item.startTime * 1000L, activities.get(position - 1).startTime * 1000L) : true;
                    // Start times are in seconds and are multiplied by 1000 for the millisecond
                    // day comparison. Example: for rows starting Monday 09:00, Monday 11:00 and
                    // Tuesday 09:00, headers appear at positions 0 and 2 only, because position 1
                    // shares its day with position 0.
                    if (mustShow) {
                        holder.headerView.setVisibility(View.VISIBLE);
                        holder.headerView.setBackgroundColor(getAppManager().getPrimaryColor());
                        holder.headerText.setTextColor(Color.WHITE);
                        holder.headerText.setText(TimestampFormats.formatTimestampInZone(getAppManager().getTimezone(), item.startTime, TimestampFormats.dayMonthFormat));
                    }
                }
            }
            // Process time views
            if (!item.hideTime) {
                // An endTime of 0 means no end, so only the start is shown. Otherwise the text is
                // the start, a dash and the end, both in the conference timezone.
                if (item.endTime == 0) {
                    holder.dateView.setText(TimestampFormats.formatTimestampInZone(getAppManager().getTimezone(), item.startTime, TimestampFormats.shortDayTimeFormat));
                } else {
                    holder.dateView.setText(TimestampFormats.formatTimestampInZone(getAppManager().getTimezone(), item.startTime, TimestampFormats.shortDayTimeFormat) + " - " + TimestampFormats.formatTimestampInZone(getAppManager().getTimezone(), item.endTime, TimestampFormats.shortDayTimeFormat));
                }
            } else {
                holder.dateView.setText(null);
            }

            holder.nameView.setText(item.title.trim());
            // Reset for recycling; it is made visible again only for registered activities below.
            holder.registeredIcon.setVisibility(View.GONE);

            // Process picture views
            ImageLoader.load(holder.icon, item.imageUrl, R.drawable.ic_menu_directions_run);
            // Scale type and tint are set on every bind because recycled views keep the previous
            // row's settings. An empty URL centres the icon and tints it with the accent colour; a
            // real image is cropped with no tint.
            if (TextUtils.isEmpty(item.imageUrl)) {
                holder.icon.setScaleType(ImageView.ScaleType.CENTER);
                holder.icon.setColorFilter(holder.icon.getResources().getColor(R.color.accent));
            } else {
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.icon.setColorFilter(null);
            }

            // Process information views
            if (item.registrationStatus == 1) {
                holder.infoView.setText(rowView.getResources().getString(R.string.signed_in));
                holder.registeredIcon.setVisibility(View.VISIBLE);
            } else {
                // Later setText calls overwrite earlier ones, so the last matching rule wins.
                // Example: a limit of 20 with 15 signed up shows the available text with 5/20.
                // With 20 signed up, 0 remain and the limit alert is shown. A limit of -1 always
                // ends with the second limit message.
                holder.infoView.setText(rowView.getResources().getString(R.string.available) + " " + (item.limit - item.signedUp) + "/" + item.limit);
                if (item.limit == 0 || item.limit - item.signedUp <= 0) {
                    holder.infoView.setText(rowView.getResources().getString(R.string.alert_activity_limit));
                }
                if (item.limit == -1) {
                    holder.infoView.setText(rowView.getResources().getString(R.string.alert_product_limit2));
                }
            }
            // Process details view
            if (!item.showDetails) {
                // INVISIBLE rather than GONE keeps the space the info line takes in the layout.
                holder.infoView.setVisibility(View.INVISIBLE);
            } else {
                holder.infoView.setVisibility(View.VISIBLE);
            }
        } else {
            ProgramCategory item = categories.get(position);
            holder.nameView.setText(item.name.trim());
            // Category rows set scale and tint before loading. For a real URL, the drawable left
            // from a recycled row is also cleared before the new load.
            if (TextUtils.isEmpty(item.imageUrl)) {
                holder.icon.setScaleType(ImageView.ScaleType.CENTER);
                holder.icon.setColorFilter(holder.icon.getResources().getColor(R.color.accent));
            } else {
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.icon.setColorFilter(null);
                holder.icon.setImageDrawable(null);
            }
            ImageLoader.load(holder.icon, item.imageUrl, R.drawable.ic_menu_directions_run);
        }
        return rowView;
    }

    /**
     * Caches a row's child views. Category rows fill only icon and nameView, and the other fields
     * stay null.
     */
    public static final class ViewHolder {
        public ImageView icon;
        public TextView dateView;
        public TextView nameView;
        public TextView infoView;
        public ImageView registeredIcon;
        public TextView headerText;
        public View headerView;
    }
}
