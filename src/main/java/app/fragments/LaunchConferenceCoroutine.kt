/*
 * Switches the app to a chosen conference and restarts it at SplashActivity. Persistence runs on
 * the IO dispatcher first. As a result, activation, the active-conference record and the new log
 * session all exist before the splash screen starts.
 */
package app.fragments

import android.content.Intent
import app.model2.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager

class LaunchConferenceCoroutine internal constructor(private val fragment: EventsFragment, private val conference: Conference) {
    suspend fun run() {
        withContext(Dispatchers.IO) { saveConference() }
        // If the fragment lost its activity during the IO work, the conference is still saved but
        // no navigation happens.
        if (fragment.activity != null) {
            val intent = Intent(fragment.activity!!, SplashActivity::class.java)
            intent.putExtra("conference", conference)
            // Clearing the task leaves SplashActivity as the only activity, so Back cannot return
            // to screens opened before the switch.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            fragment.startActivity(intent, null)
            fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }

    private fun saveConference() {
        val context = fragment.context
        ConferenceManager.activate(context, conference.groupGuid, conference)
        var app: MKApp = MKApp.instance!!
        app.getDataManager().setActiveConference(conference.groupGuid, conference.slug)
        app = MKApp.instance!!
        app.getLogManager().startSession(app.getUserSession().slug)
    }
}
