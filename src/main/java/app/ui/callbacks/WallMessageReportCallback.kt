/*
 * Answer to reporting a wall message from its screen: hides the progress, then confirms the report
 * or shows the connection or generic error.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.showAlert
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class WallMessageReportCallback(private val activity: WallMessageActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.hideProgress()
        activity.showAlert(activity.getString(R.string.alert_report_wall_send))
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        activity.showAlert(activity.getString(if (error.json == null) R.string.error_connection else R.string.error))
    }
}
