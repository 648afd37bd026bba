/*
 * Loads the participants of the fragment's selected group, highest points first, from the local
 * conference database on the IO dispatcher. It then hands them to the fragment's list and shows or
 * hides the empty-state text. Because load is a suspend call, the fragment's fields are written
 * only after the query finishes.
 */
package app.fragments

import android.view.View
import app.ui.callbacks.AgendaCursorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class RankingInGroupLoader(private val fragment: GroupRankingFragment2) {

    suspend fun load() {
        val speakers = withContext(Dispatchers.IO) {
            val helper = MKApp.instance!!.conferenceDatabase
            val set = helper.readableDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, groups, hotelMatchGroups FROM Participant WHERE groups LIKE ? ORDER BY points DESC",
                arrayOf("%#${fragment.selectedGroup?.id ?: 0},%"))
            val list = AgendaCursorHelper.readAll<app.model2.Participant>(set)
            while (!set.isAfterLast) {
                list.add(DatabaseHelper.getParticipant(set))
                set.moveToNext()
            }
            set.close()
            return@withContext list
        }
        fragment.items = speakers

        // Views are touched only while the fragment is attached, and an empty result shows the
        // empty text.
        if (fragment.activity != null) {
            if (fragment.items?.size == 0) {
                fragment.binding?.emptyView?.textView?.visibility = View.VISIBLE
            } else {
                fragment.binding?.emptyView?.textView?.visibility = View.GONE
            }
            fragment.adapter?.setSpeakers(fragment.items, true)
        }
    }
}
