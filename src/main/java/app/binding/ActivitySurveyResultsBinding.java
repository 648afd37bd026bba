/*
 * Binds the survey results layout, whose root is a SwipeRefreshLayout wrapping a RecyclerView
 * found by ID. The root fills three fields, and bind throws NullPointerException naming
 * recyclerView if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivitySurveyResultsBinding {
    public final SwipeRefreshLayout rootView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Same object as swipeRefresh and rootView: the constructor copies its swipeRefresh argument
     * into both fields, and bind passes the root as that argument.
     */
    public final SwipeRefreshLayout refreshLayout;

    public ActivitySurveyResultsBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.refreshLayout = swipeRefresh;
    }

    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySurveyResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySurveyResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent; the single-argument overload avoids this
        // by passing null and false.
        View root = inflater.inflate(R.layout.activity_survey_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySurveyResultsBinding bind(@NonNull View rootView) {
        int id;
        // Only one required child is checked, so reaching the throw below always means
        // recyclerView was not found.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // Casting the root to SwipeRefreshLayout twice throws ClassCastException if the layout
            // root has another type.
            return new ActivitySurveyResultsBinding((SwipeRefreshLayout) rootView, recyclerView, (SwipeRefreshLayout) rootView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
