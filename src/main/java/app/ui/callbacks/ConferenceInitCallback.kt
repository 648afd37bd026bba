/*
 * Callback that continues conference setup once the sync finishes. Both success and error call the
 * activity's initConference with the same conference and reload flag, so the sync outcome does not
 * change what happens next.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.model2.Conference
import app.network.ResultCallback
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class ConferenceInitCallback(private val activity: SplashActivity, private val conferenceInfo: Conference, private val reload: Boolean) : ResultCallback<Any> {
    override fun onSuccess(result: Any) {
        val response = result as JSONObject
        activity.initConference(conferenceInfo, reload)
    }

    override fun onError(error: ApiResponse) {
        activity.initConference(conferenceInfo, reload)
    }
}
