package app.ui.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

/**
 * Loads the groups on the IO dispatcher and hands them back to the manager.
 */
suspend fun refreshGroupsCoroutine() {
    val dataManager = MKApp.instance!!.dataManager
    val result = withContext(Dispatchers.IO) {
        dataManager.groups
    }
    dataManager.refreshStaleGroups(result ?: ArrayList(), false)
}
