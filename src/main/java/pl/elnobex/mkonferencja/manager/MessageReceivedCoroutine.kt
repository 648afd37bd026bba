/*
 * Processes an incoming push message for PushMessagingService. When the session has no token, it
 * first initialises the API and slug on the IO dispatcher. A data payload is then dispatched, and
 * when it carries a slug the conference is fetched on IO first. A notification payload is shown
 * separately, so one message can produce both.
 */
package pl.elnobex.mkonferencja.manager

import android.text.TextUtils
import androidx.collection.ArrayMap
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.StringUtils.log

suspend fun PushMessagingService.handleRemoteMessage(remoteMessage: RemoteMessage) {
    val app = MKApp.instance!!
    if (app.userSession.slug == null)
        withContext(Dispatchers.IO) { MKApp.instance!!.initApiAndSlug() }

    if (remoteMessage.data.isNotEmpty()) {
        log("Message data payload: " + remoteMessage.data)
        // The data map must really be an ArrayMap, or this cast throws a ClassCastException.
        val data = remoteMessage.data as ArrayMap<String, String>
        val slug = data["slug"]
        // A null or empty slug dispatches without any conference.
        if (TextUtils.isEmpty(slug))
            PushMessagingService.dispatchNotification(this, null, data)
        else {
            val conf = withContext(Dispatchers.IO) {
                MKApp.instance!!.dataManager.getConferenceBySlug(slug)
            }
            PushMessagingService.dispatchNotification(this, conf, data)
        }
    }

    // Check if message contains a notification payload.
    if (remoteMessage.notification != null) {
        log("Message Notification Body: " + remoteMessage.notification?.body)
        // The app name is the title and the body comes from the notification, with fixed values
        // for the other arguments.
        showViewNotification(
            getString(R.string.app_name),
            remoteMessage.notification?.body,
            "",
            "",
            "-1"
        )
    }
}
