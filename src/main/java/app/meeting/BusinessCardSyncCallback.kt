/*
 * Handles the reply to the business-card sync request and mirrors it into the local BusinessCard
 * table. On success it parses each entry of the businessCards array, deletes the row of a card
 * whose status is "d" and inserts or replaces the row of any other card. It then hands the shared
 * ChangeBatch to manager.saveVersion and notifies the caller through notifyLoading.
 * parseBusinessCard raises the batch version as a side effect, so after the loop the batch holds
 * the largest version seen. A transport failure goes to notifyFailure, and an unsuccessful HTTP
 * status goes to handleError with a retry that reruns fetchBusinessCards with the same callback.
 */
package app.meeting

import android.content.ContentValues
import app.network.ResultCallback
import java.io.IOException
import org.json.JSONObject
import app.model2.BusinessCard
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import pl.elnobex.mkonferencja.manager.ChangeBatch
import app.util.LinkOpener

class BusinessCardSyncCallback(
    private val manager: MeetingManager,
    private val callback: ResultCallback<JSONObject>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        manager.notifyFailure(callback)
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read before the status check so that handleError also receives it on the
        // error path.
        val json = manager.readJson(response)

        if (response.isSuccessful) {
            val businessCards = json.optJSONArray("businessCards")
            // When the key is absent or not an array, no rows change and saveVersion is skipped,
            // but the caller is still notified below.
            if (businessCards != null) {
                // One batch is shared by every card in the reply, so saveVersion runs once per
                // response rather than once per card.
                val batch = ChangeBatch()

                val total = businessCards.length()
                for (i in 0 until total) {
                    val dto: JSONObject = businessCards.optJSONObject(i)
                    val businessCard = parseBusinessCard(dto, batch)

                    if (businessCard != null) {
                        // Only the exact status "d" deletes; a null or any other status writes the
                        // card.
                        val remove = businessCard.status == "d"

                        val db = manager.cacheDatabase
                        if (remove) {
                            // A card id that is not in the cache deletes nothing.
                            db.writableDatabase.delete("BusinessCard", "id = ?", arrayOf("" + businessCard.id))
                        } else {
                            val sb = db.writableDatabase
                            val cv = ContentValues()
                            cv.put("id", businessCard.id)
                            cv.put("participantId", businessCard.participantId)
                            cv.put("firstName", businessCard.firstName)
                            cv.put("lastName", businessCard.lastName)
                            cv.put("title", businessCard.title)
                            cv.put("bio", businessCard.bio)
                            cv.put("photo", businessCard.photo)
                            cv.put("contactPhone", businessCard.phone)
                            cv.put("socialFacebook", businessCard.facebook)
                            cv.put("socialGoogle", businessCard.google)
                            cv.put("socialTwitter", businessCard.twitter)
                            cv.put("socialLinkedIn", businessCard.linkedin)
                            // Column and JSON names differ here: the value read from the
                            // "contactEmail" key lands in the socialEmail column.
                            cv.put("socialEmail", businessCard.email)
                            cv.put("socialYoutube", businessCard.youtube)
                            cv.put("socialInstagram", businessCard.instagram)
                            cv.put("company", businessCard.company)
                            // replace performs INSERT OR REPLACE, so a conflicting row for the
                            // same card is overwritten rather than duplicated.
                            sb.replace("BusinessCard", null, cv)
                        }
                    }
                }

                // Runs even for an empty array, in which case parseBusinessCard never touched the
                // batch.
                manager.saveVersion(batch)
            }

            manager.notifyLoading(callback)
        } else {
            val retry = Runnable { manager.fetchBusinessCards(callback) }

            manager.handleError(response, json, callback, retry)
        }
    }

    /**
     * Returns null when the object is null or lacks "id"; such an entry changes neither the cache
     * nor the batch.
     */
    private fun parseBusinessCard(businessCardJSON: JSONObject?, batch: ChangeBatch): BusinessCard? {
        var card: BusinessCard? = null

        if (businessCardJSON != null && businessCardJSON.has("id")) {
            card = BusinessCard()

            card.id = businessCardJSON.optInt("id")
            card.firstName = LinkOpener.optString("firstName", businessCardJSON)
            card.lastName = LinkOpener.optString("lastName", businessCardJSON)
            val title: String = LinkOpener.optString("title", businessCardJSON).orEmpty()
            // Order matters: " , " is replaced first, so "A , B, C,D" becomes the four lines A, B,
            // C and D; replacing "," first would leave "A " and " B" with stray spaces.
            card.title = title.replace(" , ", "\n").replace(", ", "\n").replace(",", "\n")
            card.company = LinkOpener.optString("company", businessCardJSON)
            card.bio = LinkOpener.optString("bio", businessCardJSON)
            card.status = LinkOpener.optString("status", businessCardJSON)
            card.photo = LinkOpener.optString("photo", businessCardJSON)
            card.facebook = LinkOpener.optString("socialFacebook", businessCardJSON)
            card.twitter = LinkOpener.optString("socialTwitter", businessCardJSON)
            card.google = LinkOpener.optString("socialGoogle", businessCardJSON)
            card.linkedin = LinkOpener.optString("socialLinkedin", businessCardJSON)
            card.email = LinkOpener.optString("contactEmail", businessCardJSON)
            card.youtube = LinkOpener.optString("socialYouTube", businessCardJSON)
            card.instagram = LinkOpener.optString("socialInstagram", businessCardJSON)

            card.participantId = businessCardJSON.optInt("participantId")

            card.phone = LinkOpener.optString("contactPhone", businessCardJSON)

            val version = businessCardJSON.optInt("version")
            // Keeps the maximum: versions 3, 7 and 5 across the cards leave 7, and a missing
            // version reads as 0 and never raises it.
            if (batch.version < version) {
                batch.version = version
            }
            batch.key = "MEETING_BUSINESS_CARD_VERSION"
        }

        return card
    }
}
