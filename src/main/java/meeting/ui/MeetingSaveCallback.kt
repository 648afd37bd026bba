/*
 * Handles the outcome of a meeting save request. On success it hides the progress indicator,
 * broadcasts a local "refresh-meetings" intent, sets RESULT_OK and finishes the activity. On error
 * it shows a generic error alert and leaves the activity open.
 */
package meeting.ui

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.json.JSONObject
import app.util.StringUtils
import app.network.ResultCallback
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import app.base.BaseActivity

class MeetingSaveCallback(private val activity: BaseActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.hideProgress()
        // The broadcast goes through the application context, so it is still sent even though the
        // activity finishes right after.
        LocalBroadcastManager.getInstance(activity.applicationContext)
            .sendBroadcast(Intent("refresh-meetings"))
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        val message = activity.getString(R.string.error)
        StringUtils.showAlert(activity, message)
        activity.hideProgress()
    }
}
