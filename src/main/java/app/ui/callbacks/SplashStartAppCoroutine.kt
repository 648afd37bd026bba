/*
 * Prepares app start from the splash screen by clearing push topics, preparing JSON and reloading
 * the cache on IO, then posts main after delayMillis.
 */
package app.ui.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper as DbHelper
import app.util.JsonUtils

suspend fun SplashActivity.startAppCoroutine() {
    withContext(Dispatchers.IO) {
        MKApp.instance!!.conferenceConfig?.clearPushTopics()
        JsonUtils.prepare(this@startAppCoroutine)
        DbHelper.reloadCache()
    }
    handler.postDelayed({ main() }, delayMillis())
}
