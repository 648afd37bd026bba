/*
 * Loads the streams flagged inList, ordered by start time, on the IO dispatcher, reading each row
 * with DatabaseHelper.readStream. Back on the caller's dispatcher, it diffs the new list against
 * the adapter's current items, replaces them, and sends fine-grained change notifications. It then
 * shows the empty-state label when no streams were found.
 */
package app.fragments

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import app.adapters.StreamAdapter
import app.model2.Stream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class StreamsDbLoader(private val fragment: StreamsFragment) {

    suspend fun load() {
        var streams: ArrayList<Stream>? = null
        withContext(Dispatchers.IO) {
            // SELECT * leaves the column mapping entirely to readStream.
            val cursor = MKApp.instance!!.conferenceDatabase.readableDatabase.rawQuery("SELECT * FROM Stream WHERE inList = 1 ORDER BY streamStart ASC ", null)
            cursor.moveToFirst()
            val stream = ArrayList<Stream>()
            while (!cursor.isAfterLast) {
                stream.add(DatabaseHelper.getStream(cursor))
                cursor.moveToNext()
            }
            cursor.close()
            streams = stream
        }

        fragment.streamsAdapter?.let { adapter ->
            val newList = streams
            // The diff is computed while adapter.items still holds the old contents, so it has to
            // come before clear(). A null result is diffed as an empty list.
            val result = DiffUtil.calculateDiff(StreamAdapter.StreamDiffCallback(adapter.items, newList ?: emptyList()))
            adapter.items.clear()
            newList?.let {
                adapter.items.addAll(it)
            }
            // Updates are dispatched only after items hold the new contents, so the adapter's
            // notifications match its data.
            result.dispatchUpdatesTo(adapter)
        }

        val emptyState = fragment.binding?.emptyState?.textView
        if (emptyState != null) {
            val list = streams
            // Three streams hide the label; zero streams or a null list show it.
            emptyState.visibility = if ((list?.size ?: 0) > 0) View.GONE else View.VISIBLE
        }
    }
}
