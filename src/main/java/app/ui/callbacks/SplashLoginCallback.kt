/*
 * Handles a conference login reply on the splash screen. On success, conference setup runs in a
 * coroutine tied to the activity's lifecycle. On failure, the loader is hidden and the error goes
 * to one of three handlers.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import app.network.ResultCallback
import kotlinx.coroutines.launch
import app.model2.Conference
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class SplashLoginCallback(private val activity: SplashActivity, private val item: Conference) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.hideLoader()
        activity.lifecycleScope.launch {
            activity.startInitConference(item, false)
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideLoader()
        // Only a 403 that comes with a body counts as a refusal. Conference types 4 and 5 treat it
        // as a rejected login, other types as forbidden, and any other error as a connection
        // problem.
        if (error.json != null && (error.statusCode == 403)) {
            if (item.type == 4 || item.type == 5) SplashActivity.handleLoginRejected(activity)
            else {
                SplashActivity.handleForbidden(activity)
            }
        } else {
            SplashActivity.handleConnectionError(activity)
        }
    }
}
