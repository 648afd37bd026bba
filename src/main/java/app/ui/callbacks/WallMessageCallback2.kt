/*
 * Answer to deleting a comment on the wall message screen: hides the progress and, on success,
 * reloads the comments; errors show the connection or generic error.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.showAlert
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class WallMessageCallback2(private val activity: WallMessageActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.hideProgress()
        activity.resultOk = true
        activity.reloadComments()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        activity.showAlert(activity.getString(if (error.json == null) R.string.error_connection else R.string.error))
    }
}
