/*
 * Reacts to the outcome of a sign-in request made from the AuthFragment. On success it logs the
 * event, and for phone-based logins it checks the security code with the server before asking the
 * screen for a code. A data reply offers event registration in a yes/no dialog, and every error
 * becomes one user-facing message.
 */
package app.fragments

import app.util.JsonUtils
import android.text.TextUtils
import app.network.AuthCallback
import app.network.ResultCallback
import app.network.UserApi
import app.network.AuthToken
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.LinkOpener
import java.util.regex.Pattern

internal class LoginTask2(private val email: String?, private val usesPhone: Boolean, private val api: UserApi, private val eventId: String?, private val screen: AuthFragment, private val phone: String?) : AuthCallback {

    override fun onSuccess(session: AuthToken) {
        MKApp.instance!!.logManager.logEvent(11, 5, 0, 0)
        if (TextUtils.isEmpty(email) && usesPhone) {
            // With no email, the screen's access token is sent with its dashes removed, so "12-34"
            // becomes "1234".
            api.checkSecurityCode(eventId, screen.accessToken?.replace("-", ""), object : ResultCallback<JSONObject?> {
                override fun onSuccess(body: JSONObject?) {
                    screen.requestCode()
                }

                // A failed check closes progress, shows the error and calls launchCoroutine on the
                // screen, the same handling as the email branch below.
                override fun onError(error: ApiManager.ApiResponse) {
                    screen.dismissProgress()
                    screen.showError(error)
                    screen.launchCoroutine()
                }
            })
        } else if (!TextUtils.isEmpty(email) && usesPhone) {
            api.checkSecurityCodeForType(eventId, email, object : ResultCallback<JSONObject?> {
                override fun onSuccess(body: JSONObject?) {
                    screen.requestCode()
                }

                override fun onError(error: ApiManager.ApiResponse) {
                    screen.dismissProgress()
                    screen.showError(error)
                    screen.launchCoroutine()
                }
            })
        } else {
            screen.requestCode()
        }
    }

    override fun onData(`object`: JSONObject) {
        screen.dismissProgress()
        // Falls back to the register-to-event text when the reply has no message or an empty one.
        var message = JsonUtils.getString("message", `object`)
        if (TextUtils.isEmpty(message)) message = screen.getString(R.string.register_account_to_event)
        LinkOpener.showDialog(screen, null, message, screen.getString(R.string.no), screen.getString(R.string.yes), LoginTask(screen), ShowSettingsAction(screen))
    }

    override fun onError(error: ApiManager.ApiResponse) {
        screen.dismissProgress()
        var errorMessage = screen.getString(R.string.error)
        // The checks run in order and the first match wins. Code 0 means no connection, 429 a
        // temporary block, error codes 903 or 901 access denied, and a message of exactly "Bad
        // credentials" a credentials error. Anything else keeps the generic text.
        if (error.code == 0) {
            errorMessage = screen.getString(R.string.error_connection)
        } else if (error.code == 429) {
            errorMessage = screen.getString(R.string.error_account_timly_blocked)
        } else if (error.hasErrorCode(903) || error.hasErrorCode(901)) {
            screen.launchCoroutine()
            errorMessage = screen.getString(R.string.error_access_denied)
        } else if (TextUtils.equals(error.message, "Bad credentials")) {
            // The phone wording is chosen only when phone matches a number such as "+1 (555)
            // 123-4567" or "555.123.4567"; a value like "12345" gets the plain credentials text.
            errorMessage = if (phone != null && Pattern.compile("^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{3})[- .]?\\d{3}[- .]?\\d{4}$").matcher(phone).find()) screen.getString(R.string.error_incorrect_credentials2) else screen.getString(R.string.error_incorrect_credentials)
        }
        LinkOpener.showMessage(screen, errorMessage)
    }


}
