/*
 * A zero-argument callable that starts logout. It shows a progress dialog, then asks UserApi to
 * unregister the stored push token, and a UserCallback built from the same activity and API
 * instance handles the reply.
 */
package app.ui.callbacks

import app.network.UserApi
import kotlin.jvm.internal.Lambda
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

internal class LogoutAction3(private val activity: UserActivity) :
    Lambda<Unit>(0), () -> Unit {
    override operator fun invoke(): Unit {
        activity.showDialogById(R.string.logout_in_progress)
        val api = UserApi(activity.getApplicationContext())
        api.unregisterDevice(
            PushMessagingService.getToken(),
            UserCallback(activity, api)
        )
        return Unit
    }
}
