package app.fragments

import android.text.TextUtils
import android.view.View
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp

/**
 * Picks one of five database queries, runs it on the IO dispatcher and stores the result in
 * participants. The choice depends on whether filter is set, whether restricted is true and
 * whether query is empty. When pending is set, the result is narrowed to participants who share a
 * hotel match group with the user. Back on the caller's context, the empty state and the adapter
 * are updated.
 */
suspend fun ParticipantsFragment.getDataFromDb() {
    withContext(Dispatchers.IO) {
        val conferenceDatabase =
            MKApp.instance!!.getConferenceDatabase()
        if (filter != null) {
            try {
                // filter holds a JSON array of ids. If parsing or a query throws, the trace is
                // printed and participants keeps its previous value.
                val json = JSONArray(filter!!)
                // restricted leaves out the listed ids; otherwise the result is limited to the
                // listed ids.
                if (restricted) {
                    // isEmpty is true for both a null and an empty query, so either one runs the
                    // unsearched query.
                    if (TextUtils.isEmpty(query)) {
                        participants = conferenceDatabase
                            .getParticipantsExcluding(json)
                    } else {
                        participants = conferenceDatabase
                            .searchParticipantsExcludingIds(query, json)
                    }
                } else {
                    if (TextUtils.isEmpty(query)) {
                        participants = conferenceDatabase
                            .getParticipantsFiltered(0, json)
                    } else {
                        participants = conferenceDatabase
                            .searchParticipantsByIds(query, json)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // With no filter, the plain search runs with the current sortOrder.
            participants = conferenceDatabase.searchParticipants(
                query,
                sortOrder
            )
        }
        if (pending) {
            val userGroupIds: Set<Int> = UserApi.getGroups()
                .map { it.id }
                .toSet()

            // A null participants list stays null. For example, "[3,7]" is kept when the user's
            // groups include 7; a null or empty hotelMatchGroups is always dropped.
            participants = participants?.filterTo(ArrayList()) { participant ->

                val matchGroupList = if (!participant.hotelMatchGroups.isNullOrEmpty()) {
                    Json.decodeFromString<List<Int>>(participant.hotelMatchGroups!!)
                } else {
                    return@filterTo false
                }

                matchGroupList.any { matchGroupId ->
                    matchGroupId in userGroupIds
                }
            }
        }
    }
    if (activity != null) {
        binding?.emptyState?.textView?.visibility =
            if (participants?.isEmpty() == true) View.VISIBLE else View.GONE
        // The second argument is true only when sortOrder is 1.
        adapter?.setSpeakers(participants, sortOrder == 1)
    }
}
