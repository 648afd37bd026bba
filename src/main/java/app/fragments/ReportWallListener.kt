/*
 * Reports the result of a wall report request on the WallFragment: progress is hidden on both
 * paths, success shows a confirmation, and failure shows an error message, all anchored to the
 * fragment's coordinator layout.
 */
package app.fragments

import org.json.JSONObject
import app.util.LinkOpener
import app.network.ResultCallback
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.mkonferencja.digitaluniversity.R

class ReportWallListener(private val fragment: WallFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        fragment.hideProgress()
        val message: String = fragment.getString(R.string.alert_report_wall_send)
        LinkOpener.showInfo(fragment, message, fragment.binding?.coordinatorLayout)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.hideProgress()
        // A response without a JSON body is treated as a connection failure; any JSON body,
        // whatever its content, yields the generic error message.
        if (error.json == null) {
            val errorMsg: String = fragment.getString(R.string.error_connection)
            LinkOpener.showMessage(fragment, errorMsg, fragment.binding?.coordinatorLayout)
        } else {
            val errorMsg: String = fragment.getString(R.string.error)
            LinkOpener.showMessage(fragment, errorMsg, fragment.binding?.coordinatorLayout)
        }
    }
}
