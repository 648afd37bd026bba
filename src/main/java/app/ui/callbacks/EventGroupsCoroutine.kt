/*
 * Loads conference group data on the IO dispatcher and stores the groups on the activity. Back on
 * the caller's context it rebuilds the pager and tabs and hides the delete menu item. setupPager
 * runs only after events has been set.
 */
package app.ui.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity

class EventGroupsCoroutine(private val activity: EventSwitcherActivity) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            MKApp.instance!!.dataManager.loadGroup("8564")
            activity.events = MKApp.instance!!.dataManager.readGroups()
        }
        activity.setupPager()
        activity.updateTabVisibility()
        activity.deleteMenuItem?.setVisible(false)
    }
}
