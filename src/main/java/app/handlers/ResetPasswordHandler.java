package app.handlers;

import androidx.fragment.app.Fragment;

import app.dialogs.ResetPasswordDialog;

/**
 * The reset-password dialog's callback: the screen that asked for the code, the e-mail or phone
 * number the code went to, and its type (0 e-mail, 1 phone).
 */
public final class ResetPasswordHandler implements ResetPasswordDialog.ResetPasswordCallback {
    public final Fragment fragment;
    public final String value;
    public final int type;

    public ResetPasswordHandler(Fragment fragment, String value, int type) {
        this.fragment = fragment;
        this.value = value;
        this.type = type;
    }
}
