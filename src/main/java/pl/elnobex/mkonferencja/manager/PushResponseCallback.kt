/*
 * Request callback for a push message whose two outcomes both ignore the result and post the same
 * view notification, built from the map's title, slug, action and action_id entries and its
 * message text.
 */
package pl.elnobex.mkonferencja.manager

import app.network.ResultCallback
import org.json.JSONObject

/**
 * Shows the view notification once the request completes, whether it succeeded or failed
 */
class PushResponseCallback(
    private val service: PushMessagingService,
    private val msg: Map<String, String>
) :
    ResultCallback<JSONObject> {
    override fun onSuccess(response: JSONObject?) {
        service.showViewNotification(msg["title"], PushMessagingService.getMessageText(msg), msg["slug"], msg["action"], msg["action_id"])
    }

    override fun onError(error: ApiManager.ApiResponse) {
        service.showViewNotification(msg["title"], PushMessagingService.getMessageText(msg), msg["slug"], msg["action"], msg["action_id"])
    }
}
