/*
 * Reports a password change on UserActivity. Success shows a toast, hides progress and logs out
 * through the given UserApi; errors hide progress and show an alert chosen from the response JSON.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import app.network.UserApi
import app.util.showAlert
import app.util.showToast
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class PasswordChangeCallback2(
    private val activity: UserActivity,
    private val apiClient: UserApi
) : ResultCallback<JSONObject> {
    override fun onSuccess(value: JSONObject?) {
        val message = activity.getString(R.string.password_changed)
        showToast(activity, message)
        activity.hideProgress()

        apiClient.logout(0)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()

        val json = error.json
        // Branch order matters: a body containing 990 anywhere in its text gets the
        // invalid-old-password alert, any other body gets the generic error, and no body gets the
        // connection error.
        if (json != null && json.toString().contains("990")) {
            val message = activity.getString(R.string.error_invalid_old_password)
            showAlert(activity, message)
        } else if (json != null) {
            val message = activity.getString(R.string.error)
            showAlert(activity, message)
        } else {
            val message = activity.getString(R.string.error_connection)
            showAlert(activity, message)
        }
    }
}
