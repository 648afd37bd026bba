/*
 * Fills a partner detail screen's list with the partners linked to that partner. The query runs on
 * the IO dispatcher, and each cursor row is copied field by field into a Partner. Back on the
 * caller's context, the finished list goes to a PartnersAdapter, together with a click listener
 * that uses the same adapter.
 */
package app.fragments

import android.database.Cursor
import android.view.View
import app.adapters.PartnersAdapter
import app.model2.Partner
import app.ui.callbacks.AgendaCursorHelper
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class PartnerRelativesLoader(private val fragment: PartnerDetailFragment, private val partner: Partner?) {

    suspend fun load() {
        // select partners related with this one
        val helper: DatabaseHelper = MKApp.instance!!.conferenceDatabase
        val relatives = withContext(Dispatchers.IO) {
            // The partner's id, or -1 when there is no partner, is bound to both placeholders, so
            // a row matches either as a child or as an exhibitor entry. The LEFT JOIN keeps
            // partners whose type is missing, giving them a null type name. Rows sort by type
            // position, then by partner position.
            val set: Cursor = helper.getReadableDatabase().rawQuery(
                "SELECT p.id, p.name, description, partnerTypeId, photo, p.position, link, socialFacebook, socialTwitter, socialGoogle, socialEmail, socialLinkedIn, socialYouTube, socialInstagram, voivodeship, booth, parentPartnerId, exhibitorId, user, relatedUsers, shortDescription, pt.name, socialPhone, materials, photos FROM Partner as p LEFT JOIN PartnerType as pt ON p.partnerTypeId = pt.id WHERE parentPartnerId = ? OR exhibitorId = ? ORDER BY pt.position, p.position", arrayOf(Strings.concat("", if (partner != null) partner.id else -1), Strings.concat("", if (partner != null) partner.id else -1))
            )

            val list: ArrayList<Partner> = AgendaCursorHelper.readAll(set)
            // Rows are copied from the cursor's current position until it passes the last row, and
            // then the cursor is closed.
            while (!set.isAfterLast()) {
                val relatedPartner = Partner()
                // Fields are read by column index, so any change to the order of the SELECT list
                // must be matched here.
                relatedPartner.id = set.getInt(0)
                relatedPartner.name = set.getString(1)
                relatedPartner.description = set.getString(2)
                relatedPartner.partnerTypeId = set.getInt(3)
                relatedPartner.photo = set.getString(4)
                relatedPartner.position = set.getInt(5)
                relatedPartner.link = set.getString(6)
                relatedPartner.socialFacebook = set.getString(7)
                relatedPartner.socialTwitter = set.getString(8)
                relatedPartner.socialGoogle = set.getString(9)
                relatedPartner.socialLinkedIn = set.getString(11)
                relatedPartner.socialEmail = set.getString(10)
                relatedPartner.socialYouTube = set.getString(12)
                relatedPartner.socialInstagram = set.getString(13)
                relatedPartner.voivodeship = set.getString(14)
                relatedPartner.booth = set.getString(15)
                relatedPartner.parentPartnerId = set.getInt(16)
                relatedPartner.exhibitorId = set.getInt(17)
                relatedPartner.user = set.getInt(18)
                relatedPartner.partnerTypeName = set.getString(21)
                relatedPartner.relatedUsers = set.getString(19)
                relatedPartner.shortDescription = set.getString(20)
                relatedPartner.socialPhone = set.getString(22)
                relatedPartner.materials = set.getString(23)
                relatedPartner.photos = set.getString(24)
                list.add(relatedPartner)
                set.moveToNext()
            }
            set.close()
            return@withContext list
        }

        // requireContext throws if the fragment is no longer attached when the query returns.
        val adapter = PartnersAdapter(fragment.requireContext(), relatives)
        // The list is made visible here, after loading, even when no related partners were found.
        fragment.binding?.listView?.visibility = View.VISIBLE
        fragment.binding?.listView?.adapter = adapter
        fragment.binding?.listView?.onItemClickListener = PartnerItemClickListener(adapter, fragment)
    }
}
