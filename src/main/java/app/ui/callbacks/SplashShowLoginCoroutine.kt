/*
 * Leaves the splash screen for login. It reads the conference list off the main thread, then
 * builds a login intent that carries the splash intent's extras plus the chosen group. When any
 * conferences exist, it starts the event switcher beneath login, so going back from login lands on
 * the event list. Finally it plays a slide transition and finishes the splash activity.
 */
package app.ui.callbacks

import android.content.Intent
import app.model2.Conference
import app.model2.ConferenceGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashShowLoginCoroutine(
    private val activity: SplashActivity,
    private val group: ConferenceGroup
) {

    suspend fun invokeSuspend() {
        // Must be called from a coroutine. The read runs on the IO dispatcher, and execution
        // returns to the caller's context for the activity calls that follow.
        val conferences = withContext(Dispatchers.IO) {
            SplashLoadEventsCoroutine().invokeSuspend()
        }

        val conferencesSize = conferences?.size ?: 0

        // Jeśli są wydarzenia, pod ekranem logowania otwieramy listę wydarzeń
        val eventIntent =
            if (conferencesSize <= 0) {
                null
            } else {
                Intent(activity, EventSwitcherActivity::class.java)
            }

        val extras = activity.intent.extras
        val loginActivityInent = Intent(activity, LoginActivity::class.java)
        if (extras != null) {
            loginActivityInent.putExtras(extras)
        }

        // Dodajemy jeszcze grupę
        loginActivityInent.putExtra("group", group)

        when (eventIntent != null) {
            // startActivities stacks the intents in array order, so login ends up on top of the
            // event switcher.
            true -> activity.startActivities(arrayOf(eventIntent, loginActivityInent))
            else -> activity.startActivity(loginActivityInent)
        }

        activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
        )

        activity.finish()
    }


    class SplashLoadEventsCoroutine {

        /**
         * Returns the data manager's list, which may be null. The !! throws if MKApp.instance is
         * null.
         */
        suspend fun invokeSuspend(): ArrayList<Conference>? {
            // Załadowanie wydarzeń
            return MKApp.instance!!.dataManager.conferences
        }
    }

}
