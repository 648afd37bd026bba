/*
 * Holds the submit button and the username and password inputs of a form, exactly as passed to the
 * constructor. The class has neither an inflate method nor a root field.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class LoginFormBinding {
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TextInputEditText usernameInput;

    @NonNull
    public final TextInputEditText passwordInput;

    public LoginFormBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton submitButton, @NonNull TextInputEditText usernameInput, @NonNull TextInputEditText passwordInput) {
        this.submitButton = submitButton;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
    }
}
