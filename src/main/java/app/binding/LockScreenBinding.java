/*
 * Holds typed references to the views of the activity_lock_screen layout. inflate builds the tree
 * and hands it to bind, which checks six required ids in order and throws at the first one
 * missing. When all six are found, the constructor stores them, fetches one more layout without
 * any check and sets one alias.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class LockScreenBinding {
    public final ScrollView rootView;
    public final MaterialButton buttonPin;
    public final MaterialButton buttonPinClose;
    public final TextInputEditText editTextPin;
    public final TextInputEditText editTextPin2;
    public final TextInputLayout textInputLayout1;
    public final TextInputLayout textInputLayout2;
    /**
     * bind does not check this view; the constructor fills it with a plain findViewById, so it is
     * null when the layout has no view with that id.
     */
    public final TextInputLayout textInputLayoutPin;
    /**
     * Same object as editTextPin2, so text or listeners set through either name act on one view.
     */
    public final TextInputEditText editTextPinRepeat;

    public LockScreenBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonPin, @NonNull MaterialButton buttonPinClose, @NonNull TextInputEditText editTextPin, @NonNull TextInputEditText editTextPin2, @NonNull TextInputLayout textInputLayout1, @NonNull TextInputLayout textInputLayout2) {
        this.rootView = rootView;
        this.buttonPin = buttonPin;
        this.buttonPinClose = buttonPinClose;
        this.editTextPin = editTextPin;
        this.editTextPin2 = editTextPin2;
        this.textInputLayout1 = textInputLayout1;
        this.textInputLayout2 = textInputLayout2;
        // The only lookup in this class without a null check; a missing view leaves the field null
        // rather than failing construction.
        this.textInputLayoutPin = rootView.findViewById(R.id.textInputLayoutPin);
        this.editTextPinRepeat = editTextPin2;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LockScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LockScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; a given parent only supplies layout params, and the addView below
        // attaches the root. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LockScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so the break leaves id on the first missing view.
        // For example, if buttonPin and buttonPinClose exist but editTextPin does not, the message
        // names editTextPin and the last three lookups never run.
        missingId: {
            id = R.id.buttonPin;
            MaterialButton buttonPin = ViewBindings.findChildViewById(rootView, id);
            if (buttonPin == null) {
                break missingId;
            }
            id = R.id.buttonPinClose;
            MaterialButton buttonPinClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonPinClose == null) {
                break missingId;
            }
            id = R.id.editTextPin;
            TextInputEditText editTextPin = ViewBindings.findChildViewById(rootView, id);
            if (editTextPin == null) {
                break missingId;
            }
            id = R.id.editTextPin2;
            TextInputEditText editTextPin2 = ViewBindings.findChildViewById(rootView, id);
            if (editTextPin2 == null) {
                break missingId;
            }
            id = R.id.textInputLayout1;
            TextInputLayout textInputLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayout1 == null) {
                break missingId;
            }
            id = R.id.textInputLayout2;
            TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayout2 == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a ScrollView; otherwise it throws
            // ClassCastException.
            return new LockScreenBinding((ScrollView) rootView, buttonPin, buttonPinClose, editTextPin, editTextPin2, textInputLayout1, textInputLayout2);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
