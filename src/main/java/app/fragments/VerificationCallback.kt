/*
 * Handles the reply to a phone or email verification request from the auth fragment, hiding
 * progress first. Success opens the password-set dialog for the same type and value. Errors pick a
 * message by checking codes in order, with phone for type 1 and email for any other type. Code 992
 * opens that dialog instead.
 */
package app.fragments

import app.network.ResultCallback
import app.util.LinkOpener
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class VerificationCallback(
    val owner: AuthFragment,
    val type: Int,
    val value: String
) : ResultCallback<JSONObject> {

    override fun onSuccess(response: JSONObject?) {
        owner.apply {
            hideProgress()

            showPasswordSetDialog(type, value)
        }
    }

    override fun onError(response: ApiResponse) {
        owner.apply {
            hideProgress()

            // Qualified so the callback's own fields are used, not same-named fragment members
            // inside owner.apply.
            val type = this@VerificationCallback.type
            val value = this@VerificationCallback.value
            val code = response.code

            if (this@VerificationCallback.type == 1) { //phone number
                var ref = getString(R.string.error)

                // Code 0 takes priority over any error code; unmatched codes keep the generic
                // error.
                if (code == 0) {
                    ref = getString(R.string.error_connection)
                } else if (response.hasErrorCode(980)) {
                    ref = getString(R.string.error_invalid_phone_number)
                } else if (response.hasErrorCode(992)) {
                    showPasswordSetDialog(type, value)
                    return
                } else if (response.hasErrorCode(922)) {
                    ref = getString(R.string.error_no_phone_in_system)
                }

                LinkOpener.showMessage(this, ref)
            } else {//email
                var ref = getString(R.string.error)

                if (code == 0) {
                    ref = getString(R.string.error_connection)
                } else if (response.hasErrorCode(992)) {
                    showPasswordSetDialog(type, value)
                    return
                } else if (response.hasErrorCode(922)) {
                    ref = getString(R.string.error_email_not_exists)
                }

                LinkOpener.showMessage(this, ref)
            }
        }
    }
}
