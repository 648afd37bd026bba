/*
 * Builds a reset-password dialog from dialog_reset_password, keeps its three password fields in
 * public fields, and stores message in params.f before the view is set. The positive button gets a
 * ModeClickListener(3) while the dialog is built. onStart then sets a ClickDispatcher, built with
 * mode 6, this fragment and the dialog, on the view at x.q.k.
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

import app.ui.callbacks.ClickRouter;

import pl.mkonferencja.digitaluniversity.R;

public class ResetPasswordDialog extends DialogFragment {

    public interface ResetPasswordCallback {
    }

    public final static int DEFAULT_ID = 0;

    public ResetPasswordCallback callback;
    public String message;

    public EditText oldPassword;
    public EditText newPassword;
    public EditText confirmPassword;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());

        View body = View.inflate(getActivity(), R.layout.dialog_reset_password, null);

        // The three fields are filled only when c() runs, so they are null before the dialog is
        // built.
        oldPassword = body.findViewById(R.id.editTextPassword1);
        newPassword = body.findViewById(R.id.editTextPassword2);
        confirmPassword = body.findViewById(R.id.editTextPassword3);

        // message is read when the dialog is built, so it must be assigned before then.
        builder.setMessage(message);

        builder.setView(body);

        builder.setPositiveButton(getString(R.string.change),
                new SwitchClickListener(3));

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
            button.setOnClickListener(new ClickRouter(6, this, x));
        }
    }

}
