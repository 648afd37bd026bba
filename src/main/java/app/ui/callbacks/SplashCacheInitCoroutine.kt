/*
 * Runs the splash screen's start-up sequence for one conference. It sets the conference up on the
 * activity, then loads its cached configuration on the IO dispatcher. After that it either
 * continues initialisation or hands over to the login path. Because run suspends in withContext,
 * the cache load has finished before the branch is chosen.
 */
package app.ui.callbacks

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.Conference
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

/**
 * Inicjalizacja cache'u konferencji na ekranie startowym: odczyt w tle,
 * a potem dalsza inicjalizacja albo obsługa braku zalogowania.
 */
class SplashCacheInitCoroutine(
    private val activity: SplashActivity,
    private val session: Conference,
) {
    suspend fun run() {
        SplashActivity.setupConference(activity, session)
        activity.session = session
        val isNewConference = session.mode != 0
        withContext(Dispatchers.IO) { CacheLoadCoroutine(session, activity).run() }
        Handler(Looper.getMainLooper())
        activity.applicationContext
        MKApp.instance!!
        // Login is required only when mode is non-zero and no user is logged in. In every other
        // case initialisation runs in a new coroutine bound to the activity's lifecycle.
        if (!isNewConference || UserApi.isLoggedIn()) {
            activity.lifecycleScope.launch { activity.startInitConference(session, false) }
        } else {
            SplashActivity.onLoginRequired(activity, session)
        }
    }
}
