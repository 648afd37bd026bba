package pl.elnobex.mkonferencja.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

/**
 * Reads the saved event groups off the main thread, then shows them as the switcher's tabs.
 */
suspend fun loadGroups(activity: EventSwitcherActivity) {
    val groups = withContext(Dispatchers.IO) { MKApp.instance!!.dataManager.groups }
    activity.events = groups
    activity.updateTabVisibility()
    activity.setupPager()
}
