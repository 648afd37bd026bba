/*
 * Loads the conferences for a group code on the IO dispatcher. With exactly one match it records
 * the launch time and opens that conference; with zero or several matches it shows the chooser.
 */
package app.ui.callbacks

import app.model2.Conference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

internal suspend fun splashInitConf(
    activity: SplashActivity,
    conferenceCode: String
) {
    val conferences = Ref.ObjectRef<List<Conference?>>()
    withContext(Dispatchers.IO) {
        conferences.element = MKApp.instance!!.dataManager.getConferencesByGroup(conferenceCode)
    }
    // A null list counts as zero, so it goes to the chooser rather than failing.
    val conferenceCount = if (conferences.element != null) conferences.element!!.size else 0
    if (conferenceCount == 1) {
        activity.launchTime = System.currentTimeMillis()
        SplashActivity.openConference(activity, conferences.element!![0])
    } else {
        SplashActivity.showChooser(activity)
    }
}
