/*
 * Binds the dialog_rating layout: bind finds its two required children, the text input and the
 * rating bar, and wraps them with the LinearLayout root. inflate builds the tree first, and if
 * either child is missing, bind throws a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import pl.mkonferencja.digitaluniversity.R;

public final class MergedBinding {
    public final LinearLayout rootView;
    /**
     * Holds the view with id editTextRateComment; the field name does not follow the id.
     */
    public final TextInputEditText secondView;
    /**
     * Holds the view with id ratingBar.
     */
    public final AppCompatRatingBar thirdView;

    public MergedBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText secondView, @NonNull AppCompatRatingBar thirdView) {
        this.rootView = rootView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MergedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MergedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; the addView below attaches instead, so attachToParent true needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.dialog_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MergedBinding bind(@NonNull View rootView) {
        int id;
        // editTextRateComment is checked first, so when both views are absent, the message names
        // it and the rating bar lookup never runs.
        missingId: {
            id = R.id.editTextRateComment;
            TextInputEditText secondView = ViewBindings.findChildViewById(rootView, id);
            if (secondView == null) {
                break missingId;
            }
            id = R.id.ratingBar;
            AppCompatRatingBar thirdView = ViewBindings.findChildViewById(rootView, id);
            if (thirdView == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root; any other root type throws
            // ClassCastException.
            return new MergedBinding((LinearLayout) rootView, secondView, thirdView);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
