/*
 * Hides the progress indicator and opens the meeting screen on both success and error of the
 * profile request, so either outcome leads to the same screen.
 */
package app.ui.callbacks

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiManager

internal class ProfileResponseCallback(private val activity: ProfileActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.hideProgress()
        ProfileActivity.openMeeting(activity)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        ProfileActivity.openMeeting(activity)
    }
}
