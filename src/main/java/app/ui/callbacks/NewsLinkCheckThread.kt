/*
 * Sends a HEAD request to the current article's gate URL off the main thread and reports back
 * through the activity's main handler. voteLocked is cleared after the check whatever its outcome.
 */
package app.ui.callbacks

import java.net.HttpURLConnection
import java.net.URL
import pl.elnobex.mkonferencja.activities.NewsDetailActivity

/**
 * Sprawdza w tle zapytaniem HEAD, czy zewnętrzny link newsa odpowiada kodem 200,
 * i przekazuje wynik na wątek główny.
 */
class NewsLinkCheckThread(
    private val activity: NewsDetailActivity,
) : Thread() {

    override fun run() {
        super.run()
        try {
            // setFollowRedirects is a static switch that affects every HttpURLConnection opened
            // afterwards in the process. Here it means a redirect stays a 3xx code. Any reply
            // other than 200, or an exception, reports the link as unavailable.
            HttpURLConnection.setFollowRedirects(false)
            val connection = URL(activity.article?.gate).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.requestMethod = "HEAD"
            val responseCode = connection.responseCode
            if (responseCode == 200) {
                activity.mainHandler.post { activity.onLinkAvailable() }
            } else {
                activity.mainHandler.post { activity.onLinkUnavailable() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.mainHandler.post { activity.onLinkUnavailable() }
        }
        activity.voteLocked = false
    }
}
