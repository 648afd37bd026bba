/*
 * Reads the stored settings and checks for a saved session token on the IO dispatcher, then routes
 * the splash screen to the destination. Before opening the destination, the logged-out path
 * records the launch time and applies the settings when loadSettings is set.
 */
package app.ui.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import app.util.StringUtils

class SplashLaunchCoroutine2(
    private val activity: SplashActivity,
    private val loadSettings: Boolean,
    private val destination: String
) {
    suspend fun launch() {
        // Both values return as a Pair, so the activity work below runs after a single switch back
        // to the calling context.
        val (settings, isLoggedIn) = withContext(Dispatchers.IO) {
            val s = MKApp.instance!!.dataManager.getActiveGroup()
            val isLoggedIn = app.network.UserApi.isLoggedIn()
            s to isLoggedIn
        }
        if (!isLoggedIn) {
            activity.launchTime = System.currentTimeMillis()
            if (loadSettings) {
                SplashActivity.applySettings(activity, settings)
            }
            SplashActivity.openNext(destination, activity)
        } else {
            // A logged-in user goes straight on, without a launch time or settings being applied.
            SplashActivity.openNext(destination, activity)
        }
    }
}
