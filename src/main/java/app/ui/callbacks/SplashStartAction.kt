/*
 * Logs the user out through UserApi, passing the argument 3.
 */
package app.ui.callbacks

import app.network.UserApi
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashStartAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        UserApi(activity).logout(3)
    }
}
