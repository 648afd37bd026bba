/*
 * Binds the agenda fragment layout, a root FrameLayout holding a calendar button and close button,
 * a calendar panel, a calendar view, a container, an empty-state text, a swipe-refresh layout,
 * tabs and a pager. bind looks these up by ID in a fixed order, wraps the empty-state TextView in
 * an EmptyViewBinding, and throws NullPointerException naming the first missing view. The
 * constructor then stores each view under its own name and again under one or more alias fields,
 * so several fields share one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class AgendaFragmentBinding {
    public final FrameLayout rootView;
    public final FloatingActionButton buttonCalendar;
    public final MaterialButton buttonCalendarClose;
    public final LinearLayout calendarLayout;
    public final CalendarView calendarView;
    public final ConstraintLayout container;
    /**
     * Built in bind from the TextView with ID empty, not found as a view of its own.
     */
    public final EmptyViewBinding empty;
    public final SwipeRefreshLayout swipeRefreshLayoutAgenda;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPagerAgenda;
    /**
     * Fields from here down are aliases set in the constructor: swipeRefresh, pager, calendar and
     * emptyView each repeat one earlier field.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final ViewPager2 pager;
    public final CalendarView calendar;
    public final EmptyViewBinding emptyView;
    /**
     * overlay, contentView and content all hold the same container view, so a change made through
     * any of them shows in the others.
     */
    public final ConstraintLayout overlay;
    public final ConstraintLayout contentView;
    public final ConstraintLayout content;

    public AgendaFragmentBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton buttonCalendar, @NonNull MaterialButton buttonCalendarClose, @NonNull LinearLayout calendarLayout, @NonNull CalendarView calendarView, @NonNull ConstraintLayout container, @NonNull EmptyViewBinding empty, @NonNull SwipeRefreshLayout swipeRefreshLayoutAgenda, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPagerAgenda) {
        this.rootView = rootView;
        this.buttonCalendar = buttonCalendar;
        this.buttonCalendarClose = buttonCalendarClose;
        this.calendarLayout = calendarLayout;
        this.calendarView = calendarView;
        this.container = container;
        this.empty = empty;
        this.swipeRefreshLayoutAgenda = swipeRefreshLayoutAgenda;
        this.tabLayout = tabLayout;
        this.viewPagerAgenda = viewPagerAgenda;
        this.swipeRefresh = swipeRefreshLayoutAgenda;
        this.pager = viewPagerAgenda;
        this.calendar = calendarView;
        this.emptyView = empty;
        this.overlay = container;
        this.contentView = container;
        this.content = container;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgendaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AgendaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false limits the parent to supplying layout params; the root is added by
        // hand below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_agenda, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgendaFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID being searched, so breaking out lets the code below report
        // exactly which lookup failed; with the first five views found and no empty view, the
        // message names empty and nothing after it is searched.
        missingId: {
            id = R.id.buttonCalendar;
            FloatingActionButton buttonCalendar = ViewBindings.findChildViewById(rootView, id);
            if (buttonCalendar == null) {
                break missingId;
            }
            id = R.id.buttonCalendarClose;
            MaterialButton buttonCalendarClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonCalendarClose == null) {
                break missingId;
            }
            id = R.id.calendarLayout;
            LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
            if (calendarLayout == null) {
                break missingId;
            }
            id = R.id.calendarView;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.empty;
            // The empty-state view is found as a plain TextView and only wrapped once found; if it
            // is missing, the EmptyViewBinding is never built.
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The same TextView is passed for both constructor arguments of EmptyViewBinding.
            EmptyViewBinding empty = new EmptyViewBinding(emptyView, emptyView);
            id = R.id.swipeRefreshLayoutAgenda;
            SwipeRefreshLayout swipeRefreshLayoutAgenda = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutAgenda == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.viewPagerAgenda;
            ViewPager2 viewPagerAgenda = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerAgenda == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout root is not a FrameLayout; all
            // ten views passed here are non-null.
            return new AgendaFragmentBinding((FrameLayout) rootView, buttonCalendar, buttonCalendarClose, calendarLayout, calendarView, container, empty, swipeRefreshLayoutAgenda, tabLayout, viewPagerAgenda);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
