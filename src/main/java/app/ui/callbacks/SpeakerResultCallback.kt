/*
 * Hides progress and opens the meeting from SpeakerActivity whatever the request's outcome, so
 * success and error lead to the same screen.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class SpeakerResultCallback(private val activity: SpeakerActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(value: JSONObject?) {
        activity.hideProgress()
        SpeakerActivity.openMeeting(activity)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        SpeakerActivity.openMeeting(activity)
    }
}
