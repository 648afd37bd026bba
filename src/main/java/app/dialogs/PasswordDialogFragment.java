/*
 * Builds a change-password dialog from dialog_change_password and keeps its old and new password
 * fields in public fields that other code can read. The positive button gets a
 * ModeClickListener(1) while the dialog is built. onStart then sets an EmailClickListener, built with mode
 * 6, this fragment and the dialog, on the view at x.q.k.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.callbacks.EmailClickListener;

import pl.mkonferencja.digitaluniversity.R;

public class PasswordDialogFragment extends DialogFragment {

    public interface ChangePasswordCallback {

    }

    public final static int DEFAULT_MODE = 0;

    public ChangePasswordCallback callback;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());

        View body = View.inflate(getActivity(), R.layout.dialog_change_password, null);

        // Both fields are assigned only when c() runs, so they are null before the dialog is
        // built.
        oldPasswordInput = body.findViewById(R.id.editTextOldPassword);
        newPasswordInput = body.findViewById(R.id.editTextNewPassword);

        builder.setTitle(getString(R.string.password_change));
        builder.setView(body);

        builder.setPositiveButton(getString(R.string.change), new SwitchClickListener(1));

        builder.setNegativeButton(getString(R.string.cancel), null);

        return builder.create();
    }

    @Override
    public final void onStart() {
        super.onStart();
        AlertDialog x = (AlertDialog) getDialog();
        if (x != null) {
            // Positive button clicks are handled here instead of by the dialog's own listener.
            Button button = x.getButton(AlertDialog.BUTTON_POSITIVE);
            // Runs on every onStart; a View holds one click listener, so this replaces whatever
            // listener that view had before.
            button.setOnClickListener(new EmailClickListener(6, this, x));
        }
    }
}
