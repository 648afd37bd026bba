/*
 * Loads the events list for EventsFragment: on the IO dispatcher it reads the sort position and
 * the show-old flag from preferences into the fragment's fields and queries conferences with them,
 * then refills the adapter and shows the empty view when nothing came back.
 */
package app.fragments

import android.view.View
import app.model2.Conference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceManager

internal suspend fun EventsFragment .loadEventsList() {
    val events = withContext(Dispatchers.IO) {
        selectedPosition = prefs.getInt("events_order", 0)
        showEmpty = prefs.getBoolean("events_show_old", true)
        val database = MKApp.instance!!.dataManager.database
        return@withContext  ConferenceManager.DbHelper.queryConferences(database, eventId, selectedPosition, showEmpty)
    }

    val eventsAdapter = adapter
    eventsAdapter?.let {
        // Cleared first, so a null result leaves the list empty.
        it.events.clear()
        events?.let { events ->
            it.events.addAll(events as ArrayList<Conference?>)
        }
        it.notifyDataSetChanged()
    }

    val emptyView = binding?.empty?.text
    if (events.isNullOrEmpty()) {
        emptyView?.visibility = View.VISIBLE
    } else {
        emptyView?.visibility = View.GONE
    }
}
