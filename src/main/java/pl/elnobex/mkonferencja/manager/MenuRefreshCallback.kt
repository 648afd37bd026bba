/*
 * On success, drops the app's cached conferenceConfig and sends a local ACTION_REFRESH_MENU
 * broadcast. Errors are ignored.
 */
package pl.elnobex.mkonferencja.manager

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp

/** Clears the app's cached `conferenceConfig` and broadcasts a menu refresh. */
internal class MenuRefreshCallback(
    private val service: PushMessagingService,
) : ResultCallback<JSONObject> {
    override fun onSuccess(o: JSONObject) {
        // The cache is cleared before broadcasting, so a receiver that reads conferenceConfig sees
        // null rather than the old value.
        MKApp.instance!!.conferenceConfig = null
        LocalBroadcastManager.getInstance(service.baseContext)
            .sendBroadcast(Intent("ACTION_REFRESH_MENU"))
    }

    override fun onError(error: ApiManager.ApiResponse) {}
}
