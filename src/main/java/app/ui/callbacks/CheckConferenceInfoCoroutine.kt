/*
 * Fetches the conference with its addresses through ConferenceApi only when the local database
 * holds no conference, and passes the result to a callback that ignores it.
 */
package app.ui.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class CheckConferenceInfoCoroutine(private val activity: MainActivity) {
    suspend fun run() {
        var shouldFetch = false
        // shouldFetch is set inside the IO block and read only after withContext returns, so the
        // database lookup always finishes before the decision.
        withContext(Dispatchers.IO) {
            val conference = DatabaseHelper.getConference()
            if (conference == null) {
                shouldFetch = true
            }
        }
        if (shouldFetch) {
            ConferenceApi(activity).getConferenceWithAddresses(ConferenceInfoCallback())
        }
    }
}
