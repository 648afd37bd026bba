/*
 * Activates a conference from the splash screen: activation and recording it as the active
 * conference both run on the IO dispatcher, then onEventActivated is launched in the activity's
 * lifecycle scope.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager
import app.model2.Conference

suspend fun SplashActivity.activateEventCoroutine(event: Conference) {
    withContext(Dispatchers.IO) {
        ConferenceManager.activate(this@activateEventCoroutine, event.groupGuid, event)
        MKApp.instance!!.dataManager.setActiveConference(event.groupGuid, event.slug)
    }
    lifecycleScope.launch { onEventActivated(event) }
}
