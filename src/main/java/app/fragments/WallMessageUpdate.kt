/*
 * Saves a wall message's new position through the fragment's wall manager on the IO dispatcher,
 * then redraws that item in the fragment's adapter on the main thread.
 */
package app.fragments

import app.model2.WallMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WallMessageUpdate(private val message: WallMessage, private val position: Int, private val wallFragment: WallFragment) {

    suspend fun update() {
        withContext(Dispatchers.IO) {
            message.position = position
            // If wallManager or adapter is null, the save or the redraw is skipped without any
            // error.
            wallFragment.wallManager?.saveEntry(message)
            withContext(Dispatchers.Main) {
                wallFragment.adapter?.updateItem(message)
            }
        }
    }

}
