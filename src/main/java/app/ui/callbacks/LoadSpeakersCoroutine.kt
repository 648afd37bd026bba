/*
 * Fills the agenda detail screen's speaker section. A data loader runs on the IO dispatcher to
 * read speaker roles from the database and parse the item's speaker entries. The main routine then
 * sorts those entries by position and looks up each one's speaker details and role. It adds a role
 * header whenever the role changes, followed by a row for each found speaker. The item's
 * description is appended last as a full-length text row, and the section is hidden only when
 * there are no speaker entries and no description.
 */
package app.ui.callbacks

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.AgendaItemSpeaker
import app.model2.SpeakerRole
import app.util.StringUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ImageLoader

class LoadSpeakersCoroutine(private val activity: AgendaDetailActivity) {

    suspend fun invokeSuspend() {
        // Załadowanie danych
        val data = LoadSpeakersDataCoroutine(activity)
        // The loader fills its own fields instead of returning values, so they are read only after
        // this IO block has completed.
        withContext(Dispatchers.IO) { data.invokeSuspend() }

        val speakerCategories = data.speakerCategories
        val speakers = data.speakers

        // Wyświetlenie ich
        val speakerClickListener = AgendaDetailItemClickListener(activity, 1)

        // Sprawdzenie - jeśli nie ma żadnych informacji, to
        // od razu ukrywamy ćałą tą listę
        if (speakers.isNullOrEmpty()) {
            // With no speaker entries, the section still shows when a description will be added
            // below.
            if (TextUtils.isEmpty(activity.agendaItem?.description)) {
                activity.binding.linearSpeakers.visibility = View.GONE
            } else {
                activity.binding.linearSpeakers.visibility = View.VISIBLE
            }
        } else {
            activity.binding.linearSpeakers.visibility = View.VISIBLE
        }

        // Mamy listę mówców, która zawiera id mówcy
        // Mamy definicje mówcy, zawierające szczegóły
        // Mamy listę kategorii/rol mówcy
        // Trzeba więc te Speaker Model podpiąc do Speakerów, a potem do Kategorii i wyświetlić...
        var category = ""
        // category holds the last header added, so headers appear only when the role changes
        // between consecutive sorted entries. Roles A, A, B, A give headers A, B, A.
        if (speakers != null) {
            for (speakerModel in speakers!!.sortedWith(SpeakerOrderComparator())) {
                // Entry ids are matched against the agenda item's speaker details. An entry with
                // no match can still add a role header but gets no row.
                val speaker = activity.agendaItem?.speakers?.find {
                    it.id == speakerModel.speakerId
                }
                val role = speakerCategories?.find {
                    it.id == speakerModel.speakerRoleId
                }

                // An entry with an unknown role maps to an empty name. Because category starts
                // empty, leading entries without a role get no header.
                val roleName = role?.name ?: ""
                if (category != roleName) {
                    category = roleName
                    val title =
                            View.inflate(activity, R.layout.item_category_header, null) as TextView
                    title.text = category
                    activity.binding.linearSpeakersDetails.addView(title)
                }

                if (speaker != null) {
                    val item =
                            View.inflate(activity, R.layout.item_speaker, null) as LinearLayout
                    val text = item.findViewById<TextView>(R.id.textViewSpeakerText)
                    val textViewSpeakerTitle =
                            item.findViewById<TextView>(R.id.textViewSpeakerTitle)
                    val speakerImage = item.findViewById<ImageView>(R.id.imageViewSpeaker)
                    text.text = if (StringUtils.hasText(speaker.name)) speaker.name else ""
                    textViewSpeakerTitle.text =
                            if (StringUtils.hasText(speaker.title)) speaker.title else ""
                    ImageLoader
                            .loadWithFlags(
                                    speakerImage, speaker.photo, R.drawable.ic_no_avatar, false,
                            )
                    // The row keeps its speaker in the tag, since one click listener is shared by
                    // all speaker rows.
                    item.tag = speaker
                    item.setOnClickListener(speakerClickListener)
                    activity.binding.linearSpeakersDetails.addView(item)
                }
            }
        }

        // Dalej trzeba dodać jeszcze opis
        if (!TextUtils.isEmpty(activity.agendaItem?.description)) {
            // The description reuses the speaker row layout with the title and image hidden, the
            // HTML rendered, and no line limit.
            val item = View.inflate(activity, R.layout.item_speaker, null) as LinearLayout
            val text = item.findViewById<TextView>(R.id.textViewSpeakerText)
            val textViewSpeakerTitle = item.findViewById<TextView>(R.id.textViewSpeakerTitle)
            val speakerImage =
                item.findViewById<ShapeableImageView>(R.id.imageViewSpeaker)
            text.text = activity.agendaItem?.description?.let { StringUtils.fromHtml(null, it) }
            text.maxLines = Int.MAX_VALUE
            textViewSpeakerTitle.visibility = View.GONE
            speakerImage.visibility = View.GONE
            activity.binding.linearSpeakersDetails.addView(item)
            activity.binding.linearSpeakers.visibility = View.VISIBLE
        }
    }


    /**
     * Gathers the data the main routine needs. It runs on IO and fills the two fields below while
     * also writing speaker details onto the activity's agenda item.
     */
    internal class LoadSpeakersDataCoroutine(private val activity: AgendaDetailActivity) {

        var speakers: List<AgendaItemSpeaker>? = null
        var speakerCategories: ArrayList<SpeakerRole>? = null

        suspend fun invokeSuspend() {
            // Załadowanie danych
            val helper = MKApp.instance!!.conferenceDatabase

            // Speaker details are read from the database only when the item has none yet, and a
            // list already present is kept.
            if (activity.agendaItem != null && activity.agendaItem?.speakers == null) {
                activity.agendaItem?.speakers = helper.getSpeakersForAgendaItem(activity.agendaItem!!.id)
            }

            // Ładowanie kategorii - ranga = żeby dowiedzieć się jak się nazywają
            val db = helper.readableDatabase
            // All roles are read, not just this item's, so a lookup by role id works for any
            // entry.
            val cursor = db.rawQuery("SELECT id, name FROM SpeakerRole", null)

            // On an empty result, isAfterLast is already true, so the loop adds nothing and the
            // role list stays empty.
            cursor.moveToFirst()

            val roles = ArrayList<SpeakerRole>()
            while (!cursor.isAfterLast) {
                val id = cursor.getInt(0)
                val name = cursor.getString(1)
                val category = SpeakerRole(name, id, "")
                roles.add(category)
                cursor.moveToNext()
            }

            cursor.close()

            // Zapis
            speakerCategories = roles

            // agendaItemSpeakers holds the item's speaker entries as a JSON array. When it has no text,
            // speakers stays null and no speaker rows are built.
            if (StringUtils.hasText(activity.agendaItem?.agendaItemSpeakers)) {
                val gson = Gson()
                val array = gson.fromJson(
                    activity.agendaItem!!.agendaItemSpeakers,
                    Array<AgendaItemSpeaker>::class.java
                )
                speakers = array.asList()
            }
        }

    }


    /**
     * Sorts entries by ascending position, and because sortedWith is stable, entries with equal
     * positions keep their parsed order.
     */
    class SpeakerOrderComparator : Comparator<AgendaItemSpeaker> {

        override fun compare(o1: AgendaItemSpeaker, o2: AgendaItemSpeaker): Int {
            return compareValues(o1.position, o2.position)
        }

    }
}
