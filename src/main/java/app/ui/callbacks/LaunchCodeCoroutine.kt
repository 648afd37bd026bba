package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

suspend fun launchCode(activity: SplashActivity, code: String?) {
    withContext(ne.h0_2.b) {
        MKApp.instance!!.userSession.load(activity.applicationContext, null)
    }
    val trimmedCode = code ?: "0"
    activity.lifecycleScope.launch(block = SplashLoadCoroutine(activity, false, trimmedCode))
}
