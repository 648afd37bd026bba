/*
 * Merges ranking points into the local participant list for RankingTagFragment. load runs
 * RankingLoadDataWorker on the IO dispatcher. The worker reads participants from the database into
 * fragment.rankingItems, sets each one's points from the matching JSON item and sorts them. Back
 * on the caller's context, load toggles the empty view and hands the list to the adapter.
 */
package app.fragments

import android.view.View
import app.model2.Participant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import pl.elnobex.mkonferencja.MKApp
import java.util.Collections

class RankingLoadDataCoroutine(
    private val fragment: RankingTagFragment,
    private val items: JSONArray?
) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            RankingLoadDataWorker(fragment, items).work()
        }

        if (fragment.activity != null) {
            // size == 0 is false for a null list, so a null list also hides the empty view.
            if (fragment.rankingItems?.size == 0) {
                fragment.binding?.emptyState?.text?.visibility = View.VISIBLE
            } else {
                fragment.binding?.emptyState?.text?.visibility = View.GONE
            }
            fragment.adapter?.setSpeakers(fragment.rankingItems, true)
        }
    }

    private class RankingLoadDataWorker(
        private val fragment: RankingTagFragment,
        private val items: JSONArray?
    ) {
        fun work() {
            // The participants come from the database, not from the response; the JSON only
            // supplies their points.
            val participants = MKApp.instance!!.database().searchParticipants("", 1)
            fragment.rankingItems = participants

            val itemsLength = items?.length() ?: 0
            val rankingItems = fragment.rankingItems
            
            if (rankingItems != null) {
                for (participant in rankingItems) {
                    // Reset first, so participants missing from the response rank with zero
                    // points.
                    participant.points = 0
                    for (i in 0..itemsLength) {
                        val item = items?.optJSONObject(i)
                        // Items are matched by id and the first match wins; an item with id 12 and
                        // gamificationPointsSum 40 gives that participant 40.
                        if (item?.optInt("id") == participant.id) {
                            participant.points = item.optInt("gamificationPointsSum")
                            break
                        }
                    }
                }
                if (rankingItems.size > 1) {
                    Collections.sort(rankingItems, RankingPointsComparator())
                }
            }
        }

        private class RankingPointsComparator : Comparator<Participant> {
            override fun compare(obj1: Participant, obj2: Participant): Int {
                // The arguments are swapped so higher points come first, and Collections.sort is
                // stable, so equal points keep the database order.
                return compareValues(obj2.points, obj1.points)
            }
        }
    }
}
