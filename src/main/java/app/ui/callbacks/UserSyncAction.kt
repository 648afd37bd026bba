/*
 * Action run from the user screen that shows an in-progress loader, then asks the server to set
 * the public status to false, with UserProfileCallback handling the result.
 */
package app.ui.callbacks

import pl.mkonferencja.digitaluniversity.R
import app.network.UserApi
import pl.elnobex.mkonferencja.activities.UserActivity

/**
 * Class UserSyncAction (lambda replacement for [() -> Unit])
 */
class UserSyncAction(private val activity: UserActivity) : () -> Unit {
    override fun invoke() {
        activity.showLoading(R.string.in_progress)
        UserApi(activity.getApplicationContext()).changePublicStatus(false, UserProfileCallback(activity))
    }
}
