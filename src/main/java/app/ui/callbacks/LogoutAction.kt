/*
 * When invoked, shows a logout progress message and asks the server to unregister this device's
 * push token. LogoutCallback receives the result together with the same UserApi instance.
 */
package app.ui.callbacks

import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

class LogoutAction(private val activity: EventSwitcherActivity) : () -> Unit {
    override fun invoke() {
        activity.let {
            it.showProgress(R.string.logout_in_progress)
            val userApi = UserApi(it)
            userApi.unregisterDevice(PushMessagingService.getToken(),
                    LogoutCallback(it, userApi)
            )
        }
    }
}
