/*
 * Builds a points ranking of participants on the IO dispatcher and then shows it in the given
 * fragment. Participants come from the local database, and each one's points are looked up by id
 * in the server response. The list is then sorted by points. Only after IO work returns does it
 * toggle the empty label and hand the list to the adapter.
 */
package app.fragments

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp

internal class RankingDailyLoader(
    private val fragment: DailyRankingFragment,
    private val response: JSONArray?
) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            val db = MKApp.instance!!.database
            // Replaces the fragment's list outright; the points loop below changes these same
            // objects.
            fragment.items = db.searchParticipants("", 1)
            val length = response?.length() ?: 0
            // Each participant takes the points of the response entry with the same id
            fragment.items?.forEach {
                // Reset first, so a participant missing from the response, or every participant
                // when the response is null, ends at 0.
                it.gamificationPoints = 0
                // Linear search for each participant; index length gives null from optJSONObject
                // and is skipped by the null check.
                for (i in 0..length) {
                    val json = response?.optJSONObject(i)
                    if (json != null && json.optInt("id") == it.id) {
                        it.gamificationPoints = json.optInt("gamificationPointsSum")
                        break
                    }
                }
            }
            // Highest points first
            fragment.items?.apply {
                if (size > 1) {
                    // Descending order because b is compared to a, so points 10 and 30 end up as
                    // 30, 10.
                    sortWith(kotlin.Comparator { a, b -> compareValues(b?.gamificationPoints, a?.gamificationPoints) })
                }
            }
        }
        // Runs after withContext returns, back in the caller's context rather than on IO, and is
        // skipped once the fragment has no activity.
        if (fragment.activity != null) {
            if (fragment.items?.isEmpty() == true) {
                fragment.binding?.emptyState?.textView?.visibility = View.VISIBLE
            } else {
                fragment.binding?.emptyState?.textView?.visibility = View.GONE
            }
            fragment.adapter?.setSpeakers(fragment.items, true)
        }
    }
}
