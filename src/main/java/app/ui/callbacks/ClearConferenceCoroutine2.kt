/*
 * Clears the app data manager's data on the IO dispatcher. Unless EventSwitcherActivity is already
 * resumed, it then starts that activity with a slide transition.
 */
package app.ui.callbacks

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.MainActivity

class ClearConferenceCoroutine2(private val activity: MainActivity) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            MKApp.instance!!.getDataManager().clear()
        }

        if (!EventSwitcherActivity.resumed) {
            val intent =
                Intent(activity.applicationContext, EventSwitcherActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK starts the switcher in a cleared task, so the back
                    // stack holds only the switcher.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            activity.startActivity(intent, null)
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }
}
