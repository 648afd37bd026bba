/*
 * Callable that, when invoked, starts SplashActivity's clearActiveConferenceAndExit in the
 * activity's lifecycle-bound coroutine scope.
 */
package app.ui.callbacks

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashLaunchAction(
    private val activity: SplashActivity
) : () -> Unit {
    override fun invoke() {
        // lifecycleScope cancels the coroutine if the activity is destroyed first.
        activity.lifecycleScope.launch { activity.clearActiveConferenceAndExit() }
    }
}
