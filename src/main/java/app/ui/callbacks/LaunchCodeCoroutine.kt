/*
 * Initialises the user session URLs on the IO dispatcher, then starts the splash launch flow with
 * the given code.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import kotlinx.coroutines.Dispatchers

suspend fun launchCode(activity: SplashActivity, code: String?) {
    withContext(Dispatchers.IO) {
        MKApp.instance!!.userSession.initUrls(activity.applicationContext, null)
    }
    // A null code becomes "0", so launchCode(a, null) passes "0".
    val trimmedCode = code ?: "0"
    activity.lifecycleScope.launch { SplashLaunchCoroutine2(activity, false, trimmedCode).launch() }
}
