/*
 * Fetches the conference list on the IO dispatcher, then, back in the caller's context, picks one
 * of two switcher views. It hides that switcher unless there are at least two conferences and
 * labels its button with the active conference's name.
 */
package app.fragments

import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment

/**
 * Loads conferences and updates navigation switcher views.
 */
class ConferenceSwitchJob(
    private val fragment: NavigationDrawerFragment
) {
    suspend fun run() {
        val conferences = withContext(Dispatchers.IO) {
            MKApp.instance!!.dataManager.getConferences()
        }

        val config = fragment.conferenceConfig
        // Position 0 selects the first switcher; a null config or any other position falls back to
        // the second.
        val switcherView: View? = if (config != null && config.switcherPosition == 0) {
            fragment.binding?.switcherFirst?.root as ConstraintLayout?
        } else {
            fragment.binding?.switcherSecond?.root as ConstraintLayout?
        }

        // A null list counts as zero, so null, empty or single-conference lists all hide the
        // switcher.
        if ((conferences?.size ?: 0) <= 1) {
            switcherView?.visibility = View.GONE
        } else {
            switcherView?.visibility = View.VISIBLE
        }

        if (conferences != null) {
            // activeConference is read again on every pass; if several ids match, the last match's
            // name stays on the button.
            for (conference in conferences) {
                if (conference.id == MKApp.instance!!.dataManager.activeConference?.id) {
                    val buttonChangeConf = switcherView?.findViewById<Button>(R.id.buttonChangeConf)
                    buttonChangeConf?.text = conference.name
                }
            }
        }
    }
}
