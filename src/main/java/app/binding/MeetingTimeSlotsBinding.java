/*
 * Wraps the activity_meeting_time_slots view tree. inflate creates it, and bind finds eight
 * required child views by id, then returns an instance holding them with the FrameLayout root.
 * getRoot gives that root back. A missing view stops bind at the first absent id with a
 * NullPointerException naming it, and no field here is a second name for another.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class MeetingTimeSlotsBinding {
    public final FrameLayout rootView;
    public final MaterialButton buttonClear;
    public final MaterialButton buttonSave;
    /**
     * bind requires contentView, emptyView, errorView and progressBar all to be present, so
     * removing any one of them from the layout makes bind throw.
     */
    public final LinearLayout contentView;
    public final TextView emptyView;
    public final TextView errorView;
    public final ProgressBar progressBar;
    public final TabLayout tabLayout;
    /**
     * Searched last, so a tree lacking both tabLayout and viewPager reports tabLayout.
     */
    public final ViewPager2 viewPager;

    /**
     * The constructor does no lookups and no checks of its own; it stores exactly the views it is
     * given.
     */
    public MeetingTimeSlotsBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonClear, @NonNull MaterialButton buttonSave, @NonNull LinearLayout contentView, @NonNull TextView emptyView, @NonNull TextView errorView, @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.buttonClear = buttonClear;
        this.buttonSave = buttonSave;
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingTimeSlotsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingTimeSlotsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflater from attaching; parent, if any, only shapes layout
        // params, and a true attachToParent needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.activity_meeting_time_slots, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingTimeSlotsBinding bind(@NonNull View rootView) {
        int id;
        // Because id is updated before each search, it names the failed lookup when the block is
        // left. For example, with buttonClear and buttonSave present but contentView absent, the
        // message names contentView and the later five searches are skipped.
        missingId: {
            id = R.id.buttonClear;
            MaterialButton buttonClear = ViewBindings.findChildViewById(rootView, id);
            if (buttonClear == null) {
                break missingId;
            }
            id = R.id.buttonSave;
            MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }
            id = R.id.contentView;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.errorView;
            TextView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // The cast requires a FrameLayout root; any other root type throws ClassCastException
            // rather than reporting a missing id.
            return new MeetingTimeSlotsBinding((FrameLayout) rootView, buttonClear, buttonSave, contentView, emptyView, errorView, progressBar, tabLayout, viewPager);
        }
        // getResourceName resolves the failed id to its package:type/entry name for the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
