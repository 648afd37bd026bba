/*
 * Starts a chosen conference by recording it in init_conferences, clearing its push topics and
 * preparing JSON on IO. It then sets the session URLs and either opens login or continues into
 * startAppCoroutine.
 */
package app.ui.callbacks

import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import app.network.UserApi
import app.util.JsonUtils
import app.model2.Conference

suspend fun SplashActivity.startConferenceCoroutine(event: Conference) {
    // Any nonzero loginMode counts as requiring login, so 0 gives false and 2 gives true.
    val loginType = event.loginMode != 0

    withContext(Dispatchers.IO) {
        // 1. Write the init_conferences record.
        val db = MKApp.instance!!.dataManager.database.writableDatabase
        val cv = ContentValues()
        cv.put("islug", event.slug)
        cv.put("igroupGuid", event.groupGuid)
        cv.put("init", 1)
        // replace is an insert-or-replace, so a conflicting row is overwritten rather than raising
        // an error.
        db.replace("init_conferences", null, cv)

        // 2. Clear the conference's push topics.
        MKApp.instance!!.loadConferenceConfig(event.slug)?.clearPushTopics()
        JsonUtils.prepare(this@startConferenceCoroutine)
    }

    MKApp.instance!!.userSession.initUrls(applicationContext, event.slug)

    // 3. Decide what to do next (depends on this event's login requirements).
    // Created but not used.
    Handler(Looper.getMainLooper())
    if (loginType && !UserApi.isLoggedIn()) {
        SplashActivity.openLogin(this@startConferenceCoroutine, event)
    } else {
        lifecycleScope.launch { startAppCoroutine() }
    }
}
