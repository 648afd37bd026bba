/*
 * Loads published notifications from the conference database on the IO dispatcher and stores them
 * in the fragment's pushes list. Once withContext returns, it shows or hides the empty view and
 * refreshes the adapter, so it must be called from a coroutine.
 */
package app.fragments

import android.database.Cursor
import android.view.View
import app.ui.callbacks.AgendaCursorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.Notification2
import app.network.UserApi
import pl.elnobex.mkonferencja.MKApp
import java.util.Date

class PushDataLoader(private val fragment: PushFragment) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            // Only notifications already published (publishAt in seconds), newest first
            val getAll = "SELECT id, title, message, publishAt, groupIds FROM Notification WHERE publishAt <= ? ORDER BY publishAt DESC"

            val db = MKApp.instance!!.conferenceDatabase.readableDatabase
            // The cutoff is the current epoch time in milliseconds divided by 1000, cast to Int
            // and bound as a string, so publishAt is compared in seconds against now.
            val cursor: Cursor = db.rawQuery(getAll, arrayOf((Date().time / 1000).toInt().toString()))

            val allNotifications = AgendaCursorHelper.readAll<Notification2?>(cursor)

            // Reading starts from wherever readAll left the cursor and adds one Notification2 for
            // each remaining row.
            while (!cursor.isAfterLast) {
                val agendaItem = Notification2().apply {
                    id = cursor.getInt(0)
                    title = cursor.getString(1)
                    message = cursor.getString(2)
                    publishAt = cursor.getInt(3)
                    groupIds = cursor.getString(4)
                }
                allNotifications.add(agendaItem)
                cursor.moveToNext()
            }
            cursor.close()

            fragment.pushes = allNotifications
        }

        // A detached fragment still gets the list, but its UI is not touched.
        if (fragment.activity != null) {
            // A null or empty list shows the empty view, and INVISIBLE keeps its layout space when
            // hidden.
            if (fragment.pushes.isNullOrEmpty()) {
                fragment.binding?.emptyView?.visibility = View.VISIBLE
            } else {
                fragment.binding?.emptyView?.visibility = View.INVISIBLE
            }
            fragment.adapter?.apply {
                showDescriptions = UserApi.isPusher()
                items = fragment.pushes
                notifyDataSetChanged()
            }
        }
    }
}
