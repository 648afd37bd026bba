/*
 * Decides where the splash screen goes at launch. On the IO dispatcher it reads the group's
 * conferences and the active conference, then reloads the active one by its slug. Back on the
 * caller's context it either fetches the group when none are stored or picks a conference to open.
 * A conference whose stored settings contain configData starts through launchWithConfig, and any
 * other through openConference.
 */
package app.ui.callbacks

import app.model2.Conference
import kotlin.jvm.internal.Ref
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

internal suspend fun splashLaunch(
    activity: SplashActivity,
    conferenceId: String?,
    result: Conference?
) {
    val manager = MKApp.instance!!.dataManager
    val conferences = Ref.ObjectRef<ArrayList<Conference?>>()
    val activeConference = Ref.ObjectRef<Conference?>()
    withContext(Dispatchers.IO) {
        conferences.element = manager.getConferencesByGroup(conferenceId)
        activeConference.element = manager.getActiveConference()
        if (activeConference.element != null) {
            activeConference.element = manager.getConferenceBySlug(activeConference.element!!.slug)
        }
    }
    val conferenceCount = if (conferences.element != null) conferences.element!!.size else 0
    // No stored conferences, null counting as zero, means the group is fetched and
    // LoadParticipantsCoroutine takes over the flow.
    if (conferenceCount == 0) {
        MKApp.instance!!.dataManager.fetchConferenceGroup(
            conferenceId,
            ConferenceSwitchCallback(conferenceId.orEmpty(), activity)
        )
    } else {
        val config =
            MKApp.instance!!.loadConferenceConfig(if (result != null) result.slug else null)
        val hasConfig = config != null && config.settings.prefs
            .all.contains("configData")
        // The passed result wins, then the active conference, then a lone stored conference,
        // otherwise the chooser. For example, two stored conferences with no result and no active
        // conference show the chooser.
        if (result != null && hasConfig) {
            activity.launchWithConfig(result)
        } else if (result != null) {
            SplashActivity.openConference(activity, result)
        } else if (activeConference.element != null) {
            val conf = activeConference.element
            val conferenceConfig = MKApp.instance!!.loadConferenceConfig(conf!!.slug)
            if (conferenceConfig != null && conferenceConfig.settings.prefs
                    .all.contains("configData")
            ) {
                activity.launchWithConfig(conf)
            } else {
                SplashActivity.openConference(activity, conf)
            }
        } else if (conferences.element!!.size == 1) {
            SplashActivity.openConference(activity, conferences.element!![0])
        } else {
            SplashActivity.showChooser(activity)
        }
    }
}

/**
 * Runs splashLaunch in the activity's lifecycleScope (for Java callers).
 */
fun launchSplash(activity: SplashActivity, conferenceId: String?, result: Conference?) {
    activity.lifecycleScope.launch { splashLaunch(activity, conferenceId, result) }
}
