/*
 * Handles the reply to saving user data. On success it submits profile actions with a
 * UserActivityCallback, which continues the chain toward the participant fetch. On error it hides
 * the progress and explains the failure in a message dialog.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import app.network.UserApi
import app.util.StringUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Callback zapisu danych użytkownika.
 * Przy błędzie pokazuje informację o zajętym nicku albo o błędzie połączenia.
 */
class LoginCallback(private val activity: UserActivity,
                        private val loginManager: UserApi) : ResultCallback<JSONObject> {

    override fun onSuccess(json: JSONObject) {
        loginManager.submitProfileActions(UserActivityCallback(activity))
    }

    override fun onError(response: ApiManager.ApiResponse) {
        activity.hideProgress()

        val json = response.json
        // A taken nick is detected only when the raw JSON text contains both "nick" and "953". Any
        // other error, or a reply without JSON, is shown as a connection error.
        if (json != null && json.toString().contains("nick") && json.toString().contains("953")) {
            val text = activity.getString(R.string.error_nick_used)
            StringUtils.showMessageDialog(activity, text)
        } else {
            val connection = activity.getString(R.string.error_connection)
            StringUtils.showMessageDialog(activity, connection)
        }
    }

}
