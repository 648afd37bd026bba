/*
 * Gives typed access to the view_conference_switcher layout: inflate builds the view tree and
 * passes it to bind, which finds the single required button by id and wraps it with the root in an
 * instance. If the button is absent, bind throws instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import pl.mkonferencja.digitaluniversity.R;

public final class IncludedLayoutBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton buttonChangeConf;

    public IncludedLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonChangeConf) {
        this.rootView = rootView;
        this.buttonChangeConf = buttonChangeConf;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply only layout parameters; the
        // explicit addView below does the attaching, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.view_conference_switcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after the break it still holds the id that was not
        // found.
        missingId: {
            id = R.id.buttonChangeConf;
            MaterialButton buttonChangeConf = ViewBindings.findChildViewById(rootView, id);
            if (buttonChangeConf == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout; any other root type makes this cast throw
            // ClassCastException.
            return new IncludedLayoutBinding((ConstraintLayout) rootView, buttonChangeConf);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
