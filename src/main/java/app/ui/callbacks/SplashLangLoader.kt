/*
 * Runs the language step of the splash screen: SplashActivity.loadLang first awaits changeLanguage
 * on the IO dispatcher, then restyles the splash views, picks a splash image and launches
 * loadSplashData in the activity's lifecycle scope. changeLanguage refetches data only when the
 * intent carries AFTER_LANG_CHANGED set to true. In that case it suspends on the active group
 * fetch and then on the conference config fetch, each bridged to a coroutine by
 * JsonResultCallback2. It then reloads the active group from the database and starts the main
 * screen. Without that extra it starts the main screen at once.
 */
package app.ui.callbacks

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.util.StringUtils
import app.util.JsonUtils
import okhttp3.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager

internal suspend fun SplashActivity.loadLang() {
    withContext(Dispatchers.IO) {
        changeLanguage()
    }
    binding.root.setBackgroundColor(Color.WHITE)
    binding.progress.visibility = View.GONE
    binding.title.visibility = View.GONE
    binding.footer.visibility = View.GONE
    val density = StringUtils.density(this)
    // A density of 2.0 or above tries the wide image first; 1.5, for instance, goes straight to
    // the plain splash.
    if (density >= 2.0) {
        val identifier = resources.getIdentifier("splash_wide", "drawable", packageName)
        // getIdentifier returns 0 when no drawable of that name exists, and then the plain splash
        // is used.
        val drawable = if (identifier > 0) {
            ContextCompat.getDrawable(this, identifier)
        } else {
            null
        }
        if (drawable != null) {
            binding.splashImage.setImageDrawable(drawable)
        } else {
            binding.splashImage.setImageResource(R.drawable.splash)
        }
    } else {
        try {
            binding.splashImage.setImageResource(R.drawable.splash)
        } catch (e: Exception) {
        }
    }
    lifecycleScope.launch { loadSplashData(this@loadLang) }
}

private suspend fun SplashActivity.changeLanguage() {
    val intent = intent
    if (intent.getBooleanExtra("AFTER_LANG_CHANGED", false)) {
        // Reload the active group and the conference config in the new language
        val app = MKApp.instance!!
        val dataManager = app.dataManager
        val activeGroup = dataManager.activeGroup
        val guid = activeGroup?.guid
        if (guid != null) {
            // An onError reply cancels this continuation, so the wait throws CancellationException
            // and the remaining steps, startMain included, do not run; onSuccess and onResult let
            // the code go on.
            suspendCancellableCoroutine<JSONObject> { continuation ->
                var request: Call? = null
                // Cancel the pending request when the coroutine is cancelled
                continuation.invokeOnCancellation { request?.cancel() }
                request = app.dataManager.fetchConferenceGroup(guid, JsonResultCallback2(continuation))
            }
        }
        val conferenceConfig = app.conferenceConfig
        if (conferenceConfig != null) suspendCancellableCoroutine<JSONObject> { continuation ->
            var request: Call? = null
            continuation.invokeOnCancellation { request?.cancel() }
            request = conferenceConfig?.fetchConfig(JsonResultCallback2(continuation))
        }

        val dataManager2 = app.dataManager
        // This runs only after both waits have finished, so the active group is read back once
        // both fetches have replied.
        dataManager2.activeGroup = ConferenceManager.DbHelper.queryActiveGroup(dataManager2.database)
        JsonUtils.startMain(this)
        return
    }
    JsonUtils.startMain(this)
}
