/*
 * Fills PartnersFragment's adapter from the PartnerType table, filtered by the fragment's
 * selectedIds and sortKey. The queries run on Dispatchers.IO and collect PartnerGroup lists. After
 * resuming, the groups go either to a grid adapter or, flattened, to a list adapter with section
 * titles. The empty message and the adapter refresh come last.
 */
package app.fragments

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.adapters.PartnerGridAdapter
import app.adapters.PartnersAdapter
import app.model2.Partner
import app.model2.PartnerGroup
import app.ui.callbacks.AgendaCursorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper

/**
 * Reads partner data from the database on a background thread, then switches
 * back to the main thread to update the adapter and empty state.
 */
suspend fun PartnersFragment.loadPartners() {
    val result: ArrayList<PartnerGroup> = arrayListOf<PartnerGroup>()

    // Read partner groups from the database (background I/O)
    withContext(Dispatchers.IO) {
        val db = MKApp.instance!!.conferenceDatabase
        // A null selectedIds is replaced by a stored empty list, so the load falls into the
        // unfiltered branch. A non-empty selection with a sortKey other than == or != matches no
        // branch and leaves result empty.
        val selected = selectedIds ?: arrayListOf<Int>().also { selectedIds = it }

        when {
            // No filter — load all partner groups
            selected.isEmpty() -> {
                // Logos are requested only in grid mode, displayMode 0.
                val showLogos = displayMode == 0
                val filter = searchQuery

                val cursor = db.readableDatabase.rawQuery(
                    "SELECT id, name, position, grid, priority FROM PartnerType ORDER BY position",
                    null
                )

                val groups: ArrayList<PartnerGroup> = AgendaCursorHelper.readAll(cursor)
                // The loop ends only once the cursor is past its last row, so each appendPartners
                // call must move it forward.
                while (!cursor.isAfterLast) {
                    DatabaseHelper.appendPartners(cursor, groups, db.readableDatabase, showLogos, filter)
                }
                cursor.close()

                result.addAll(groups)
            }

            // Show only selected groups
            selected.size > 0 && TextUtils.equals(sortKey, "==") -> {
                val showLogos = displayMode == 0
                val filter = searchQuery

                // The ids are written straight into the SQL. For example, [3, 7] builds
                // PartnerType.id = 3 OR  PartnerType.id = 7 OR  with a five-character tail. The
                // substring below drops four characters, leaving a valid clause with a trailing
                // space.
                val where = StringBuilder()
                for (i in selected.indices) {
                    where.append("PartnerType.id = ").append(selected[i]).append(" OR  ")
                }

                val groups: ArrayList<PartnerGroup>
                val cursor = db.readableDatabase.rawQuery(
                    "SELECT id, name, position, grid, priority FROM PartnerType " +
                            "WHERE ${where.substring(0, where.length - 4)} " +
                            "ORDER BY position", emptyArray<String>()
                )
                groups = AgendaCursorHelper.readAll(cursor)
                while (!cursor.isAfterLast) {
                    DatabaseHelper.appendPartners(cursor, groups, db.readableDatabase, showLogos, filter)
                }
                cursor.close()

                result.addAll(groups)
            }

            // Show all groups except selected
            selected.size > 0 && TextUtils.equals(sortKey, "!=") -> {
                val showLogos = displayMode == 0
                val filter = searchQuery

                // Same trimming on an AND chain. For example, [3, 7] becomes PartnerType.id != 3
                // AND PartnerType.id != 7 followed by one space.
                val where = StringBuilder()
                for (i in selected.indices) {
                    where.append("PartnerType.id != ").append(selected[i]).append(" AND ")
                }

                val groups: ArrayList<PartnerGroup>
                val cursor = db.readableDatabase.rawQuery(
                    "SELECT id, name, position, grid, priority FROM PartnerType " +
                            "WHERE ${where.substring(0, where.length - 4)} " +
                            "ORDER BY position", emptyArray<String>()
                )
                groups = AgendaCursorHelper.readAll(cursor)
                while (!cursor.isAfterLast) {
                    DatabaseHelper.appendPartners(cursor, groups, db.readableDatabase, showLogos, filter)
                }
                cursor.close()

                result.addAll(groups)
            }
        }
    }

    // Update the UI on the main thread
    if (activity == null) return

    when {
        // In grid mode the adapter receives the groups themselves, not a flattened list.
        displayMode == 0 -> {
            // Grid mode
            (adapter as PartnerGridAdapter?)?.items = result
        }
        // List mode stamps each partner with its group's title and joins all groups in position
        // order into one list.
        result.size > 0 -> {
            // List mode with groups
            val items = ArrayList<Partner>()
            for (group in result) {
                for (partner in group.items) {
                    partner.sectionTitle = group.title
                }
                items.addAll(group.items)
            }
            (adapter as PartnersAdapter?)?.items = items
        }
        else -> {
            // No partners — show empty state
            (adapter as PartnersAdapter?)?.items = ArrayList()
        }
    }

    // Show/hide the "no partners" message
    val emptyView = binding?.emptyState?.emptyText as TextView?
    if (result.isEmpty()) {
        // This depends on the group count, not the partner count. One group with zero partners
        // still hides the message even though nothing is listed.
        emptyView?.visibility = View.VISIBLE
    } else {
        emptyView?.visibility = View.GONE
    }

    // Called in every branch, including the empty one, so rows from an earlier load are redrawn.
    adapter?.notifyDataSetChanged()
}
