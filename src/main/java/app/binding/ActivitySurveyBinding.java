/*
 * Binds the survey layout, whose root is a ScrollView holding a LinearLayout found by ID; bind
 * needs only that one child and throws NullPointerException naming it when absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivitySurveyBinding {
    public final ScrollView rootView;
    public final LinearLayout linearSurvey;
    /**
     * Refers to the same ScrollView as rootView, since the root itself is the scroll container.
     */
    public final ScrollView scrollView;

    public ActivitySurveyBinding(@NonNull ScrollView rootView, @NonNull LinearLayout linearSurvey, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.linearSurvey = linearSurvey;
        this.scrollView = scrollView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent true with a null parent fails on addView; otherwise the parent
        // only shapes layout params.
        View root = inflater.inflate(R.layout.activity_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySurveyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // linearSurvey is the only required child, so when the block is left early id can only
            // name it.
            id = R.id.linearSurvey;
            LinearLayout linearSurvey = ViewBindings.findChildViewById(rootView, id);
            if (linearSurvey == null) {
                break missingId;
            }
            // The root is cast twice to fill both rootView and scrollView; a root of another type
            // throws ClassCastException.
            return new ActivitySurveyBinding((ScrollView) rootView, linearSurvey, (ScrollView) rootView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
