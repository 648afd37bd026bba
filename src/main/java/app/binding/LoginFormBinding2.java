/*
 * Gives typed access to the fragment_login views. bind looks up fourteen required views in a fixed
 * order and either throws, naming the first absent id, or passes all fourteen to the constructor.
 * The constructor stores them and then fills twelve more fields that are only second names for
 * those same views. inflate leads into bind, and getRoot returns the ScrollView root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import pl.mkonferencja.digitaluniversity.R;

public final class LoginFormBinding2 {
    public final ScrollView rootView;
    public final TextInputEditText accessCodeEditText;
    public final MaterialButton buttonPassword;
    public final MaterialButton buttonRegCheckBox;
    public final MaterialButton buttonResendEmail;
    public final MaterialButton buttonSignUp;
    public final MaterialCardView cardViewRegister;
    public final CheckBox checkBoxConfirm;
    public final TextInputEditText emailEditText;
    public final TextInputEditText passwordEditText;
    public final TextInputLayout textInputLayoutAccessCode;
    public final TextInputLayout textInputLayoutEmail;
    public final TextInputLayout textInputLayoutPassword;
    public final TextView textViewLoginTitle;
    /**
     * Looked up last in bind, after textViewLoginTitle, so a layout missing both reports
     * textViewLoginTitle.
     */
    public final MaterialButton buttonSignIn;
    /**
     * This field and every field below are second references to views above; none has its own
     * lookup. So once construction succeeds, none is null, and each mirrors the field it copies.
     */
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    /**
     * actionButton is the same object as buttonSignIn, so a click listener set on one is set on
     * the other.
     */
    public final MaterialButton actionButton;
    public final TextInputEditText loginInput;
    public final TextInputLayout loginLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText codeInput;
    public final TextInputLayout codeLayout;
    /**
     * phoneInput and phoneLayout point at the email input and its layout, not at separate views;
     * for example, setting text through phoneInput changes what emailEditText shows.
     */
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    /**
     * The fourth extra name for emailEditText, after emailInput, loginInput and phoneInput.
     */
    public final TextInputEditText emailText;

    public LoginFormBinding2(@NonNull ScrollView rootView, @NonNull TextInputEditText accessCodeEditText, @NonNull MaterialButton buttonPassword, @NonNull MaterialButton buttonRegCheckBox, @NonNull MaterialButton buttonResendEmail, @NonNull MaterialButton buttonSignUp, @NonNull MaterialCardView cardViewRegister, @NonNull CheckBox checkBoxConfirm, @NonNull TextInputEditText emailEditText, @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout textInputLayoutAccessCode, @NonNull TextInputLayout textInputLayoutEmail, @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textViewLoginTitle, @NonNull MaterialButton buttonSignIn) {
        this.rootView = rootView;
        this.accessCodeEditText = accessCodeEditText;
        this.buttonPassword = buttonPassword;
        this.buttonRegCheckBox = buttonRegCheckBox;
        this.buttonResendEmail = buttonResendEmail;
        this.buttonSignUp = buttonSignUp;
        this.cardViewRegister = cardViewRegister;
        this.checkBoxConfirm = checkBoxConfirm;
        this.emailEditText = emailEditText;
        this.passwordEditText = passwordEditText;
        this.textInputLayoutAccessCode = textInputLayoutAccessCode;
        this.textInputLayoutEmail = textInputLayoutEmail;
        this.textInputLayoutPassword = textInputLayoutPassword;
        this.textViewLoginTitle = textViewLoginTitle;
        this.buttonSignIn = buttonSignIn;
        // The aliases are copied from the constructor parameters, so they always match the fields
        // set just above, even when a caller builds an instance without bind.
        this.emailInput = emailEditText;
        this.emailLayout = textInputLayoutEmail;
        this.actionButton = buttonSignIn;
        this.loginInput = emailEditText;
        this.loginLayout = textInputLayoutEmail;
        this.passwordInput = passwordEditText;
        this.passwordLayout = textInputLayoutPassword;
        // codeInput and codeLayout pair the access-code input with its own layout, unlike the
        // phone pair that reuses the email views.
        this.codeInput = accessCodeEditText;
        this.codeLayout = textInputLayoutAccessCode;
        this.phoneInput = emailEditText;
        this.phoneLayout = textInputLayoutEmail;
        this.emailText = emailEditText;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginFormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; parent only provides layout params, and a true
        // attachToParent relies on a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFormBinding2 bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each of the fourteen lookups, so a break leaves it on the
        // missing one. For example, if the first seven views exist but emailEditText does not, the
        // message names emailEditText and the remaining six lookups are skipped.
        missingId: {
            id = R.id.accessCodeEditText;
            TextInputEditText accessCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (accessCodeEditText == null) {
                break missingId;
            }
            id = R.id.buttonPassword;
            MaterialButton buttonPassword = ViewBindings.findChildViewById(rootView, id);
            if (buttonPassword == null) {
                break missingId;
            }
            id = R.id.buttonRegCheckBox;
            MaterialButton buttonRegCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (buttonRegCheckBox == null) {
                break missingId;
            }
            id = R.id.buttonResendEmail;
            MaterialButton buttonResendEmail = ViewBindings.findChildViewById(rootView, id);
            if (buttonResendEmail == null) {
                break missingId;
            }
            id = R.id.buttonSignUp;
            MaterialButton buttonSignUp = ViewBindings.findChildViewById(rootView, id);
            if (buttonSignUp == null) {
                break missingId;
            }
            id = R.id.cardViewRegister;
            MaterialCardView cardViewRegister = ViewBindings.findChildViewById(rootView, id);
            if (cardViewRegister == null) {
                break missingId;
            }
            id = R.id.checkBoxConfirm;
            CheckBox checkBoxConfirm = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxConfirm == null) {
                break missingId;
            }
            // This one view backs five fields: emailEditText, emailInput, loginInput, phoneInput
            // and emailText.
            id = R.id.emailEditText;
            TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }
            id = R.id.passwordEditText;
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }
            id = R.id.textInputLayoutAccessCode;
            TextInputLayout textInputLayoutAccessCode = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutAccessCode == null) {
                break missingId;
            }
            // This layout backs four fields: textInputLayoutEmail, emailLayout, loginLayout and
            // phoneLayout.
            id = R.id.textInputLayoutEmail;
            TextInputLayout textInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutEmail == null) {
                break missingId;
            }
            id = R.id.textInputLayoutPassword;
            TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutPassword == null) {
                break missingId;
            }
            id = R.id.textViewLoginTitle;
            TextView textViewLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewLoginTitle == null) {
                break missingId;
            }
            id = R.id.buttonSignIn;
            MaterialButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
            if (buttonSignIn == null) {
                break missingId;
            }
            // The cast requires a ScrollView root; any other root type throws ClassCastException
            // here instead of the NullPointerException path.
            return new LoginFormBinding2((ScrollView) rootView, accessCodeEditText, buttonPassword, buttonRegCheckBox, buttonResendEmail, buttonSignUp, cardViewRegister, checkBoxConfirm, emailEditText, passwordEditText, textInputLayoutAccessCode, textInputLayoutEmail, textInputLayoutPassword, textViewLoginTitle, buttonSignIn);
        }
        // The message carries the full package:type/entry name that getResourceName resolves from
        // the failing id.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
