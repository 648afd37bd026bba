/*
 * Shows UserActivity's data-changed alert when a request finishes, whether it succeeded or failed;
 * both the response value and the error are ignored.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class UserLogoutCallback(private val activity: UserActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(value: JSONObject?) {
        UserActivity.showDataChangedAlert(activity)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        UserActivity.showDataChangedAlert(activity)
    }
}
