/*
 * Handles the result of a registration request for the given email. Both paths dismiss the
 * progress indicator first. On success, an info dialog is shown, and dismissing it runs
 * NotifyListenerAction with the fragment and email. On error, one message is chosen from the
 * response and shown in a message dialog.
 */
package app.fragments

import app.util.showAlertDialog
import app.util.showMessageDialog
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

class RegistrationCallback(private val fragment: RegisterFragment, private val email: String) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject) {
        fragment.dismissProgress()
        fragment.showAlertDialog(
            title = fragment.getString(R.string.info),
            message = fragment.getString(R.string.message_registration_succeced, email),
            view = null,
            text = fragment.getString(R.string.ok),
            onDismiss = NotifyListenerAction(fragment, email)
        )
    }

    override fun onError(errorResponse: ApiManager.ApiResponse) {
        fragment.dismissProgress()
        var message = fragment.getString(R.string.error)
        // The first matching check wins. Code 0 is treated as a connection failure before any
        // field error is checked. For example, an email field error 953 gives the email-used
        // message even if nick also carries 953. A response that matches nothing keeps the generic
        // error text.
        if (errorResponse.code == 0) {
            message = fragment.getString(R.string.error_connection)
        } else if (errorResponse.hasFieldError("email", 950)) {
            message = fragment.getString(R.string.error_email_not_exists)
        } else if (errorResponse.hasFieldError("email", 953)) {
            message = fragment.getString(R.string.error_email_used)
        } else if (errorResponse.hasFieldError("nick", 953)) {
            message = fragment.getString(R.string.error_nick_used)
        } else if (errorResponse.hasErrorCode(1009)) {
            message = fragment.getString(R.string.error_register_not_allowed)
        }
        fragment.showMessageDialog(message)
    }
}
