/*
 * Reads floor plans from the conference database on the IO dispatcher and stores them in
 * MapsFragment.items. Back on the calling context, it updates the empty-state text and makes the
 * adapter redraw with the new list.
 */
package app.fragments

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.view.View
import app.model2.FloorPlan
import app.model2.MediaItem
import app.util.LinkOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

class GetDataFromDbCoroutine2 internal constructor(private val fragment: MapsFragment) {
    suspend fun run() {
        withContext(Dispatchers.IO) { queryMapPlans() }
        val reviews = fragment.items
        val emptyState = fragment.binding?.emptyState
        val emptyText = emptyState?.textView
        // The empty message is shown only for a loaded list of zero length; a null list hides it,
        // just like a non-empty one.
        if (reviews == null || reviews.size != 0) {
            emptyText?.setVisibility(View.INVISIBLE)
        } else {
            emptyText?.setVisibility(View.VISIBLE)
        }
        fragment.adapter?.items = fragment.items
        fragment.adapter?.notifyDataSetChanged()
    }

    /**
     * Rows come back in position order. On an empty table, moveToFirst leaves the cursor after the
     * last row, so the loop is skipped and an empty list is stored.
     */
    private fun queryMapPlans() {
        val app: MKApp = MKApp.instance!!
        val db: SQLiteDatabase = app.getConferenceDatabase().readableDatabase
        val cursor: Cursor = db.rawQuery("SELECT id, title, photo FROM MapPlan ORDER BY position", null)
        cursor.moveToFirst()
        val items = ArrayList<MediaItem>()
        while (!cursor.isAfterLast) {
            val item = FloorPlan()
            item.id = cursor.getInt(0)
            var title = cursor.getString(1)
            // Titles that LinkOpener.isEmpty rejects are stored as an empty string.
            if (LinkOpener.isEmpty(title)) {
                title = ""
            }
            item.title = title
            item.photo = cursor.getString(2)
            item.type = 1
            items.add(item)
            cursor.moveToNext()
        }
        cursor.close()
        fragment.items = items
    }
}
