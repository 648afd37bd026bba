/*
 * Loads all participants for an empty search from the conference database on the IO dispatcher,
 * then, back on the caller's dispatcher, toggles the ranking fragment's empty-state text and
 * passes the list to its adapter.
 */
package app.fragments

import android.view.View
import android.widget.TextView
import app.model2.Participant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

class RankingDbLoader(private val fragment: GeneralRankingFragment) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            val application = MKApp.instance!!
            fragment.participants = application.conferenceDatabase.searchParticipants("", 1)
        }
        // Stops when the fragment was detached during the load, although the participants field
        // has already been replaced.
        if (fragment.getActivity() == null) return
        val participants: List<Participant?>? = fragment.participants
        val emptyText: TextView? = fragment.binding?.emptyView?.emptyText
        // Only an empty list shows the empty text; a null list hides it just like a filled one.
        if (participants != null && participants.size == 0) {
            emptyText?.visibility = View.VISIBLE
        } else {
            emptyText?.visibility = View.GONE
        }
        fragment.adapter?.setSpeakers(fragment.participants, true)
    }
}
