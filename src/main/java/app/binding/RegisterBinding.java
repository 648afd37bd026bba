/*
 * Gives typed access to the registration form layout, R.layout.fragment_register, whose root is a
 * ConstraintLayout. inflate builds the tree and passes the root to bind. bind resolves sixteen
 * required children by id and throws with the first missing id's name if any is absent. The
 * constructor then assigns fourteen alias fields from the same arguments, so each form view can be
 * reached either by its layout-id name or by a shorter name, and both names point to one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class RegisterBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton buttonAcceptPrivacy;
    /**
     * checkBoxPP is a plain CheckBox, separate from the MaterialButton buttonAcceptPrivacy; both
     * are required.
     */
    public final CheckBox checkBoxPP;
    /**
     * Each edit text pairs with a layout below, as the aliases show. editTextUserName goes with
     * textInputLayoutFirstName and editTextUserSurname with textInputLayoutLastName. emailEditText
     * goes with textInputLayoutEmail, nickEditText with textInputLayoutNick and passwordEditText
     * with textInputLayoutPassword.
     */
    public final TextInputEditText editTextUserName;
    public final TextInputEditText editTextUserSurname;
    public final TextInputEditText emailEditText;
    public final ShapeableImageView imageViewAvatar;
    public final TextInputEditText nickEditText;
    public final TextInputEditText passwordEditText;
    public final MaterialButton registerButton;
    public final TextInputLayout textInputLayoutEmail;
    public final TextInputLayout textInputLayoutFirstName;
    public final TextInputLayout textInputLayoutLastName;
    public final TextInputLayout textInputLayoutNick;
    public final TextInputLayout textInputLayoutPassword;
    public final TextView textViewRegisterInfo;
    public final LinearLayout topView;
    /**
     * Alias fields: avatar is imageViewAvatar, headerView is topView, privacyText is
     * textViewRegisterInfo and submitButton is registerButton.
     */
    public final ShapeableImageView avatar;
    public final LinearLayout headerView;
    public final TextView privacyText;
    public final MaterialButton submitButton;
    /**
     * The input and layout aliases follow the pairs given at the edit-text fields. For example,
     * firstNameInput is editTextUserName and lastNameLayout is textInputLayoutLastName.
     */
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText firstNameInput;
    public final TextInputLayout firstNameLayout;
    public final TextInputEditText lastNameInput;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText nickInput;
    public final TextInputLayout nickLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;

    /**
     * Takes the root plus the sixteen views found by bind. The fourteen aliases are derived in the
     * body and need no extra lookups.
     */
    public RegisterBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonAcceptPrivacy, @NonNull CheckBox checkBoxPP, @NonNull TextInputEditText editTextUserName, @NonNull TextInputEditText editTextUserSurname, @NonNull TextInputEditText emailEditText, @NonNull ShapeableImageView imageViewAvatar, @NonNull TextInputEditText nickEditText, @NonNull TextInputEditText passwordEditText, @NonNull MaterialButton registerButton, @NonNull TextInputLayout textInputLayoutEmail, @NonNull TextInputLayout textInputLayoutFirstName, @NonNull TextInputLayout textInputLayoutLastName, @NonNull TextInputLayout textInputLayoutNick, @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textViewRegisterInfo, @NonNull LinearLayout topView) {
        this.rootView = rootView;
        this.buttonAcceptPrivacy = buttonAcceptPrivacy;
        this.checkBoxPP = checkBoxPP;
        this.editTextUserName = editTextUserName;
        this.editTextUserSurname = editTextUserSurname;
        this.emailEditText = emailEditText;
        this.imageViewAvatar = imageViewAvatar;
        this.nickEditText = nickEditText;
        this.passwordEditText = passwordEditText;
        this.registerButton = registerButton;
        this.textInputLayoutEmail = textInputLayoutEmail;
        this.textInputLayoutFirstName = textInputLayoutFirstName;
        this.textInputLayoutLastName = textInputLayoutLastName;
        this.textInputLayoutNick = textInputLayoutNick;
        this.textInputLayoutPassword = textInputLayoutPassword;
        this.textViewRegisterInfo = textViewRegisterInfo;
        this.topView = topView;
        // Both names hold one reference, so, for example, an error set on emailLayout with
        // setError shows through textInputLayoutEmail as well.
        this.avatar = imageViewAvatar;
        this.headerView = topView;
        this.privacyText = textViewRegisterInfo;
        this.submitButton = registerButton;
        this.emailInput = emailEditText;
        this.emailLayout = textInputLayoutEmail;
        this.firstNameInput = editTextUserName;
        this.firstNameLayout = textInputLayoutFirstName;
        this.lastNameInput = editTextUserSurname;
        this.lastNameLayout = textInputLayoutLastName;
        this.nickInput = nickEditText;
        this.nickLayout = textInputLayoutNick;
        this.passwordInput = passwordEditText;
        this.passwordLayout = textInputLayoutPassword;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no container layout params and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind gets the ConstraintLayout root instead of the parent.
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id first, so a break leaves it on the failing view. For example, if
        // registerButton is missing, the eight lookups before it succeeded and the seven after it
        // are skipped. The message then names id/registerButton, not submitButton.
        missingId: {
            id = R.id.buttonAcceptPrivacy;
            MaterialButton buttonAcceptPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (buttonAcceptPrivacy == null) {
                break missingId;
            }
            id = R.id.checkBoxPP;
            CheckBox checkBoxPP = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxPP == null) {
                break missingId;
            }
            id = R.id.editTextUserName;
            TextInputEditText editTextUserName = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserName == null) {
                break missingId;
            }
            id = R.id.editTextUserSurname;
            TextInputEditText editTextUserSurname = ViewBindings.findChildViewById(rootView, id);
            if (editTextUserSurname == null) {
                break missingId;
            }
            id = R.id.emailEditText;
            TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }
            id = R.id.imageViewAvatar;
            ShapeableImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageViewAvatar == null) {
                break missingId;
            }
            id = R.id.nickEditText;
            TextInputEditText nickEditText = ViewBindings.findChildViewById(rootView, id);
            if (nickEditText == null) {
                break missingId;
            }
            id = R.id.passwordEditText;
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }
            id = R.id.registerButton;
            MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }
            id = R.id.textInputLayoutEmail;
            TextInputLayout textInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutEmail == null) {
                break missingId;
            }
            id = R.id.textInputLayoutFirstName;
            TextInputLayout textInputLayoutFirstName = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutFirstName == null) {
                break missingId;
            }
            id = R.id.textInputLayoutLastName;
            TextInputLayout textInputLayoutLastName = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutLastName == null) {
                break missingId;
            }
            id = R.id.textInputLayoutNick;
            TextInputLayout textInputLayoutNick = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutNick == null) {
                break missingId;
            }
            id = R.id.textInputLayoutPassword;
            TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutPassword == null) {
                break missingId;
            }
            id = R.id.textViewRegisterInfo;
            TextView textViewRegisterInfo = ViewBindings.findChildViewById(rootView, id);
            if (textViewRegisterInfo == null) {
                break missingId;
            }
            id = R.id.topView;
            LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout. The arguments follow the constructor's order,
            // which matches the lookup order above.
            return new RegisterBinding((ConstraintLayout) rootView, buttonAcceptPrivacy, checkBoxPP, editTextUserName, editTextUserSurname, emailEditText, imageViewAvatar, nickEditText, passwordEditText, registerButton, textInputLayoutEmail, textInputLayoutFirstName, textInputLayoutLastName, textInputLayoutNick, textInputLayoutPassword, textViewRegisterInfo, topView);
        }
        // getResourceName turns the numeric id into its package:id/entry form for the message; the
        // thrown type is NullPointerException.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
