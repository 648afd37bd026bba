/*
 * Action run from the main activity that shows a loading indicator, then asks the server to
 * unregister this device's push token.
 */
package app.ui.callbacks

import pl.mkonferencja.digitaluniversity.R
import app.network.UserApi
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

/**
 * Class PushRegistrationAction (lambda replacement for [() -> Unit])
 */
class PushRegistrationAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showLoading(activity.getString(R.string.loading))
        val api = UserApi(activity)
        // The same UserApi instance is passed to MainActivityCallback, so the follow-up work
        // reuses this API object.
        api.unregisterDevice(PushMessagingService.getToken(), MainActivityCallback(activity, api))
    }
}
