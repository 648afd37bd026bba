/*
 * Binds the survey result chart layout: a root LinearLayout with a RecyclerView and a title
 * TextView found by ID. inflate produces the view tree and delegates to bind, which checks
 * recyclerView first, then titleView, and throws NullPointerException naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivitySurveyResultChartBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView titleView;

    public ActivitySurveyResultChartBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySurveyResultChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySurveyResultChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the parent, if any, only provides layout params, and the
        // caller must add the root itself.
        View root = inflater.inflate(R.layout.activity_survey_result_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySurveyResultChartBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress; if recyclerView is found but titleView is not, the
        // thrown message names titleView.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            return new ActivitySurveyResultChartBinding((LinearLayout) rootView, recyclerView, titleView);
        }
        // The resource name, not the raw integer, goes into the message, so the missing view is
        // readable in a crash log.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
