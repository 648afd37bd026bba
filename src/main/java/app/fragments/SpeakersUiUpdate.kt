/*
 * Loads speakers from the database for SpeakersFragment, either as one flat list or grouped under
 * category headers, and hands the result to its adapter. getDataFromDb runs speakersDbQuery on the
 * IO dispatcher and stores the result in speakers. Back in the lifecycle scope, it toggles the
 * empty text and notifies the adapter. When SpeakersFragment.mode is 0, the query goes straight to
 * the database with the fragment's filter, ids and sort key. Any other mode builds a category list
 * and puts a header speaker before each non-empty category.
 */
package app.fragments

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model2.Speaker
import app.model2.SpeakerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

// Reads the speakers from the database off the main thread, then refreshes the list
fun SpeakersFragment.getDataFromDb() = lifecycleScope.launch {
    withContext(Dispatchers.IO) {
        speakers = speakersDbQuery(this@getDataFromDb)
    }

    // The fragment may have been detached while the query ran on IO, so the UI is only touched
    // when an activity is still attached.
    if (activity != null) {

        if (speakers?.size == 0) {
            binding?.empty?.text?.visibility = View.VISIBLE
        }
        else {
            binding?.empty?.text?.visibility = View.GONE
        }

        adapter?.speakers = speakers
        adapter?.notifyDataSetChanged()
    }
}

/**
 * Runs on whatever thread calls it; getDataFromDb calls it on IO.
 */
internal fun speakersDbQuery(speakersFragment: SpeakersFragment): ArrayList<Speaker> {
    val dm = MKApp.instance!!.database

    val result: ArrayList<Speaker>
    if (SpeakersFragment.mode == 0) {
        result = dm.getSpeakers(
                speakersFragment.getConfig()?.speakersOrder ?: 0,
                speakersFragment.filter, speakersFragment.selectedIds, speakersFragment.sortKey)
    } else {

        // In grouped mode the ids name categories, and sortKey "==" keeps only those ids while any
        // other value excludes them.
        val ids = speakersFragment.selectedIds ?: arrayListOf()
        val op = speakersFragment.sortKey

        // Trace for ids [2, 5] with "==": "id = 2 OR  id = 5 OR  " loses its last 4 characters and
        // becomes "id = 2 OR  id = 5 ". With "!=" it becomes "id != 2 AND id != 5 ". Both
        // separators end in exactly 4 characters that can be cut. No ids means no WHERE at all.
        val whereClause = StringBuilder()
        for (sessionId in ids) {
            if (TextUtils.equals(op, "==")) {
                whereClause.append("id = ").append(sessionId).append(" OR  ")
            } else {
                whereClause.append("id != ").append(sessionId).append(" AND ")
            }
        }

        // removing trailing operator
        val where: String = if (whereClause.length > 0) {
            " WHERE " + whereClause.substring(0, whereClause.length - 4)
        } else {
            " "
        }

        val db = dm.readableDatabase

        val query =
                "SELECT * FROM SpeakerCategory $where ORDER BY position"
        val cursor = db.rawQuery(query, null)
        // With no rows, the cursor is already after the last row and the loop below is skipped.
        cursor.moveToFirst()

        val categories = ArrayList<SpeakerCategory>()
        // A leading category with id 0 and an empty name, so its speakers, if any, come first.
        val category = SpeakerCategory()
        category.id = 0
        category.name = ""
        categories.add(category)

        var defaultColor: String? = null
        try {
            // Masks the accent color to 24 bits, so 0xFF3366CC becomes "#3366CC". Any exception
            // leaves defaultColor null, and black is used instead.
            defaultColor = java.lang.String.format(
                    "#%06X",
                    0xFFFFFF and MKApp.instance!!.conferenceConfig!!.accentColor
            )
        } catch (e: java.lang.Exception) {
        }

        while (!cursor.isAfterLast) {
            val sc = SpeakerCategory()
            // Columns are read by position (0 id, 2 name, 3 color, 4 text color), so the table's
            // column order must match.
            sc.id = cursor.getInt(0)
            sc.name = cursor.getString(2)
            sc.color = cursor.getString(3)
            sc.textColor = cursor.getString(4)

            if (TextUtils.isEmpty(sc.color)) {
                sc.color = "#000000"
                if (defaultColor != null) sc.color = defaultColor
            }

            if (TextUtils.isEmpty(sc.textColor)) {
                sc.textColor = "#FFFFFF"
            }

            // Adds a missing "#", so "FF0000" becomes "#FF0000". Color.parseColor throws on any
            // other malformed value.
            sc.colorValue = Color.parseColor((if (sc.color.contains("#")) "" else "#") + sc.color)
            sc.textColorValue = Color.parseColor((if (sc.textColor.contains("#")) "" else "#") + sc.textColor)

            categories.add(sc)
            cursor.moveToNext()
        }
        cursor.close()

        val allSpeakers: ArrayList<Speaker> = ArrayList<Speaker>()
        for (c in categories) {
            val selectedIds = arrayListOf<Int>()
            selectedIds.add(c.id)

            // Each category is queried on its own with a one-id list and "==".
            val speakers = dm.getSpeakers(
                    speakersFragment.getConfig()?.speakersOrder ?: 0, speakersFragment.filter, selectedIds, "==")
            // Empty categories get no header, so no header row ever appears without speakers under
            // it.
            if (speakers.size > 0) {
                // A header row is an ordinary Speaker flagged isHeader, carrying the category's
                // name and colors.
                val speaker = Speaker()
                speaker.isHeader = true
                speaker.name = c.name
                speaker.headerColor = c.colorValue
                speaker.headerTextColor = c.textColorValue

                allSpeakers.add(speaker)
                allSpeakers.addAll(speakers)
            }
        }

        result = allSpeakers
    }

    return result;
}
