/*
 * Searches wall entries on the IO dispatcher using the current query and position, with a null
 * result turning into an empty list. Then, while attached, it shows or hides the empty message,
 * hands the list to the adapter and scrolls to the top only after a refresh, clearing the refresh
 * flag.
 */
package app.fragments

import android.view.View
import app.model2.WallMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads wall entries from the database and refreshes the list. */
@Suppress("UNCHECKED_CAST")
suspend fun WallFragment.loadDataFromDb() {
    withContext(Dispatchers.IO, {
        val wall = wallManager?.searchEntries(searchQuery, position)
        wallMessages = (wall ?: arrayListOf<WallMessage>()) as ArrayList<WallMessage>
    })
    if (activity != null) {
        if (wallMessages.size == 0) {
            binding?.emptyView?.message?.visibility = View.VISIBLE
        } else {
            binding?.emptyView?.message?.visibility = View.GONE
        }
        adapter?.setItems(wallMessages)
        if (isRefreshing) {
            binding?.recyclerView?.layoutManager?.scrollToPosition(0)
        }
        isRefreshing = false
    }
}
