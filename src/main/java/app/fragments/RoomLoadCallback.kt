/*
 * Handles the response to a room request made by QrScannerFragment; either outcome clears the
 * fragment's timer and does nothing more once the fragment is detached. On success the room is
 * looked up in the local database with roomId as the survey tag, stored in roomState and opened,
 * or an alert is shown when none exists; a refresh is then scheduled with timestamp. Errors show
 * an alert, and only errors other than the End of input case schedule another refresh.
 */
package app.fragments

import app.model2.Survey
import app.network.ResultCallback
import app.ui.callbacks.RangeMath
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import app.util.showAlert

class RoomLoadCallback(
    val fragment: QrScannerFragment,
    val roomState: AtomicReference<Survey?>,
    val manager: DatabaseHelper,
    val roomId: String,
    val timestamp: Long,
) : ResultCallback<Any> {
    override fun onSuccess(result: Any) {
        // Throws ClassCastException if the result is not a JSONObject.
        val j = result as JSONObject
        fragment.timer = null
        if (fragment.activity != null) {
            val s = manager.getSurveyByTag(roomId)
            // roomState is set even when the lookup returns null, so a failed lookup clears any
            // earlier room.
            roomState.set(s)
            if (s != null) {
                fragment.openSurvey(s.id)
            } else {
                fragment.showAlert(
                    fragment.getString(R.string.error),
                    fragment.getString(R.string.empty),
                    posLabel = fragment.getString(R.string.ok)
                )
            }
            fragment.scheduleRefresh(timestamp)
        }
    }

    override fun onError(apiResponse: ApiManager.ApiResponse) {
        fragment.timer = null
        if (fragment.activity != null) {
            val json = apiResponse.json
            if (json != null && RangeMath.containsText(
                    json,
                    "error.`object`.toString()",
                    "End of input",
                    false
                )
            ) {
                fragment.showAlert(
                    fragment.getString(R.string.error),
                    fragment.getString(R.string.empty),
                    posLabel = fragment.getString(R.string.ok)
                )
            } else {
                fragment.showAlert(
                    fragment.getString(R.string.error),
                    fragment.getString(R.string.error_connection),
                    posLabel = fragment.getString(R.string.ok)
                )
                fragment.scheduleRefresh(timestamp)
            }
        }
    }
}
