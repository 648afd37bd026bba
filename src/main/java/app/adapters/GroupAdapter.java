/*
 * Shows a list of participants with avatar, name, description, optional points with a cup icon, a
 * checked-in label, and a highlight on the logged-in user's own row. setSpeakers stores the list
 * in display order and, when sorting is on, also keeps a sorted copy. getView uses that copy only
 * to find the first three participants for gold, silver and bronze colors. The current user's id
 * is read once in the constructor, and getView compares each participant's id with it.
 */
package app.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.network.UserApi;
import app.model2.Participant;
import app.model2.UserProfile;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ImageLoader;

public final class GroupAdapter extends ContextAdapter {
    public static final int defaultIndex = 0;
    public final LayoutInflater inflater;
    public ArrayList<Participant> speakers;
    /**
     * This copy is rebuilt only when sorted is true. If a later setSpeakers call turns sorting
     * off, the old copy stays, but getView no longer reads it.
     */
    public ArrayList<Participant> sortedSpeakers;
    public boolean sorted;
    /**
     * The id stays 0 when no one is logged in or no profile is returned.
     */
    public int currentUserId;

    public GroupAdapter(Context context, boolean sorted, ArrayList<Participant> arrayList) {
        super(context);
        this.sorted = sorted;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        setSpeakers(arrayList, sorted);
        new Handler(Looper.getMainLooper());
        context.getApplicationContext();
        Objects.requireNonNull(MKApp.instance);
        if (UserApi.isLoggedIn()) {
            UserProfile userProfile = UserApi.getUserProfile();
            if (userProfile != null) {
                this.currentUserId = userProfile.id;
            }
        }
    }

    public void setSpeakers(ArrayList<Participant> arrayList, boolean sorted) {
        this.sorted = sorted;
        this.speakers = arrayList;
        // The copy leaves speakers in its given order for display, and only sortedSpeakers is
        // sorted, with the v1.b_2(5) comparator.
        if (sorted) {
            this.sortedSpeakers = new ArrayList<>(this.speakers);
            Collections.sort(this.sortedSpeakers, (first, second) -> Integer.compare(second.points, first.points));
        }
        // Attached views are notified so that rows are rebuilt from the new list and flag.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        ArrayList<Participant> arrayList = this.speakers;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SpeakerViewHolder speakerViewHolder;
        View itemView;
        if (view == null) {
            speakerViewHolder = new SpeakerViewHolder();
            itemView = this.inflater.inflate(R.layout.item_speaker, viewGroup, false);
            // rootView is the view with id item_speaker inside the inflated layout, and it, not
            // the returned view, receives the background changes below.
            speakerViewHolder.rootView = itemView.findViewById(R.id.item_speaker);
            speakerViewHolder.titleView = (TextView) itemView.findViewById(R.id.textViewSpeakerTitle);
            speakerViewHolder.textView = (TextView) itemView.findViewById(R.id.textViewSpeakerText);
            speakerViewHolder.pointsView = (TextView) itemView.findViewById(R.id.textViewPoints);
            speakerViewHolder.checkedInView = (TextView) itemView.findViewById(R.id.textViewCheckedIn);
            speakerViewHolder.cupView = (ImageView) itemView.findViewById(R.id.imageViewCup);
            speakerViewHolder.avatarView = (ShapeableImageView) itemView.findViewById(R.id.imageViewSpeaker);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewArrow);
            speakerViewHolder.cupView.setColorFilter(getAppManager().getMainColor());
            speakerViewHolder.pointsView.setTextColor(getAppManager().getMainColor());
            speakerViewHolder.checkedInView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
            speakerViewHolder.checkedInView.setText(itemView.getContext().getString(R.string.im_here));
            itemView.setTag(speakerViewHolder);
        } else {
            SpeakerViewHolder speakerViewHolder2 = (SpeakerViewHolder) view.getTag();
            itemView = view;
            speakerViewHolder = speakerViewHolder2;
        }
        Participant participant = this.speakers.get(position);
        speakerViewHolder.textView.setText(participant.getDescription());
        speakerViewHolder.titleView.setText(participant.getDisplayName());
        // Cup and points are reset to visible and to the main color on every bind, so a recycled
        // row that carried a medal color or was hidden starts from the default state.
        speakerViewHolder.cupView.setVisibility(0);
        speakerViewHolder.pointsView.setVisibility(0);
        speakerViewHolder.cupView.setColorFilter(getAppManager().getMainColor());
        speakerViewHolder.pointsView.setTextColor(getAppManager().getMainColor());
        if (this.sorted) {
            speakerViewHolder.cupView.setVisibility(0);
            speakerViewHolder.pointsView.setVisibility(0);
            speakerViewHolder.pointsView.setText(String.valueOf(participant.points));
        } else {
            speakerViewHolder.cupView.setVisibility(8);
            speakerViewHolder.pointsView.setVisibility(8);
        }
        // A medal needs points above 0 and an id equal to one of the first three entries of
        // sortedSpeakers. Ids are compared, not positions, because rows are drawn in the unsorted
        // order. For example, with sortedSpeakers ids 12, 5, 9, a participant with id 5 and 30
        // points gets silver wherever it appears, while id 12 with 0 points keeps the main color.
        // The size checks keep lists shorter than three from being indexed past their end.
        if (this.sorted) {
            if (participant.points > 0) {
                if (this.sortedSpeakers.size() > 0 && participant.id == this.sortedSpeakers.get(0).id) {
                    speakerViewHolder.cupView.setColorFilter(getAppManager().goldColor);
                    speakerViewHolder.pointsView.setTextColor(getAppManager().goldColor);
                } else if (this.sortedSpeakers.size() > 1 && participant.id == this.sortedSpeakers.get(1).id) {
                    speakerViewHolder.cupView.setColorFilter(getAppManager().silverColor);
                    speakerViewHolder.pointsView.setTextColor(getAppManager().silverColor);
                } else if (this.sortedSpeakers.size() > 2 && participant.id == this.sortedSpeakers.get(2).id) {
                    speakerViewHolder.cupView.setColorFilter(getAppManager().brownColor);
                    speakerViewHolder.pointsView.setTextColor(getAppManager().brownColor);
                }
            }
        } else {
            speakerViewHolder.cupView.setVisibility(8);
            speakerViewHolder.pointsView.setVisibility(8);
        }
        // Any positive checkedIn value shows the im_here label set at inflation, and zero or a
        // negative value hides it.
        if (participant.checkedIn > 0) {
            speakerViewHolder.checkedInView.setVisibility(0);
        } else {
            speakerViewHolder.checkedInView.setVisibility(8);
        }
        // The background is cleared on every other row so that a recycled view of the user's row
        // does not keep the dark shade.
        if (participant.id == this.currentUserId) {
            speakerViewHolder.rootView.setBackgroundColor(itemView.getResources().getColor(R.color.section_dark));
        } else {
            speakerViewHolder.rootView.setBackground(null);
        }
        ImageLoader.load(speakerViewHolder.avatarView, participant.photo, R.drawable.ic_no_avatar);
        return itemView;
    }

    public static final class SpeakerViewHolder {
        public View rootView;
        public ShapeableImageView avatarView;
        public TextView titleView;
        public TextView textView;
        public TextView pointsView;
        public TextView checkedInView;
        public ImageView cupView;
    }
}
