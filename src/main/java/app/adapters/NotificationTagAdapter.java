/*
 * Lists NotificationTag entries as rows with a title, a processed description and an on/off
 * switch. The switch's checked state is set from the tag's status on every bind, and user toggles
 * go to the listener given at construction. That listener must implement
 * CompoundButton.OnCheckedChangeListener, since it is stored as one. Each switch carries its
 * NotificationTag as the view tag, so a listener can read the entry from the switch it receives.
 */
package app.adapters;

import app.ui.callbacks.PushConfigCheckedListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import app.model2.NotificationTag;
import app.util.StringUtils;

import pl.mkonferencja.digitaluniversity.R;

public final class NotificationTagAdapter extends ContextAdapter {
    public final CompoundButton.OnCheckedChangeListener checkListener;
    /**
     * The list is held by reference, and a null list counts as empty.
     */
    public final ArrayList<NotificationTag> tags;

    public NotificationTagAdapter(Context context, ArrayList<NotificationTag> arrayList, PushConfigCheckedListener pushConfigCheckedListener) {
        super(context);
        this.tags = arrayList;
        this.checkListener = pushConfigCheckedListener;
    }

    @Override
    public int getCount() {
        ArrayList<NotificationTag> arrayList = this.tags;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        NotificationTagViewHolder notificationTagViewHolder;
        if (view == null) {
            notificationTagViewHolder = new NotificationTagViewHolder();
            // Rows come from item_notifi_tag, and the holder caches the three views so later binds
            // skip findViewById.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notifi_tag, viewGroup, false);
            notificationTagViewHolder.nameView = (TextView) view.findViewById(R.id.textViewTagName);
            notificationTagViewHolder.descriptionView = (TextView) view.findViewById(R.id.textViewTagDescription);
            notificationTagViewHolder.switchView = (SwitchCompat) view.findViewById(R.id.switchTag);
            view.setTag(notificationTagViewHolder);
        } else {
            notificationTagViewHolder = (NotificationTagViewHolder) view.getTag();
        }
        NotificationTag notificationTag = this.tags.get(position);
        // Only the description passes through t9.d.R before display; the title is set unchanged.
        notificationTagViewHolder.nameView.setText(notificationTag.title);
        notificationTagViewHolder.descriptionView.setText(StringUtils.fromHtml(notificationTag.description));
        // The tag is replaced on every bind, which keeps a recycled switch pointing at the entry
        // now shown rather than the one it showed before.
        notificationTagViewHolder.switchView.setTag(notificationTag);
        // Detach the listener so that restoring the state does not report a change.
        notificationTagViewHolder.switchView.setOnCheckedChangeListener(null);
        notificationTagViewHolder.switchView.setChecked(notificationTag.status);
        notificationTagViewHolder.switchView.setOnCheckedChangeListener(this.checkListener);
        return view;
    }

    public static final class NotificationTagViewHolder {
        public TextView nameView;
        public TextView descriptionView;
        public SwitchCompat switchView;
    }
}
