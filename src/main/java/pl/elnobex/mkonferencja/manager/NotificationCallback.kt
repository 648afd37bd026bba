/*
 * Handles the business card request. On success it broadcasts refresh-business-card locally and
 * then shows the notification. On error it only shows the notification, so the user is notified
 * either way.
 */
package pl.elnobex.mkonferencja.manager

import android.content.Intent
import androidx.collection.ArrayMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.ResultCallback
import org.json.JSONObject

/** Refreshes the business card and shows its notification. */
internal class NotificationCallback(
    private val service: PushMessagingService,
    private val params: Map<String, String>,
    private val message: String?,
    private val guid: String?,
) : ResultCallback<JSONObject> {
    override fun onSuccess(o: JSONObject?) {
        LocalBroadcastManager.getInstance(service.applicationContext)
            .sendBroadcast(Intent("refresh-business-card"))
        // The title comes from params, and the action id is parsed from the action_id string: "7"
        // becomes 7, and a missing key gives 0.
        service.showBusinessCardNotification(
            params["title"],
            message,
            guid,
            params["action_id"]?.toInt() ?: 0,
        )
    }

    override fun onError(error: ApiManager.ApiResponse) {
        service.showBusinessCardNotification(
            params["title"],
            message,
            guid,
            params["action_id"]?.toInt() ?: 0,
        )
    }
}
