/*
 * Handles the user-data request result on UserActivity, always hiding progress first. On success
 * it reloads tags and shows their count in the header. On failure a missing JSON body is reported
 * as a connection error, and any body as a generic error.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class UserDataCallback(private val activity: UserActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.hideProgress()
        activity.loadTags()

        // The tag count fills the format argument; if tags is null, null is passed in its place.
        val headerText = activity.getString(R.string.active_tags, activity.tags?.length())
        activity.binding.headerText.text = headerText
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()

        // No JSON body means no server response was parsed, so a connection message is shown
        // instead.
        if (error.json == null) {
            val msg = activity.getString(R.string.error_connection)
            StringUtils.showMessage(activity, msg)
        } else {
            val msg2 = activity.getString(R.string.error)
            StringUtils.showMessage(activity, msg2)
        }
    }
}
