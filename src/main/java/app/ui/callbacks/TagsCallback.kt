/*
 * Runs after a conference group that needs a login (and lists no conferences before one) has
 * been fetched on the splash screen: it opens the login for that group.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import app.model2.ConferenceGroup
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.activities.SplashActivity

class TagsCallback(private val activity: SplashActivity, private val group: ConferenceGroup) : Runnable {
    override fun run() {
        activity.lifecycleScope.launch { SplashShowLoginCoroutine(activity, group).invokeSuspend() }
    }
}
