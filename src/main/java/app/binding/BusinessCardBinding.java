/*
 * Binds the business card form layout: a root ScrollView with copy and save buttons, six text
 * inputs for company, email, first name, phone, surname and title, four input layouts, a city
 * input and an update checkbox. bind finds these fourteen child views by ID in a fixed order and
 * throws NullPointerException naming the first one absent. The constructor keeps each view in its
 * own field and, for the text inputs and checkbox, in alias fields as well, so several names reach
 * one widget.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class BusinessCardBinding {
    public final ScrollView rootView;
    public final MaterialButton buttonCopy;
    public final MaterialButton buttonSave;
    public final TextInputEditText editTextUserCompany;
    public final TextInputEditText editTextUserEmail;
    public final TextInputEditText editTextUserName;
    public final TextInputEditText editTextUserPhoneNumber;
    public final TextInputEditText editTextUserSurname;
    public final TextInputEditText editTextUserTitle;
    /**
     * The four input layouts have no alias fields; only the edit texts and the checkbox are
     * repeated below.
     */
    public final TextInputLayout firstNameLayout;
    public final TextInputLayout lastNameLayout;
    public final TextInputLayout emailLayout;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText editTextUserCity;
    public final CheckBox checkBoxUpdate;
    /**
     * Aliases start here; each holds the same object as one earlier field, so setting text through
     * one shows in the other.
     */
    public final TextInputEditText companyView;
    public final TextInputEditText emailView;
    public final TextInputEditText firstNameView;
    public final TextInputEditText jobTitleView;
    public final TextInputEditText lastNameView;
    /**
     * firstName, lastName, company, title and contactEmail repeat inputs already aliased above, so
     * editTextUserName, for example, is reachable as editTextUserName, firstNameView and
     * firstName.
     */
    public final TextInputEditText firstName;
    public final TextInputEditText lastName;
    public final TextInputEditText company;
    public final TextInputEditText title;
    public final TextInputEditText contactEmail;
    /**
     * contactPhone is the only alias of editTextUserPhoneNumber.
     */
    public final TextInputEditText contactPhone;
    /**
     * cityView and update alias editTextUserCity and checkBoxUpdate, the last two views the
     * constructor receives.
     */
    public final TextInputEditText cityView;
    public final CheckBox update;

    /**
     * Takes the root plus fourteen views in the order bind finds them; callers other than bind
     * must pass non-null views, as the annotations state.
     */
    public BusinessCardBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonCopy, @NonNull MaterialButton buttonSave, @NonNull TextInputEditText editTextUserCompany, @NonNull TextInputEditText editTextUserEmail, @NonNull TextInputEditText editTextUserName, @NonNull TextInputEditText editTextUserPhoneNumber, @NonNull TextInputEditText editTextUserSurname, @NonNull TextInputEditText editTextUserTitle, @NonNull TextInputLayout firstNameLayout, @NonNull TextInputLayout lastNameLayout, @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout phoneLayout, @NonNull TextInputEditText editTextUserCity, @NonNull CheckBox checkBoxUpdate) {
        this.rootView = rootView;
        this.buttonCopy = buttonCopy;
        this.buttonSave = buttonSave;
        this.editTextUserCompany = editTextUserCompany;
        this.editTextUserEmail = editTextUserEmail;
        this.editTextUserName = editTextUserName;
        this.editTextUserPhoneNumber = editTextUserPhoneNumber;
        this.editTextUserSurname = editTextUserSurname;
        this.editTextUserTitle = editTextUserTitle;
        this.firstNameLayout = firstNameLayout;
        this.lastNameLayout = lastNameLayout;
        this.emailLayout = emailLayout;
        this.phoneLayout = phoneLayout;
        this.editTextUserCity = editTextUserCity;
        this.checkBoxUpdate = checkBoxUpdate;
        // The alias assignments follow the own-field ones, each copying a constructor argument
        // rather than looking anything up.
        this.companyView = editTextUserCompany;
        this.emailView = editTextUserEmail;
        this.firstNameView = editTextUserName;
        this.jobTitleView = editTextUserTitle;
        this.lastNameView = editTextUserSurname;
        this.firstName = editTextUserName;
        this.lastName = editTextUserSurname;
        this.company = editTextUserCompany;
        this.title = editTextUserTitle;
        this.contactEmail = editTextUserEmail;
        this.contactPhone = editTextUserPhoneNumber;
        this.cityView = editTextUserCity;
        this.update = checkBoxUpdate;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static BusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets default layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BusinessCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params for the ScrollView root without attaching
        // it; attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_business_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BusinessCardBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in constructor-argument order, and id is updated before each one, so the
        // throw below reports the view that was missing; for example, with both buttons found and
        // no editTextUserCompany, the message names editTextUserCompany and the other eleven
        // lookups are skipped.
        missingId: {
            id = R.id.buttonCopy;
            MaterialButton buttonCopy = ViewBindings.findChildViewById(rootView, id);
            if (buttonCopy == null) {
                break missingId;
            }
            id = R.id.buttonSave;
            MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }
            id = R.id.editTextUserCompany;
            TextInputEditText editTextUserCompany = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserCompany == null) {
                break missingId;
            }
            id = R.id.editTextUserEmail;
            TextInputEditText editTextUserEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserEmail == null) {
                break missingId;
            }
            id = R.id.editTextUserName;
            TextInputEditText editTextUserName = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserName == null) {
                break missingId;
            }
            id = R.id.editTextUserPhoneNumber;
            TextInputEditText editTextUserPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserPhoneNumber == null) {
                break missingId;
            }
            // Surname is searched after phone number, so a layout lacking both reports
            // editTextUserPhoneNumber.
            id = R.id.editTextUserSurname;
            TextInputEditText editTextUserSurname = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserSurname == null) {
                break missingId;
            }
            id = R.id.editTextUserTitle;
            TextInputEditText editTextUserTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserTitle == null) {
                break missingId;
            }
            // The layouts are required like the inputs; a layout without one of these IDs fails
            // bind even if all edit texts are present.
            id = R.id.firstNameLayout;
            TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstNameLayout == null) {
                break missingId;
            }
            id = R.id.lastNameLayout;
            TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastNameLayout == null) {
                break missingId;
            }
            id = R.id.emailLayout;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }
            id = R.id.phoneLayout;
            TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }
            id = R.id.editTextUserCity;
            TextInputEditText editTextUserCity = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserCity == null) {
                break missingId;
            }
            // checkBoxUpdate is the last required view; reaching the constructor means all
            // fourteen were found.
            id = R.id.checkBoxUpdate;
            CheckBox checkBoxUpdate = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxUpdate == null) {
                break missingId;
            }
            // Only the root is cast; a root other than a ScrollView throws ClassCastException.
            return new BusinessCardBinding((ScrollView) rootView, buttonCopy, buttonSave, editTextUserCompany, editTextUserEmail, editTextUserName, editTextUserPhoneNumber, editTextUserSurname, editTextUserTitle, firstNameLayout, lastNameLayout, emailLayout, phoneLayout, editTextUserCity, checkBoxUpdate);
        }
        // getResourceName converts the saved integer id into its full resource name for the
        // message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
