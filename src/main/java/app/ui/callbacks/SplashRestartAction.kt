/*
 * Zero-argument action that calls restart on the given SplashActivity.
 */
package app.ui.callbacks

import pl.elnobex.mkonferencja.activities.SplashActivity

internal class SplashRestartAction(
    private val activity: SplashActivity
) : () -> Unit {
    override fun invoke() = activity.restart()
}
