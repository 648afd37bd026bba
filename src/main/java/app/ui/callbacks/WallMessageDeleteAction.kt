/*
 * Deletes the activity's current wall message when invoked, shows the deleting progress first, and
 * sends the result to the activity's reportCallback.
 */
package app.ui.callbacks

import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.WallMessageActivity

class WallMessageDeleteAction(private val activity: WallMessageActivity) : () -> Unit {
    override fun invoke() {
        activity.showProgress(R.string.deleting)
        val callback = activity.reportCallback

        // Admins use the admin delete call. If wallManager is null, neither call runs.
        if (UserApi.isAdmin()) {
            activity.wallManager?.deleteEntryAsAdmin(activity.wallMessage, callback)
        } else {
            activity.wallManager?.deleteEntry(activity.wallMessage, callback)
        }
    }
}
