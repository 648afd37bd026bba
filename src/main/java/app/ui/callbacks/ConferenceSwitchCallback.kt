/*
 * Listener for a conference switch request made from the splash screen. On success it starts the
 * switch in a coroutine. On error it either retries or reports a connection problem. A grouped
 * result schedules tag handling on the activity's handler.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.model2.ConferenceGroup
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ActivityDataListener
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class ConferenceSwitchCallback(private val conferenceId: String, private val activity: SplashActivity) :
        ActivityDataListener {

    override fun onSuccess(result: JSONObject) {
        val response = result as JSONObject
        // Runs the conference switch in the activity's lifecycle scope.
        activity.lifecycleScope.launch {
            activity.initConferenceSwitch(conferenceId)
        }
    }

    override fun onError(error: ApiResponse) {
        // The match is a plain substring search of the whole error JSON text. "901" anywhere in it
        // triggers a retry. An error with no JSON body, or any other error, shows the connection
        // error instead.
        if (error.getJson() != null && error.getJson().toString().contains("901")) {
            SplashActivity.retryConferenceSwitch(conferenceId, activity)
        } else {
            activity.showConnectionError()
        }
    }

    override fun onResult(conferenceGroup: ConferenceGroup) {
        // TagsCallback runs as a Runnable 500 ms later on the activity's handler thread, not
        // immediately.
        activity.handler.postDelayed(TagsCallback(activity, conferenceGroup), 500)
    }
}
