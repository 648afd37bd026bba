/*
 * Holds the eleven required child views of the activity_admin_news layout, plus avatarImage, a
 * second field on the news image view. inflate builds the layout and hands its root to bind, which
 * checks each id in a fixed order. bind returns a binding only if all eleven are found; otherwise
 * it throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import pl.elnobex.mkonferencja.view.SpinnerEditText;
import pl.mkonferencja.digitaluniversity.R;

public final class ActivityAdminNewsBinding {
    public final ScrollView rootView;
    public final CheckBox agreeCheckBox;
    public final MaterialButton buttonDate;
    public final MaterialButton buttonNewsSend;
    public final MaterialButton buttonTime;
    public final TextInputEditText firstNameInput;
    public final ImageView imageViewNews;
    public final TextView label;
    public final TextInputEditText lastNameInput;
    public final EditText phoneInput;
    public final SpinnerEditText spinner;
    public final EditText emailEdit;
    /**
     * The same ImageView as imageViewNews, copied in the constructor rather than looked up.
     */
    public final ImageView avatarImage;

    /**
     * Twelve arguments, root first; avatarImage takes no argument of its own.
     */
    public ActivityAdminNewsBinding(@NonNull ScrollView rootView, @NonNull CheckBox agreeCheckBox, @NonNull MaterialButton buttonDate, @NonNull MaterialButton buttonNewsSend, @NonNull MaterialButton buttonTime, @NonNull TextInputEditText firstNameInput, @NonNull ImageView imageViewNews, @NonNull TextView label, @NonNull TextInputEditText lastNameInput, @NonNull EditText phoneInput, @NonNull SpinnerEditText spinner, @NonNull EditText emailEdit) {
        this.rootView = rootView;
        this.agreeCheckBox = agreeCheckBox;
        this.buttonDate = buttonDate;
        this.buttonNewsSend = buttonNewsSend;
        this.buttonTime = buttonTime;
        this.firstNameInput = firstNameInput;
        this.imageViewNews = imageViewNews;
        this.label = label;
        this.lastNameInput = lastNameInput;
        this.phoneInput = phoneInput;
        this.spinner = spinner;
        this.emailEdit = emailEdit;
        this.avatarImage = imageViewNews;
    }

    /**
     * Returns the root ScrollView; the fields are its descendants found by bind.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdminNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdminNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached even when a parent is given: the parent only supplies
        // layout params, and adding happens in the next step.
        View root = inflater.inflate(R.layout.activity_admin_news, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdminNewsBinding bind(@NonNull View rootView) {
        int id;
        // Every step stores its id before looking it up, so leaving the block by break carries the
        // id of the first missing view. E.g. with agreeCheckBox and buttonDate present but
        // buttonNewsSend absent, id is R.id.buttonNewsSend.
        missingId: {
            id = R.id.agreeCheckBox;
            CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }
            id = R.id.buttonDate;
            MaterialButton buttonDate = ViewBindings.findChildViewById(rootView, id);
            if (buttonDate == null) {
                break missingId;
            }
            id = R.id.buttonNewsSend;
            MaterialButton buttonNewsSend = ViewBindings.findChildViewById(rootView, id);
            if (buttonNewsSend == null) {
                break missingId;
            }
            id = R.id.buttonTime;
            MaterialButton buttonTime = ViewBindings.findChildViewById(rootView, id);
            if (buttonTime == null) {
                break missingId;
            }
            id = R.id.firstNameInput;
            TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
            if (firstNameInput == null) {
                break missingId;
            }
            id = R.id.imageViewNews;
            ImageView imageViewNews = ViewBindings.findChildViewById(rootView, id);
            if (imageViewNews == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.lastNameInput;
            TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
            if (lastNameInput == null) {
                break missingId;
            }
            id = R.id.phoneInput;
            EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }
            id = R.id.spinner;
            SpinnerEditText spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }
            // Checked last, so a layout missing both emailEdit and an earlier view reports the
            // earlier one.
            id = R.id.emailEdit;
            EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }
            // Reached only after all eleven lookups returned views; the root must be a ScrollView
            // for the cast.
            return new ActivityAdminNewsBinding((ScrollView) rootView, agreeCheckBox, buttonDate, buttonNewsSend, buttonTime, firstNameInput, imageViewNews, label, lastNameInput, phoneInput, spinner, emailEdit);
        }
        // Turns the id into its full package:id/entry name for the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
