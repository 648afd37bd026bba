/*
 * Reports the outcome of a resend-email request on the AuthFragment, showing a confirmation on
 * success and, on failure, a message chosen from the response's code and error codes, with
 * progress hidden in both cases.
 */
package app.fragments

import org.json.JSONObject
import app.util.LinkOpener
import app.network.ResultCallback
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.mkonferencja.digitaluniversity.R

class ResendEmailListener(private val authFragment: AuthFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        LinkOpener.showInfo(
            authFragment,
            authFragment.getString(R.string.email_resend),
        )
        authFragment.hideProgress()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        var errorMsg: String = authFragment.getString(R.string.error)
        // Code 0 wins first, then 921, then 991; for example a response holding both 921 and 991
        // shows the resend-error text, and any other code shows the generic error.
        if (error.code == 0) {
            errorMsg = authFragment.getString(R.string.error_connection)
        } else if (error.hasErrorCode(921)) {
            errorMsg = authFragment.getString(R.string.email_resend_error)
        } else if (error.hasErrorCode(991)) {
            errorMsg = authFragment.getString(R.string.email_account_is_active)
        }
        authFragment.hideProgress()
        LinkOpener.showMessage(authFragment, errorMsg)
    }
}
