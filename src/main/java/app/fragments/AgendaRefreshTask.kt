/*
 * Decides whether the agenda fragment can offer a category filter and whether one is active, then
 * updates the filter menu item's visibility and icon to match. Categories are loaded on the IO
 * dispatcher and cached in DatabaseHelper's shared field, so later calls reuse them. The menu work
 * runs after withContext returns, back on the caller's context.
 */
package app.fragments

import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class AgendaRefreshTask(private val agendaFragment: AgendaFragment) {

    suspend fun checkFilters() {
        withContext(Dispatchers.IO) {
            // Null means the categories were never loaded; an empty list counts as loaded and is
            // not read again.
            if (DatabaseHelper.agendaCategories == null) {
                DatabaseHelper.agendaCategories =
                    MKApp.instance!!.conferenceDatabase.getAgendaCategories()
            }

            val categories = DatabaseHelper.agendaCategories
            // A filter is offered only when there are at least two categories; a single category
            // gives false.
            agendaFragment.filterAvailable = categories!!.size >= 2
            // One disabled category is enough to mark the filter active. The flag is cleared
            // first, so it stays false when every category is enabled.
            agendaFragment.filterActive = false
            for (category in categories) {
                if (!category.enabled) {
                    agendaFragment.filterActive = true
                    break
                }
            }
        }
        if (agendaFragment.filterMenuItem != null) {
            agendaFragment.filterMenuItem!!.isVisible = agendaFragment.filterAvailable
        }
        if (agendaFragment.filterActive) {
            if (agendaFragment.filterMenuItem != null) {
                // requireActivity throws if the fragment is no longer attached to an activity.
                agendaFragment.filterMenuItem!!.icon =
                    ContextCompat.getDrawable(agendaFragment.requireActivity(), R.drawable.ic_filter_off_24dp)
            }
        } else {
            if (agendaFragment.filterMenuItem != null) {
                agendaFragment.filterMenuItem!!.icon =
                    ContextCompat.getDrawable(agendaFragment.requireActivity(), R.drawable.ic_filter_24dp)
            }
        }
    }

}
