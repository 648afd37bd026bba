/*
 * Whether the request succeeds or fails, the callback closes the activity's dialog and then opens
 * the chat. Both the result JSON and the error are ignored.
 */
package meeting.ui

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

class MeetingRequestCallback(private val activity: MeetingPreviewActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        activity.dismissDialog()
        MeetingPreviewActivity.openChat(activity)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.dismissDialog()
        MeetingPreviewActivity.openChat(activity)
    }
}
