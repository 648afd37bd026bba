/*
 * Result handler for saving the user's profile from the main activity. On success it sets the
 * askForPublicProfile preference, hides the loader, shows a confirmation toast and opens the
 * stored destination module. On error it hides the loader and shows a dialog.
 */
package app.ui.callbacks

import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import app.model2.MenuItem2
import app.network.ResultCallback
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse
import app.util.StringUtils

class ProfileSaveCallback : ResultCallback<JSONObject> {

    private val activity: MainActivity
    private val destination: MenuItem2?

    constructor(activity: MainActivity, destination: MenuItem2?) {
        this.activity = activity
        this.destination = destination
    }

    override fun onSuccess(result: JSONObject?) {
        val response = result as JSONObject
        // If conferenceConfig() returns null, the preference is skipped but the rest of the
        // success path still runs.
        activity.conferenceConfig()?.setBooleanPref("askForPublicProfile", true)
        activity.hideLoading()
        StringUtils.showToast(activity, activity.getString(R.string.alert_user_data_changed))
        // destination may be null; it is passed to openModule unchanged.
        activity.openModule(destination, true, true)
    }

    override fun onError(error: ApiResponse) {
        activity.hideLoading()
        // A JSON error body means the server answered, so the generic error is shown. No body is
        // reported as a connection error.
        if (error.getJson() != null) {
            StringUtils.showDialog(activity, activity.getString(R.string.error))
        } else {
            StringUtils.showDialog(activity, activity.getString(R.string.error_connection))
        }
    }
}
