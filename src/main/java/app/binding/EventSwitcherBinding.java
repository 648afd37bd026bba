/*
 * Holds typed references to the event switcher layout's views, rooted in a CoordinatorLayout. Both
 * inflate overloads pass the inflated root to bind. bind resolves five children by id in order and
 * throws NullPointerException naming the first one that is missing. recyclerView and snackbarView
 * are extra names for viewPagerEvents and the root, set only in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class EventSwitcherBinding {
    public final CoordinatorLayout rootView;
    public final MaterialToolbar bar;
    public final FloatingActionButton fabEventsAdd;
    public final ImageView imageView2;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPagerEvents;
    /**
     * Its type is ViewPager2: it refers to the same pager object as viewPagerEvents, not to a
     * RecyclerView instance.
     */
    public final ViewPager2 recyclerView;
    /**
     * The CoordinatorLayout root, the same object as rootView.
     */
    public final CoordinatorLayout snackbarView;

    public EventSwitcherBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialToolbar bar, @NonNull FloatingActionButton fabEventsAdd, @NonNull ImageView imageView2, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPagerEvents) {
        this.rootView = rootView;
        this.bar = bar;
        this.fabEventsAdd = fabEventsAdd;
        this.imageView2 = imageView2;
        this.tabLayout = tabLayout;
        this.viewPagerEvents = viewPagerEvents;
        this.recyclerView = viewPagerEvents;
        this.snackbarView = rootView;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent; the caller must add getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventSwitcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the return value is the CoordinatorLayout itself. With
        // attachToParent true, the addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_event_switcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CoordinatorLayout; otherwise the final cast throws ClassCastException
     * once all five lookups succeed.
     */
    @NonNull
    public static EventSwitcherBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bar;
            MaterialToolbar bar = ViewBindings.findChildViewById(rootView, id);
            if (bar == null) {
                break missingId;
            }
            id = R.id.fabEventsAdd;
            FloatingActionButton fabEventsAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabEventsAdd == null) {
                break missingId;
            }
            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.viewPagerEvents;
            ViewPager2 viewPagerEvents = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerEvents == null) {
                break missingId;
            }
            return new EventSwitcherBinding((CoordinatorLayout) rootView, bar, fabEventsAdd, imageView2, tabLayout, viewPagerEvents);
        }
        // Example: if bar and fabEventsAdd exist but R.id.imageView2 does not, id still equals
        // R.id.imageView2 here and its resource name ends the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
