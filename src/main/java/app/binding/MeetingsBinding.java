/*
 * Gives typed access to the fragment_meetings views. bind checks seven required ids in order and
 * either throws at the first missing one or builds an instance with the ConstraintLayout root. The
 * constructor also sets pager as a second name for viewPager. inflate feeds bind, and getRoot
 * returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.tabs.TabLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class MeetingsBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton buttonTime;
    public final FloatingActionButton fabNewMeeting;
    /**
     * The group and its two radio buttons are looked up separately from the root, so bind does not
     * check that the buttons sit inside radioGroupTimezones.
     */
    public final RadioGroup radioGroupTimezones;
    public final MaterialRadioButton radioTimezoneDevice;
    public final MaterialRadioButton radioTimezoneEvent;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    /**
     * The same ViewPager2 object as viewPager, so an adapter or page change made through either
     * name is seen through both.
     */
    public final ViewPager2 pager;

    public MeetingsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonTime, @NonNull FloatingActionButton fabNewMeeting, @NonNull RadioGroup radioGroupTimezones, @NonNull MaterialRadioButton radioTimezoneDevice, @NonNull MaterialRadioButton radioTimezoneEvent, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.buttonTime = buttonTime;
        this.fabNewMeeting = fabNewMeeting;
        this.radioGroupTimezones = radioGroupTimezones;
        this.radioTimezoneDevice = radioTimezoneDevice;
        this.radioTimezoneEvent = radioTimezoneEvent;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        // pager is copied from the parameter rather than looked up, so it can never differ from
        // viewPager.
        this.pager = viewPager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching; parent only supplies layout params, and a
        // true attachToParent requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.fragment_meetings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingsBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup so the break reports the right one. For example, if
        // buttonTime and fabNewMeeting are found but radioGroupTimezones is not, the message names
        // radioGroupTimezones and the four later lookups never run.
        missingId: {
            id = R.id.buttonTime;
            MaterialButton buttonTime = ViewBindings.findChildViewById(rootView, id);
            if (buttonTime == null) {
                break missingId;
            }
            id = R.id.fabNewMeeting;
            FloatingActionButton fabNewMeeting = ViewBindings.findChildViewById(rootView, id);
            if (fabNewMeeting == null) {
                break missingId;
            }
            id = R.id.radioGroupTimezones;
            RadioGroup radioGroupTimezones = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupTimezones == null) {
                break missingId;
            }
            id = R.id.radioTimezoneDevice;
            MaterialRadioButton radioTimezoneDevice = ViewBindings.findChildViewById(rootView, id);
            if (radioTimezoneDevice == null) {
                break missingId;
            }
            id = R.id.radioTimezoneEvent;
            MaterialRadioButton radioTimezoneEvent = ViewBindings.findChildViewById(rootView, id);
            if (radioTimezoneEvent == null) {
                break missingId;
            }
            // tabLayout comes before viewPager in the search order, so a layout missing both
            // reports tabLayout.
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
            // The cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException here.
            return new MeetingsBinding((ConstraintLayout) rootView, buttonTime, fabNewMeeting, radioGroupTimezones, radioTimezoneDevice, radioTimezoneEvent, tabLayout, viewPager);
        }
        // The missing id becomes its package:type/entry name through getResourceName.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
