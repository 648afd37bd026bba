/*
 * Finishes a logout once device unregistration returns. Success and error both dismiss the
 * progress dialog and then call logout(0), so a failed unregistration never stops the logout.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.network.UserApi
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class LogoutCallback (val activity: EventSwitcherActivity, val apiClient: UserApi) : ResultCallback<JSONObject> {
    override fun onSuccess(results: JSONObject?) {
        results as JSONObject?
        activity.dismissDialog()

        apiClient.logout(0)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.dismissDialog()

        apiClient.logout(0)
    }
}
