/*
 * Clears the active conferences through the app's shared data manager on the IO dispatcher,
 * suspending the caller until done.
 */
package app.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

class ClearActiveConferenceCoroutine {

    suspend fun clear() {
        withContext(Dispatchers.IO) {
            MKApp.instance!!.dataManager.clearActiveConferences()
        }
    }
}
