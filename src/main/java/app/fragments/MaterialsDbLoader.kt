/*
 * Reads the materials shown in the general list that have a non-empty URL, ordered by position,
 * from the conference database on the IO dispatcher. It turns each row into a Material and stores
 * the list on the QuestionsFragment. After withContext returns, the work continues on the caller's
 * dispatcher and updates the empty-state label and the adapter, but only while the fragment is
 * attached.
 */
package app.fragments

import android.view.View
import app.model2.Material
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

class MaterialsDbLoader(private val fragment: QuestionsFragment) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            // The getter indices 0 to 5 below follow the column order of this SELECT, so any
            // change to the query must be matched there.
            val cursor = MKApp.instance!!.conferenceDatabase.readableDatabase.rawQuery(
                "SELECT id, name, url, onlyLogged, size, fileName FROM Material WHERE showInGeneral = 1 AND (url IS NOT NULL AND url != '') ORDER BY position",
                null
            )
            // On an empty result isAfterLast is already true, so the loop is skipped and an empty
            // list is stored.
            cursor.moveToFirst()
            val materials = ArrayList<Material>()
            while (!cursor.isAfterLast) {
                val material = Material()
                material.id = cursor.getInt(0)
                material.name = cursor.getString(1)
                material.url = cursor.getString(2)
                material.onlyLogged = cursor.getInt(3)
                material.size = cursor.getString(4)
                // A null fileName becomes an empty string; the other string columns may stay null.
                material.fileName = cursor.getString(5) ?: ""
                materials.add(material)
                cursor.moveToNext()
            }
            cursor.close()
            fragment.materials = materials
        }

        if (fragment.activity != null) {
            try {
                val items = fragment.materials
                // The label shows only for a non-null empty list; a null list keeps it hidden.
                fragment.binding?.emptyState?.textView?.visibility = if (items != null && items.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The whole list is replaced and fully redrawn. Any exception from these view
                // updates is swallowed, leaving the previous UI in place.
                fragment.adapter?.materials = fragment.materials
                fragment.adapter?.notifyDataSetChanged()
            } catch (_: Exception) {
            }
        }
    }
}
