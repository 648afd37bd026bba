/*
 * Finishes a message send on WallMessageActivity. Both outcomes clear hasPendingChange and bring
 * back the enabled send button in place of the progress view. Success also empties the input, sets
 * resultOk and isDirty, and reloads comments, while failure shows an alert picked from the error
 * JSON.
 */
package app.ui.callbacks

import android.view.View
import org.json.JSONObject
import app.network.ResultCallback
import app.util.showAlert
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class WallMessageCallback3(private val activity: WallMessageActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(value: JSONObject?) {
        activity.hasPendingChange = false
        activity.binding.sendButton.isEnabled = true
        activity.binding.sendButton.visibility = View.VISIBLE
        activity.binding.sendProgress.visibility = View.INVISIBLE
        activity.binding.messageInput.setText(null)
        activity.resultOk = true
        activity.isDirty = true
        activity.reloadComments()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hasPendingChange = false
        activity.binding.sendButton.isEnabled = true
        activity.binding.sendButton.visibility = View.VISIBLE
        activity.binding.sendProgress.visibility = View.INVISIBLE

        // No JSON gives the connection alert. Otherwise the text is searched for 1014, 952, 1008
        // and 922 in that order, the first match wins, and anything else gets the generic error.
        val json = error.json
        if (json == null) {
            showAlert(activity, activity.getString(R.string.error_connection))
        } else if (json.toString().contains("1014")) {
            val config = activity.conferenceConfig
            // Without a conference config the alert is shown with an empty message.
            val alertMessage = if (config != null) {
                config.getCurfewWarning(activity.applicationContext, 1)
            } else ""

            showAlert(activity, alertMessage)
        } else if (json.toString().contains("952")) {
            val message = activity.getString(R.string.error_connection)
            showAlert(activity, message)
        } else if (json.toString().contains("1008")) {
            val message = activity.getString(R.string.error_user_private)
            showAlert(activity, message)
        } else if (json.toString().contains("922")) {
            val message = activity.getString(R.string.error_wall_message_deleted)
            showAlert(activity, message)
        } else {
            val message = activity.getString(R.string.error)
            showAlert(activity, message)
        }
    }
}
