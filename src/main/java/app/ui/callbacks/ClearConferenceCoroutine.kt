package app.ui.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

/**
 * Clears the active conferences on the IO dispatcher, then exits the app.
 */
internal suspend fun SplashActivity.clearActiveConferenceAndExit() {
    withContext(Dispatchers.IO) {
        MKApp.instance!!.dataManager.clearActiveConferences()
    }
    SplashActivity.exitApp(this)
}
