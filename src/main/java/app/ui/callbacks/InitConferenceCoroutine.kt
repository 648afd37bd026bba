/*
 * Suspend extension that starts conference initialisation from the splash activity. The activation
 * step must finish on the IO dispatcher before the config is loaded. The config fetch then reports
 * to InitConferenceCallback, which continues with the sync.
 */
package app.ui.callbacks

import app.model2.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager
import app.util.StringUtils

/**
 * Activates the conference on the IO dispatcher, then fetches its config.
 */
internal suspend fun SplashActivity.startInitConference(conferenceInfo: Conference, reload: Boolean) {
    StringUtils.logDebug("startInitConference " + conferenceInfo.getName())
    withContext(Dispatchers.IO) {
        // withContext suspends until activation completes, so the config lookup below always sees
        // the activated conference.
        ConferenceManager.activate(this@startInitConference, conferenceInfo.groupGuid, conferenceInfo)
    }
    // If loadConferenceConfig returns null, no fetch is made and no callback is called, so
    // initialisation stops here silently.
    MKApp.instance!!.loadConferenceConfig(conferenceInfo.getKey())?.let { conferenceConfig ->
        conferenceConfig.fetchConfig(InitConferenceCallback(this, conferenceInfo, reload))
    }
}
