package app.binding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SpinnerRefreshBinding {
    @NonNull
    public final common.EmptyViewBinding includeEmpty;

    @NonNull
    public final ListView listOfSignUps;

    @NonNull
    public final AppCompatSpinner signUpProfiles;

    @NonNull
    public final SwipeRefreshLayout swiperefresh;

    public SpinnerRefreshBinding(@NonNull ConstraintLayout rootView, @NonNull common.EmptyViewBinding includeEmpty, @NonNull ListView listOfSignUps, @NonNull AppCompatSpinner signUpProfiles, @NonNull SwipeRefreshLayout swiperefresh) {
        this.includeEmpty = includeEmpty;
        this.listOfSignUps = listOfSignUps;
        this.signUpProfiles = signUpProfiles;
        this.swiperefresh = swiperefresh;
    }
}
