/*
 * Completes an upload started by LogManager.sendLogs. On a successful response it records the sync
 * time and deletes exactly the rows read for the payload. In every case it clears the manager's
 * sending flag.
 */
package pl.elnobex.mkonferencja.manager.log

import java.io.IOException
import pl.elnobex.mkonferencja.manager.ApiManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class SendLogsCallback(
    val logManager: LogManager,
    val sessions: List<SessionEntity>,
    val events: List<Event>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        logManager.sending = false
    }

    override fun onResponse(call: Call, response: Response) {
        val database = logManager.database
        ApiManager.readJson(response)

        if (response.isSuccessful) {
            val last = System.currentTimeMillis()
            // Starts the 15-minute window that sendLogs checks before uploading again.
            logManager.preferences.putLong2(last, "lastSync")

            try {
                database.sessionDao().delete(*sessions.toTypedArray())
                database.eventDao().delete(*events.toTypedArray())
            } catch (e: Exception) {
                // Ignored
            }
        }

        logManager.sending = false
    }

}
