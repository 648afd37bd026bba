/*
 * Gives typed access to the five buttons of the dialog layout R.layout.dialog_notification, whose
 * root is a LinearLayout. inflate builds the view tree and passes its root to bind. bind resolves
 * each button by id and creates the instance only when all five are present; otherwise it throws
 * naming the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import pl.mkonferencja.digitaluniversity.R;

public final class NotificationTimeBinding {
    public final LinearLayout rootView;
    public final MaterialButton buttonTime1;
    public final MaterialButton buttonTime2;
    public final MaterialButton buttonTime3;
    public final MaterialButton buttonTime4;
    public final MaterialButton buttonTimeOff;

    public NotificationTimeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonTime1, @NonNull MaterialButton buttonTime2, @NonNull MaterialButton buttonTime3, @NonNull MaterialButton buttonTime4, @NonNull MaterialButton buttonTimeOff) {
        this.rootView = rootView;
        this.buttonTime1 = buttonTime1;
        this.buttonTime2 = buttonTime2;
        this.buttonTime3 = buttonTime3;
        this.buttonTime4 = buttonTime4;
        this.buttonTimeOff = buttonTimeOff;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the layout root that bind
        // needs, while a given parent still supplies layout params. addView runs afterwards only
        // when attachToParent is true, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationTimeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run from buttonTime1 through buttonTime4, then buttonTimeOff. For example, if
        // buttonTime3 is missing, the break leaves id at R.id.buttonTime3, buttonTime4 and
        // buttonTimeOff are never searched, and the message names id/buttonTime3.
        missingId: {
            id = R.id.buttonTime1;
            MaterialButton buttonTime1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonTime1 == null) {
                break missingId;
            }
            id = R.id.buttonTime2;
            MaterialButton buttonTime2 = ViewBindings.findChildViewById(rootView, id);
            if (buttonTime2 == null) {
                break missingId;
            }
            id = R.id.buttonTime3;
            MaterialButton buttonTime3 = ViewBindings.findChildViewById(rootView, id);
            if (buttonTime3 == null) {
                break missingId;
            }
            id = R.id.buttonTime4;
            MaterialButton buttonTime4 = ViewBindings.findChildViewById(rootView, id);
            if (buttonTime4 == null) {
                break missingId;
            }
            id = R.id.buttonTimeOff;
            MaterialButton buttonTimeOff = ViewBindings.findChildViewById(rootView, id);
            if (buttonTimeOff == null) {
                break missingId;
            }
            // The root view must be a LinearLayout, or this cast throws ClassCastException.
            return new NotificationTimeBinding((LinearLayout) rootView, buttonTime1, buttonTime2, buttonTime3, buttonTime4, buttonTimeOff);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
