/*
 * Wraps the settings screen's inflated view tree in an object with one final field per required
 * child, so callers reach widgets without repeated lookups. A binding is created either through
 * inflate, which inflates the layout and hands its root to bind, or directly through bind with a
 * root that is already inflated. bind looks up each required child by id in a fixed order and
 * calls the constructor only once all of them are found. The first absent child ends the lookup
 * with an exception. The binding holds view references only and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import pl.mkonferencja.digitaluniversity.R;

public final class SettingsBinding {
    public final ScrollView rootView;
    /**
     * This is the same CheckBox instance as toggle; both names refer to one widget, so a listener
     * set through either name applies to both.
     */
    public final CheckBox checkBoxEmail;
    public final LinearLayout linearEmail;
    public final LinearLayout linearLangugage;
    public final RadioButton radioBtnAll;
    public final RadioButton radioBtnFav;
    public final RadioButton radioBtnNone;
    public final RadioGroup radioGroup;
    public final SeekBar seekBar;
    public final TextView sliderLabel;
    public final Spinner spinnerLang;
    /**
     * This is not a constructor parameter; it is always set to the checkBoxEmail argument, so it
     * exists only as a second name for that view.
     */
    public final CheckBox toggle;

    /**
     * Takes the views that bind has already found and only stores them; it performs no lookup or
     * check of its own.
     */
    public SettingsBinding(@NonNull ScrollView rootView, @NonNull CheckBox checkBoxEmail, @NonNull LinearLayout linearEmail, @NonNull LinearLayout linearLangugage, @NonNull RadioButton radioBtnAll, @NonNull RadioButton radioBtnFav, @NonNull RadioButton radioBtnNone, @NonNull RadioGroup radioGroup, @NonNull SeekBar seekBar, @NonNull TextView sliderLabel, @NonNull Spinner spinnerLang) {
        this.rootView = rootView;
        this.checkBoxEmail = checkBoxEmail;
        this.linearEmail = linearEmail;
        this.linearLangugage = linearLangugage;
        this.radioBtnAll = radioBtnAll;
        this.radioBtnFav = radioBtnFav;
        this.radioBtnNone = radioBtnNone;
        this.radioGroup = radioGroup;
        this.seekBar = seekBar;
        this.sliderLabel = sliderLabel;
        this.spinnerLang = spinnerLang;
        this.toggle = checkBoxEmail;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent, so the root gets no layout params from a container and
        // is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params from parent without
        // adding the view to it; attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a child is missing it still throws even though the view
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; when the block is left early, it still names the
        // view that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block, which skips the constructor and
        // falls through to the exception below.
        missingId: {
            id = R.id.checkBoxEmail;
            CheckBox checkBoxEmail = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxEmail == null) {
                break missingId;
            }
            id = R.id.linearEmail;
            LinearLayout linearEmail = ViewBindings.findChildViewById(rootView, id);
            if (linearEmail == null) {
                break missingId;
            }
            id = R.id.linearLangugage;
            LinearLayout linearLangugage = ViewBindings.findChildViewById(rootView, id);
            if (linearLangugage == null) {
                break missingId;
            }
            id = R.id.radioBtnAll;
            RadioButton radioBtnAll = ViewBindings.findChildViewById(rootView, id);
            if (radioBtnAll == null) {
                break missingId;
            }
            id = R.id.radioBtnFav;
            RadioButton radioBtnFav = ViewBindings.findChildViewById(rootView, id);
            if (radioBtnFav == null) {
                break missingId;
            }
            id = R.id.radioBtnNone;
            RadioButton radioBtnNone = ViewBindings.findChildViewById(rootView, id);
            if (radioBtnNone == null) {
                break missingId;
            }
            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.sliderLabel;
            TextView sliderLabel = ViewBindings.findChildViewById(rootView, id);
            if (sliderLabel == null) {
                break missingId;
            }
            id = R.id.spinnerLang;
            Spinner spinnerLang = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLang == null) {
                break missingId;
            }
            // The root itself must be a ScrollView; any other type fails this cast with
            // ClassCastException instead of the missing-view error.
            return new SettingsBinding((ScrollView) rootView, checkBoxEmail, linearEmail, linearLangugage, radioBtnAll, radioBtnFav, radioBtnNone, radioGroup, seekBar, sliderLabel, spinnerLang);
        }
        // Turns the failing id into its full resource name for the message. For example, if
        // linearEmail is absent, id still equals R.id.linearEmail, and the message ends with that
        // entry's name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
