/*
 * Re-enables the triggering view after a wall message request, whichever way it ends. Success
 * marks the activity result as OK and reloads the message. Error code 1014 in the response shows a
 * curfew warning.
 */
package app.ui.callbacks

import android.view.View
import app.network.ResultCallback
import app.util.showMessage
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class WallMessageCallback(private val activity: WallMessageActivity, private val view: View?) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.resultOk = true
        view?.isEnabled = true
        activity.loadMessage()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        view?.isEnabled = true
        // Only code 1014 produces a message. Any other error, or a missing body, just re-enables
        // the view without telling the user.
        if (error.json?.toString()?.contains("1014") == true) {
            val message = activity.conferenceConfig?.getCurfewWarning(activity.applicationContext, 1) ?: ""
            activity.showMessage(message)
        }
    }
}
