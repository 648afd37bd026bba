/*
 * Shows the outcome of a password change on the given AuthFragment. Both callbacks first hide the
 * progress indicator, then show either a password-changed alert or an error chosen from the
 * response code.
 */
package app.fragments

import app.util.LinkOpener
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import app.network.ResultCallback

class VerificationAlertSolver(val decoded: AuthFragment) : ResultCallback<Any?> {
    override fun onSuccess(`object`: Any?) {
        `object` as JSONObject?
        decoded.dismissProgress()

        val passwordSuccess = decoded.getString(R.string.password_changed)
        LinkOpener.showAlert(
                decoded,
                passwordSuccess,
                null,
                null)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        decoded.dismissProgress()

        val failedMessage: String
        // A code of 0 gets the connection message. Otherwise the codes 994 and 993 are tested in
        // that order, and anything else falls back to the generic error text.
        if (error.code == 0) {
            failedMessage = decoded.getString(R.string.error_connection)
        } else if (error.hasErrorCode(994)) {
            failedMessage = decoded.getString(R.string.error_code_invalid)
        } else if (error.hasErrorCode(993)) {
            failedMessage = decoded.getString(R.string.error_password_reset_blocked)
        } else {
            failedMessage = decoded.getString(R.string.error)
        }

        LinkOpener.showError(decoded, failedMessage, null)
    }
}
