/*
 * Whatever the server answers, the progress indicator is hidden and the chat with the speaker is
 * opened, so even a failed request still leads into the chat.
 */
package app.ui.callbacks

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class SpeakerCallback(private val activity: SpeakerActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.hideProgress()
        SpeakerActivity.openChat(activity)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        SpeakerActivity.openChat(activity)
    }
}
