/*
 * Handles the splash screen's server reply. Success opens the activity's conference, which must be
 * non-null. Failure hides the loader, shows an alert chosen from error codes in the response text,
 * and then treats the login as rejected.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.showAlert
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class SplashCallback(private val activity: SplashActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        SplashActivity.openConference(activity, activity.conference!!)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideLoader()
        // 1009 maps to access denied and 1018 to an incorrect code. A missing body or any other
        // code falls back to the connection error text.
        error.json?.toString()?.let {
            when {
                it.contains("1009") -> activity.showAlert(activity.getString(R.string.error_access_denied))
                it.contains("1018") -> activity.showAlert(activity.getString(R.string.error_incorrect_code))
                else -> activity.showAlert(activity.getString(R.string.error_connection))
            }
        } ?: activity.showAlert(activity.getString(R.string.error_connection))
        SplashActivity.handleLoginRejected(activity)
    }
}
