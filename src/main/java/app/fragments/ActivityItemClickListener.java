/*
 * Handles taps on the activities list, which shows either categories or activity items depending
 * on the fragment's state. When no category is selected and no filter is active, a tap opens
 * ActivitiesActivity for the tapped category with its name and id. Otherwise a tap logs an event
 * and opens ActivityDetailActivity with the tapped item. A leading header row, when present,
 * shifts every position by one and is ignored. Both branches launch from the fragment's host
 * activity and then replace the transition with a slide-in animation.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.model2.ActivityCategory;
import app.model2.ActivityItem;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.ActivitiesActivity;
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity;

public final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * When true, list position 0 is a header row and each data index is the position minus one.
     */
    public final boolean hasHeader;
    public final ActivitiesFragment fragment;

    public ActivityItemClickListener(ActivitiesFragment activitiesFragment, boolean z) {
        this.hasHeader = z;
        this.fragment = activitiesFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        ActivitiesFragment.Companion companion = ActivitiesFragment.Companion;
        ActivitiesFragment fragment = this.fragment;

        // Offset from list position to data index; with a header, position 3 maps to index 2, and
        // without one, position 3 maps to index 3.
        int adapterIndex = this.hasHeader ? 1 : 0;

        // The header row is not clickable
        if (adapterIndex != 0 && pos == 0) {
            return;
        }

        // A negative category id with no filter means the list is showing categories, so the same
        // positions index the categories list rather than the activities list.
        if (fragment.selectedCategoryId < 0 && !fragment.filterActive) {
            ArrayList<ActivityCategory> categories = fragment.categories;

            Object catObj = categories.get(pos - adapterIndex);
            ActivityCategory category = (ActivityCategory) catObj;

            // A detached fragment has no activity to launch from, so the tap is dropped.
            if (fragment.getActivity() == null) {
                return;
            }

            FragmentActivity act3 = fragment.getActivity();

            Intent intent2 = new Intent(act3, (Class<?>) ActivitiesActivity.class);
            intent2.putExtra("title", category.name);
            intent2.putExtra("categoryId", category.id);
            fragment.startActivity(intent2, null);

            // The transition override must follow startActivity so that it applies to the launch
            // just made.
            Activity act4 = fragment.getActivity();
            if (act4 != null) {
                int fromRight = R.anim.slide_in_right;
                int toCenter = R.anim.slide_from_center_to_left;
                act4.overridePendingTransition(fromRight, toCenter);
            }
        } else {
            ArrayList<ActivityItem> activities = fragment.activities;

            int resolvedIndex = pos - adapterIndex;
            Object itemObj = activities.get(resolvedIndex);
            ActivityItem item = (ActivityItem) itemObj;

            // The event is logged before the attach check, so the tap is recorded even when no
            // screen opens.
            MKApp.instance.getLogManager().logEvent(21, 3, 2, item.id);

            if (fragment.getActivity() != null) {
                FragmentActivity act = fragment.getActivity();

                Intent intent = new Intent(act, (Class<?>) ActivityDetailActivity.class);
                intent.putExtra("activity", item);
                fragment.startActivity(intent, null);

                Activity act2 = fragment.getActivity();
                if (act2 != null) {
                    int fromRight = R.anim.slide_in_right;
                    int toCenter = R.anim.slide_from_center_to_left;
                    act2.overridePendingTransition(fromRight, toCenter);
                }
            }
        }
    }
}
