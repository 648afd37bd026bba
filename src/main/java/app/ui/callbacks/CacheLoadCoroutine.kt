/*
 * Loads the stored configuration for the session's slug, clears its push topics if one was found,
 * and initialises JsonUtils with the activity. run is plain and synchronous, which is why
 * SplashCacheInitCoroutine wraps it in withContext(Dispatchers.IO). A missing config skips only
 * the clearing step.
 */
package app.ui.callbacks

import app.util.JsonUtils
import app.model2.Conference
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

/**
 * Odczyt konfiguracji konferencji z cache'u, uruchamiany w tle
 * przez SplashCacheInitCoroutine.
 */
class CacheLoadCoroutine(
    private val session: Conference,
    private val activity: SplashActivity,
) {
    fun run() {
        val conferenceApp = MKApp.instance!!
        val config = conferenceApp.loadConferenceConfig(
            session.slug,
        )
        config?.clearPushTopics()
        JsonUtils.init(activity)
    }
}
