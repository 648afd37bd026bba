/*
 * Asks for a new password twice in a dialog titled as a required change, with Change and Logout
 * actions. The Logout button calls onLogout. In onStart, the Change button's click handling is
 * replaced with a listener object that gets this dialog. onPasswordChange does nothing until a
 * caller sets it.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import app.ui.dispatch.ClickDispatcher
import pl.mkonferencja.digitaluniversity.R

class ChangePasswordDialog : DialogFragment() {
    var onLogout: () -> Unit = LogoutDefaultAction
    var onPasswordChange: (String) -> Unit = PasswordChangeCallback

    // Views
    var dialogView: View? = null
    var newPasswordInput: TextInputEditText? = null
    var confirmPasswordInput: TextInputEditText? = null

    object PasswordChangeCallback : (String) -> Unit {
        override fun invoke(password: String) {
        }
    }

    object LogoutDefaultAction : () -> Unit {
        override fun invoke() {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireActivity())
        dialogView = View.inflate(activity, R.layout.dialog_force_change_password, null)
        newPasswordInput = dialogView?.findViewById(R.id.editTextPassword)
        confirmPasswordInput = dialogView?.findViewById(R.id.editTextPassword2)

        builder.setTitle(getString(R.string.password_change_required))
        builder.setView(dialogView)
        builder.setPositiveButton(getString(R.string.change), SwitchClickListener(2))
        builder.setNegativeButton(getString(R.string.logout)) { _, _ -> onLogout() }

        return builder.create()
    }

    override fun onStart() {
        super.onStart()

        // This runs after super.onStart, which shows the dialog, so the positive button exists
        // here. Setting its click listener directly replaces the builder's listener and the alert
        // dialog's automatic dismiss on that button.
        val d = dialog as AlertDialog?
        if (d != null) {
            d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(14, this))
        }
    }

    companion object {
    }


}
