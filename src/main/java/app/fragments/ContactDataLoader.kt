package app.fragments

import android.view.View
import app.model2.Contact
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

/**
 * Reads every Contact row, ordered by position, on the IO dispatcher and stores the list in the
 * fragment's contacts property. Back on the calling context, if the fragment still has an
 * activity, it sets the empty-state text and hands the list to the adapter. Descriptions are shown
 * only for pusher users.
 */
suspend fun ContactFragment.getDataFromDb() {
    withContext(Dispatchers.IO) {
        val mkApp = MKApp.instance!!
        val conferenceDbHelper = mkApp.conferenceDatabase
        val db = conferenceDbHelper.readableDatabase
        val cursor = db.rawQuery(
            "SELECT id, position, descriptionText, email, name, phone, photo, type, " +
                    "additionalDescription, groupIds FROM Contact ORDER BY position", null
        )
        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is stored.
        cursor.moveToFirst()
        val list = ArrayList<Contact>()
        while (!cursor.isAfterLast) {
            val contact = Contact()
            // Column indices follow the SELECT order, so any change to the query must be mirrored
            // here.
            contact.id = cursor.getInt(0)
            contact.position = cursor.getInt(1)
            contact.description = cursor.getString(2)
            contact.email = cursor.getString(3)
            contact.name = cursor.getString(4)
            contact.phone = cursor.getString(5)
            contact.photo = cursor.getString(6)
            contact.type = cursor.getInt(7)
            contact.additionalDescription = cursor.getString(8)
            contact.groupIds = cursor.getString(9)
            list.add(contact)
            cursor.moveToNext()
        }
        cursor.close()
        contacts = list
    }
    if (activity != null) {
        // Takes a local copy so the same value is used for both the empty check and the adapter.
        val contacts = contacts
        // The empty-state text appears only for a non-null empty list; a null list hides it.
        binding?.emptyState?.textView?.visibility = if (contacts?.isEmpty() == true) View.VISIBLE else View.GONE
        adapter?.let { adapter ->
            adapter.showDescriptions = UserApi.isPusher()
            adapter.contacts = contacts
            adapter.notifyDataSetChanged()
        }
    }
}
