/*
 * Holds a circular progress indicator, a TabLayout and a ViewPager2, stored once by the
 * constructor. Nothing here links the tabs to the pager.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding {
    public final CircularProgressIndicator progressIndicator;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public TabbedPagerBinding(ConstraintLayout root, CircularProgressIndicator progressIndicator,
                              TabLayout tabLayout, ViewPager2 viewPager) {
        this.progressIndicator = progressIndicator;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
