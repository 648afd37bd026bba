/*
 * Shows Notification2 items as a timeline. Each row has HTML text built from remoteId and localId,
 * an optional time taken from state, an accent-tinted dot with lines above and below, and, for
 * some users, group names looked up from hash. The conference config, which supplies the accent
 * color and time zone, is fetched once from the MKApp instance in the constructor. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package app.adapters;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model2.Notification2;
import app.network.UserApi;
import app.util.LinkOpener;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.TimestampFormats;
import java.util.Objects;

public final class PushAdapter extends BaseAdapter {

    /**
     * This is read once when the adapter is created, so a later change in UserApi.isPusher() does
     * not affect an existing adapter.
     */
    public boolean showDescriptions = UserApi.isPusher();
    public ArrayList<Notification2> items;
    public final ConferenceConfig appComponent;

    public PushAdapter(ArrayList<Notification2> items) {
        this.items = items;
        MKApp.Companion.getClass();
        MKApp app = MKApp.instance;
        Objects.requireNonNull(app);
        this.appComponent = app.getConferenceConfig();
    }

    @Override
    public final int getCount() {
        int count;
        if (this.items != null) {
            count = this.items.size();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Row ids come from each item's lastSyncTime, not from its position.
        return this.items.get(position).id;
    }

    @Override
    public final View getView(final int position, View inflate, final ViewGroup viewGroup) {
        ConferenceConfig appComponent = this.appComponent;
        ViewHolder viewHolder;
        if (inflate == null) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_push, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.description = (TextView)inflate.findViewById(R.id.textViewPushDesc);
            viewHolder.time = (TextView)inflate.findViewById(R.id.textViewPushTime);
            viewHolder.group = (TextView)inflate.findViewById(R.id.textViewPushGroup);
            viewHolder.dot = (ImageView)inflate.findViewById(R.id.imageViewDot);
            // The link movement method lets links in the HTML text be tapped. Like the dot tint,
            // it is set only at inflation because recycled rows keep it.
            viewHolder.description.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.description.setClickable(true);
            viewHolder.lineTop = (FrameLayout)inflate.findViewById(R.id.lineTop);
            viewHolder.lineBottom = (FrameLayout)inflate.findViewById(R.id.lineBottom);
            viewHolder.dot.setColorFilter(appComponent.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
            inflate.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)inflate.getTag();
        }
        // Both lines are reset before the position checks below, so a recycled row never keeps the
        // line state of its previous position.
        viewHolder.lineTop.setVisibility(View.INVISIBLE);
        viewHolder.lineBottom.setVisibility(View.INVISIBLE);
        final Notification2 notification = this.items.get(position);
        final StringBuilder sb = new StringBuilder();
        // The text is built as HTML, so newlines become br tags. A non-empty title appears in
        // bold on its own line above message.
        if (!TextUtils.isEmpty(notification.title)) {
            sb.append("<b>");
            sb.append(notification.title.replace("\n", "<br>"));
            sb.append("</b><br>");
        }
        sb.append(notification.message.replace("\n", "<br>"));
        viewHolder.description.setText(LinkOpener.fromHtml(sb.toString()));
        final int state = notification.publishAt;
        // A state of 0 hides the time; any other value is formatted in the conference time zone
        // with the shared date-time format.
        if (state != 0) {
            viewHolder.time.setText(TimestampFormats.formatTimestampWithZoneFlag(appComponent.getTimezone(), state, TimestampFormats.dateTimeFormat, false));
            viewHolder.time.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.time.setVisibility(View.GONE);
        }
        // The lines join neighbouring dots: the first row shows only its bottom line, the last row
        // only its top line, middle rows show both, and a single row shows neither. For example,
        // with 3 items, rows 0, 1 and 2 show bottom, both and top.
        final int count = this.getCount();
        if (position == 0) {
            viewHolder.lineTop.setVisibility(View.INVISIBLE);
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
            if (count == 1) {
                viewHolder.lineBottom.setVisibility(View.INVISIBLE);
            }
        }
        else if (position == count - 1) {
            viewHolder.lineBottom.setVisibility(View.INVISIBLE);
            viewHolder.lineTop.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
        }
        // Group names appear only when showDescriptions is set and the hash is non-empty.
        // Otherwise the view is hidden, so recycled rows don't show stale names.
        if (this.showDescriptions && !TextUtils.isEmpty(notification.groupIds)) {
            viewHolder.group.setVisibility(View.VISIBLE);
            viewHolder.group.setText(UserApi.getGroupNames(notification.groupIds));
        }
        else {
            viewHolder.group.setVisibility(View.GONE);
        }
        return inflate;
    }

    public static final class ViewHolder {
        public TextView description;
        public ImageView dot;
        public TextView group;
        public FrameLayout lineBottom;
        public FrameLayout lineTop;
        public TextView time;
    }
}
