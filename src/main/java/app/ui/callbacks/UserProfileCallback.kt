/*
 * Handles the result of saving the user profile in UserActivity. Both outcomes hide progress
 * first, and success also hides the save button, informs the user and broadcasts
 * ACTION_PROFILE_STATUS_CHANGED.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.network.ResultCallback
import app.util.StringUtils

/**
 * Callback for user profile save operation.
 */
internal class UserProfileCallback(private val activity: UserActivity) : ResultCallback<JSONObject?> {
    override fun onSuccess(result: JSONObject?) {
        activity.hideProgress()
        activity.binding.saveButton.visibility = View.GONE
        val string = activity.getString(R.string.alert_user_data_changed)
        StringUtils.showInfo(activity, string)
        // Goes through LocalBroadcastManager, so only receivers registered inside this app hear of
        // the change.
        LocalBroadcastManager.getInstance(activity.applicationContext).sendBroadcast(Intent("ACTION_PROFILE_STATUS_CHANGED"))
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        // A JSON body means the server answered, so a generic error is shown; otherwise it is
        // treated as a connection failure.
        if (error.json != null) {
            val text = activity.getString(R.string.error)
            StringUtils.showAlert(activity, text)
        } else {
            val text = activity.getString(R.string.error_connection)
            StringUtils.showAlert(activity, text)
        }
    }
}
