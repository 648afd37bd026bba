/*
 * Routes the splash screen onward once startup is done. If the launch intent carries a "slug"
 * extra that differs from the API manager's current slug, it looks that conference up off the main
 * thread. When the conference is found, it activates and stores it, starts a log session and
 * restarts SplashActivity with the same extras, returning early. Otherwise it subscribes to push
 * topics built from the configured conference key, the current language and notification-tag
 * preferences. Then it opens MainActivity in a fresh task, forwarding any extras.
 */
package app.ui.callbacks

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.manager.PushMessagingService

class StartMainCoroutine(private val activity: SplashActivity) {

    /**
     * Runs invoke in the activity's lifecycleScope (for Java callers).
     */
    fun launch() {
        activity.lifecycleScope.launch { invoke() }
    }

    suspend operator fun invoke() {
        val app = MKApp.instance!!

        val newConferenceIntent = activity.intent
        if (newConferenceIntent != null && newConferenceIntent.extras != null) {
            val conferenceSlug = newConferenceIntent.extras?.getString("slug")
            if (conferenceSlug != null && !TextUtils.equals(app.userSession.slug, conferenceSlug)) {
                val conference = withContext(Dispatchers.IO) {
                    app.dataManager.getConferenceBySlug(conferenceSlug)
                }
                // An unknown slug falls through to the normal path below, so the current
                // conference is kept.
                if (conference != null) {
                    ConferenceManager.activate(
                        activity.applicationContext,
                        conference.groupGuid,
                        conference
                    )
                    withContext(Dispatchers.IO) {
                        app.dataManager.setActiveConference(
                            conference.groupGuid,
                            conference.slug
                        )
                    }

                    // The slug is read from the API manager after activation, not taken from the
                    // intent.
                    app.logManager.startSession(app.userSession.slug)

                    // Restart the splash screen for the newly selected conference
                    val mainIntent = Intent(activity.applicationContext, SplashActivity::class.java)
                    mainIntent.putExtras(activity.intent!!.extras!!)
                    // CLEAR_TASK with NEW_TASK drops the existing back stack, so the restarted
                    // splash becomes the only activity in its task.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

                    activity.startActivity(mainIntent, null)
                    activity.overridePendingTransition(R.anim.empty, R.anim.empty)
                    return
                }
            }
        }

        val config = app.conferenceConfig
        if (config != null) {
            val conferenceKey = config.conferenceKey

            // Chat and general topics are subscribed whenever a config exists, even without a
            // language.
            PushMessagingService.subscribeToTopic(conferenceKey + "_chat")

            if (app.userSession.language != null) {
                val langCode: String = app.userSession.language
                if (!langCode.isEmpty()) {
                    // With key "K" and language "pl", this subscribes "K__pl" and "K_wall_pl".
                    PushMessagingService.subscribeToTopic(conferenceKey + "__" + langCode)
                    PushMessagingService.subscribeToTopic(conferenceKey + "_wall_" + langCode)

                    val settings = config.settings
                    // Every preference key containing "NotificationTag_" adds a topic from its
                    // stored value; a value "t" with key "K" and language "pl" gives "K_t_pl".
                    for (key in settings.prefs.all.keys) {
                        if (key.contains("NotificationTag_")) {
                            val tagSlug = settings.getString(key, "")
                            PushMessagingService.subscribeToTopic(conferenceKey + "_" + tagSlug + "_" + app.userSession.language)
                        }
                    }
                }
            }

            PushMessagingService.subscribeToTopic(conferenceKey + "_general")
        }

        val mainIntent = Intent(activity.applicationContext, MainActivity::class.java)
        if (activity.intent?.extras != null) {
            mainIntent.putExtras(activity.intent!!.extras!!)
        }
        // Same task reset as the conference restart, but with slide animations instead of empty
        // ones.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(mainIntent, null)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }
}
