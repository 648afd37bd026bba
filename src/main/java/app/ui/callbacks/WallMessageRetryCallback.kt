/*
 * Handles the reply to a retried wall message send. Success hides progress and updates the message
 * at its list index in a lifecycle-bound coroutine. Failure hides progress and shows a connection
 * or generic error alert.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import app.network.ResultCallback
import app.util.showAlert
import kotlinx.coroutines.launch
import app.model2.WallMessage
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class WallMessageRetryCallback(private val activity: WallMessageActivity, private val message: WallMessage, private val index: Int) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.hideProgress()
        activity.lifecycleScope.launch {
            // index and message are the values given when the retry was created, so the entry at
            // that position is the one changed.
            changeWallMessage(index, message, activity)
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        // A missing body is treated as a connection failure, and any body as a general error.
        if (error.json == null) activity.showAlert(activity.getString(R.string.error_connection))
        else activity.showAlert(activity.getString(R.string.error))
    }
}
