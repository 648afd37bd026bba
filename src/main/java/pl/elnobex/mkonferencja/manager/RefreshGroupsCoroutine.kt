package pl.elnobex.mkonferencja.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

/** `refreshGroups` — loads the group list in the background and refreshes the groups. */
internal suspend fun refreshGroupsCoroutine() {
    val conferenceManager = MKApp.instance!!.dataManager
    val groups = withContext(Dispatchers.IO) { conferenceManager.groups }
    conferenceManager.refreshStaleGroups(groups, true)
}
