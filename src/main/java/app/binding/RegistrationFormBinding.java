/*
 * Holds final references to a registration form's views: three buttons, an agreement checkbox,
 * four text inputs, an avatar image and a country spinner. There is no inflate step; a caller
 * finds the views and passes them to the constructor, which stores them unchanged.
 */
package app.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import pl.elnobex.mkonferencja.view.SpinnerEditText;

public final class RegistrationFormBinding {
    public final Button backButton;

    /**
     * Only this button is a MaterialButton; backButton and skipButton are plain Buttons.
     */
    public final MaterialButton nextButton;

    public final Button skipButton;

    public final CheckBox agreeCheckBox;

    public final TextInputEditText firstNameInput;

    public final TextInputEditText lastNameInput;

    public final EditText phoneInput;

    public final EditText emailEdit;

    public final ImageView avatarImage;

    public final SpinnerEditText countrySpinner;

    /**
     * Arguments map one to one onto the fields in declaration order, so any change to the
     * parameter order must be matched at every call site.
     */
    public RegistrationFormBinding(RelativeLayout root, Button backButton, MaterialButton nextButton,
                                   Button skipButton, CheckBox agreeCheckBox, TextInputEditText firstNameInput,
                                   TextInputEditText lastNameInput, EditText phoneInput, EditText emailEdit,
                                   ImageView avatarImage, SpinnerEditText countrySpinner) {
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.skipButton = skipButton;
        this.agreeCheckBox = agreeCheckBox;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.phoneInput = phoneInput;
        this.emailEdit = emailEdit;
        this.avatarImage = avatarImage;
        this.countrySpinner = countrySpinner;
    }
}
