/*
 * Looks up the current session's conference by its slug on the IO dispatcher. It then opens
 * LoginActivity, passing that conference, the given title and flags that enable the back button
 * and conference colours.
 */
package app.ui.callbacks

import android.content.Intent
import app.model2.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.MainActivity

internal suspend fun openLoginCoroutine(activity: MainActivity?, title: String) {
    var conferenceRef: Conference? = null
    // withContext suspends until the lookup returns, so conferenceRef is set before the intent is
    // built.
    withContext(Dispatchers.IO) {
        conferenceRef = MKApp.instance!!.dataManager.getConferenceBySlug(
            MKApp.instance!!.userSession.slug
        )
    }
    // With a null activity the lookup still runs but no screen is opened.
    activity?.run {
        Intent(this, LoginActivity::class.java).apply {
            putExtra("showBack", true)
            putExtra("confColors", true)
            putExtra("conference", conferenceRef)
            putExtra("title", title)
            startActivity(this, null)
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }
}
