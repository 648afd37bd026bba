/*
 * Holds the fifteen required child views of the activity_admin_push layout, plus seven fields that
 * are second names for some of those same views. inflate builds the layout and passes its root to
 * bind, which looks the fifteen ids up in a fixed order. bind returns a binding only when every
 * one is found; otherwise it throws, naming the first id that was missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import pl.elnobex.mkonferencja.view.SpinnerEditText;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivityAdminPushBinding {
    public final ScrollView rootView;
    public final MaterialButton buttonDate;
    public final MaterialButton buttonGroup;
    public final MaterialButton buttonPushSend;
    public final MaterialButton buttonTime;
    public final MaterialCardView cardViewGroups;
    public final TextInputEditText editTextMessage;
    public final TextInputEditText editTextTitle;
    public final EditText firstInput;
    public final EditText secondInput;
    public final SpinnerEditText spinnerLang;
    public final TextInputLayout textInputLayoutLang;
    public final EditText thirdInput;
    public final EditText editTextGroups;
    public final MaterialCardView cardViewTags;
    public final MaterialButton buttonTags;
    /**
     * The same view as editTextTitle.
     */
    public final TextInputEditText titleInput;
    /**
     * The same view as editTextMessage.
     */
    public final TextInputEditText noteInput;
    /**
     * The same card as cardViewGroups.
     */
    public final MaterialCardView topCard;
    /**
     * The same spinner as spinnerLang.
     */
    public final SpinnerEditText spinner;
    /**
     * The same field as editTextGroups, not a fourth lookup of its own.
     */
    public final EditText fourthInput;
    /**
     * The same card as cardViewTags.
     */
    public final MaterialCardView bottomCard;
    /**
     * The same button as buttonTags.
     */
    public final MaterialButton addButton;

    /**
     * Sixteen arguments, root first. The seven alias fields take no argument and are set from the
     * matching parameters at the end, so both names always reach one view object.
     */
    public ActivityAdminPushBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonDate, @NonNull MaterialButton buttonGroup, @NonNull MaterialButton buttonPushSend, @NonNull MaterialButton buttonTime, @NonNull MaterialCardView cardViewGroups, @NonNull TextInputEditText editTextMessage, @NonNull TextInputEditText editTextTitle, @NonNull EditText firstInput, @NonNull EditText secondInput, @NonNull SpinnerEditText spinnerLang, @NonNull TextInputLayout textInputLayoutLang, @NonNull EditText thirdInput, @NonNull EditText editTextGroups, @NonNull MaterialCardView cardViewTags, @NonNull MaterialButton buttonTags) {
        this.rootView = rootView;
        this.buttonDate = buttonDate;
        this.buttonGroup = buttonGroup;
        this.buttonPushSend = buttonPushSend;
        this.buttonTime = buttonTime;
        this.cardViewGroups = cardViewGroups;
        this.editTextMessage = editTextMessage;
        this.editTextTitle = editTextTitle;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.spinnerLang = spinnerLang;
        this.textInputLayoutLang = textInputLayoutLang;
        this.thirdInput = thirdInput;
        this.editTextGroups = editTextGroups;
        this.cardViewTags = cardViewTags;
        this.buttonTags = buttonTags;
        this.titleInput = editTextTitle;
        this.noteInput = editTextMessage;
        this.topCard = cardViewGroups;
        this.spinner = spinnerLang;
        this.fourthInput = editTextGroups;
        this.bottomCard = cardViewTags;
        this.addButton = buttonTags;
    }

    @NonNull
    public ScrollView getRoot() {
        // The root is the layout's outer ScrollView; every field view lies beneath it.
        return rootView;
    }

    @NonNull
    public static ActivityAdminPushBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and attaches nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here. Adding the root is the next step's
        // job and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_admin_push, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdminPushBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its id before the lookup, so a break exits with id on the view not
        // found. E.g. with everything through spinnerLang present but textInputLayoutLang absent,
        // id is R.id.textInputLayoutLang.
        missingId: {
            // The order of these checks decides only which id is reported when several views are
            // missing.
            id = R.id.buttonDate;
            MaterialButton buttonDate = ViewBindings.findChildViewById(rootView, id);
            if (buttonDate == null) {
                break missingId;
            }
            id = R.id.buttonGroup;
            MaterialButton buttonGroup = ViewBindings.findChildViewById(rootView, id);
            if (buttonGroup == null) {
                break missingId;
            }
            id = R.id.buttonPushSend;
            MaterialButton buttonPushSend = ViewBindings.findChildViewById(rootView, id);
            if (buttonPushSend == null) {
                break missingId;
            }
            id = R.id.buttonTime;
            MaterialButton buttonTime = ViewBindings.findChildViewById(rootView, id);
            if (buttonTime == null) {
                break missingId;
            }
            id = R.id.cardViewGroups;
            MaterialCardView cardViewGroups = ViewBindings.findChildViewById(rootView, id);
            if (cardViewGroups == null) {
                break missingId;
            }
            id = R.id.editTextMessage;
            TextInputEditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessage == null) {
                break missingId;
            }
            id = R.id.editTextTitle;
            TextInputEditText editTextTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTextTitle == null) {
                break missingId;
            }
            // firstInput, secondInput and thirdInput are plain EditText lookups, required like the
            // rest; no alias points at them.
            id = R.id.firstInput;
            EditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }
            id = R.id.secondInput;
            EditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }
            id = R.id.spinnerLang;
            SpinnerEditText spinnerLang = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLang == null) {
                break missingId;
            }
            id = R.id.textInputLayoutLang;
            TextInputLayout textInputLayoutLang = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutLang == null) {
                break missingId;
            }
            id = R.id.thirdInput;
            EditText thirdInput = ViewBindings.findChildViewById(rootView, id);
            if (thirdInput == null) {
                break missingId;
            }
            // editTextGroups is required here too; the alias fourthInput names this same view.
            id = R.id.editTextGroups;
            EditText editTextGroups = ViewBindings.findChildViewById(rootView, id);
            if (editTextGroups == null) {
                break missingId;
            }
            id = R.id.cardViewTags;
            MaterialCardView cardViewTags = ViewBindings.findChildViewById(rootView, id);
            if (cardViewTags == null) {
                break missingId;
            }
            // Checked last, so a layout lacking both buttonTags and an earlier view reports the
            // earlier one.
            id = R.id.buttonTags;
            MaterialButton buttonTags = ViewBindings.findChildViewById(rootView, id);
            if (buttonTags == null) {
                break missingId;
            }
            // Only reached when all fifteen lookups returned views; the root must be a ScrollView,
            // or the cast throws ClassCastException.
            return new ActivityAdminPushBinding((ScrollView) rootView, buttonDate, buttonGroup, buttonPushSend, buttonTime, cardViewGroups, editTextMessage, editTextTitle, firstInput, secondInput, spinnerLang, textInputLayoutLang, thirdInput, editTextGroups, cardViewTags, buttonTags);
        }
        // Resolves the unfound id to its package:id/entry name, so the exception shows which view
        // the layout lacks.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
