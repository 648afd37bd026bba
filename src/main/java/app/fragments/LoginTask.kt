/*
 * Shows the login progress message, then sends an empty JSON user update reported through
 * ErrorMessageCallback.
 */
package app.fragments

import app.network.UserApi
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R

class LoginTask(val fragment: AuthFragment) : () -> Unit {
    override fun invoke() {
        fragment.showProgress(fragment.getString(R.string.login_loader))
        UserApi(fragment.activity).updateUser(JSONObject(), ErrorMessageCallback(fragment))
    }
}
