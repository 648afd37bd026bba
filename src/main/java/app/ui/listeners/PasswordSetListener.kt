package app.ui.listeners

import app.dialogs.ResetPasswordDialog
import app.fragments.AuthFragment
import app.handlers.ResetPasswordHandler

/**
 * Run when the "code sent" message is confirmed: asks for the code and the new password, which
 * the dialog sends for [value] of [type] (0 e-mail, 1 phone).
 */
class PasswordSetListener(private val fragment: AuthFragment, private val type: Int, private val value: String) : () -> Unit {
    override fun invoke() {
        val dialog = ResetPasswordDialog()
        dialog.callback = ResetPasswordHandler(fragment, value, type)
        dialog.show(fragment.parentFragmentManager, "ResetPasswordDialog")
    }
}
