/*
 * Closes SplashActivity by finishing it.
 */
package app.ui.callbacks

import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashFinishAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
