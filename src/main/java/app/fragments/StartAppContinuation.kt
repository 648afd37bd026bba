/*
 * Finishes login by loading the saved conference on the IO dispatcher, if the session names one.
 * It then restarts the app at SplashActivity with the access token and that conference as extras.
 */
package app.fragments

import android.content.Intent
import app.model2.Conference
import app.util.JsonUtils
import app.ui.callbacks.initialize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

/**
 * Resolves the saved conference and launches SplashActivity.
 */
suspend fun AuthFragment.startApp() {
    var conference: Conference? = null

    // The database lookup and the JsonUtils setup run on Dispatchers.IO. The code after this block
    // resumes on the caller's dispatcher.
    withContext(Dispatchers.IO) {
        if (MKApp.instance!!.userSession.slug != null) {
            conference = MKApp.instance!!.dataManager.getConferenceBySlug(MKApp.instance!!.userSession.slug)
        }

        activity?.let { JsonUtils.initialize(it) }
    }

    // The activity can be gone after the suspension, and in that case nothing is started.
    if (activity != null) {
        val intent = Intent(activity!!, SplashActivity::class.java)
        intent.putExtra("guid", accessToken)
        conference?.let { intent.putExtra("conference", it as Serializable) }
        // The two flags make SplashActivity the root of a fresh task, so Back does not return to
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent, null)
        activity?.overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_from_center_to_left
        )
    }
}
