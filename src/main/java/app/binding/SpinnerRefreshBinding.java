/*
 * Holds an empty-state binding, a ListView, a spinner and a SwipeRefreshLayout passed to the
 * constructor, and gives each a second, shorter public name for the same object. No root view is
 * stored.
 */
package app.binding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SpinnerRefreshBinding {
    @NonNull
    public final app.binding.EmptyViewBinding includeEmpty;
    /**
     * emptyState, listView, spinner and refreshLayout are each copied from the field set just
     * before it. Each pair therefore refers to one object, and code may use either name
     * interchangeably.
     */
    public final app.binding.EmptyViewBinding emptyState;

    @NonNull
    public final ListView listOfSignUps;
    public final ListView listView;

    @NonNull
    public final AppCompatSpinner signUpProfiles;
    public final AppCompatSpinner spinner;

    @NonNull
    public final SwipeRefreshLayout swiperefresh;
    public final SwipeRefreshLayout refreshLayout;

    public SpinnerRefreshBinding(@NonNull ConstraintLayout rootView, @NonNull app.binding.EmptyViewBinding includeEmpty, @NonNull ListView listOfSignUps, @NonNull AppCompatSpinner signUpProfiles, @NonNull SwipeRefreshLayout swiperefresh) {
        this.includeEmpty = includeEmpty;
        this.emptyState = this.includeEmpty;
        this.listOfSignUps = listOfSignUps;
        this.listView = this.listOfSignUps;
        this.signUpProfiles = signUpProfiles;
        this.spinner = this.signUpProfiles;
        this.swiperefresh = swiperefresh;
        this.refreshLayout = this.swiperefresh;
    }
}
