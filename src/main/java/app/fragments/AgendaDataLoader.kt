/*
 * Runs as a suspending function on a coroutine scope and refreshes everything the agenda screen
 * shows in one pass. First it resets notification alarms from a stored preference. Then it derives
 * the distinct agenda days from item start times and loads each day's items with one of twelve SQL
 * variants, chosen by whether a group is selected, the favorites switch and the sort mode in
 * mAgendaMode. Days left empty are dropped, and the rest are stored in mAgendaDisplay. The stored
 * items then get display text: start time, remaining places, favorite flag and speaker names.
 * Last, one calendar marker per day is appended to actionEvents, which the caller owns and shares.
 */
package app.fragments

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.applandeo.materialcalendarview.EventDay
import com.google.gson.Gson
import app.ui.callbacks.AgendaCursorHelper
import kotlinx.coroutines.CoroutineScope
import app.model2.AgendaDay
import app.model2.AgendaItemSpeaker
import org.json.JSONArray
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.StringUtils
import app.fragments.NotificationSettingsFragment.Companion as NotificationScheduler
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicReference

/**
 * Reloads notification alarms, reads the agenda days with their items from the database
 * and builds one calendar event per day.
 */
class AgendaDataLoader(
    private val fragment: AgendaFragment,
    private val mAgendaMode: AtomicReference<Int?>,
    private val mAgendaDisplay: AtomicReference<ArrayList<AgendaDay>?>,
    private val actionEvents: ArrayList<EventDay>
) : suspend (CoroutineScope) -> Unit? {

    /**
     * Returns the result of the final forEach over mAgendaDisplay. That is Unit once the day list
     * has been stored, and null only if the reference holds null at that point. The real output is
     * the side effects on mAgendaDisplay, the items inside it and actionEvents.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val addedDate = ResourcesCompat.getDrawable(fragment.resources, R.drawable.ic_registered, fragment.context?.theme)
        // Existing alarms are cancelled before the null check on context and before any
        // rescheduling. Because of this, switching the preference to none leaves no alarms behind,
        // and rerunning the loader does not stack duplicates.
        NotificationScheduler.cancelAlarms(fragment.context)
        val context = fragment.context
        val zoneId = fragment.timeZoneId()
        if (context != null) {
            // Reads the preference from a per-session store named "config_" plus the session slug.
            // A missing value defaults to "notify_type_none". Only the two exact strings checked
            // below schedule anything; any other value leaves alarms cancelled.
            val secureStorage = SecurePreferences("config_" + MKApp.instance!!.userSession.slug, false)
            val key = secureStorage.getString("notify_type", "notify_type_none")
            if (key == "notify_type_fav") {
                // The favorites setting passes 1 and the all-items setting passes 0 as the first
                // argument. This is the only place where the choice between them is made.
                NotificationScheduler.scheduleAlarms(1, context, zoneId)
            }
            if (key == "notify_type_all") {
                NotificationScheduler.scheduleAlarms(0, context, zoneId)
            }
        }
        val db = MKApp.instance!!.conferenceDatabase
        val timezone = TimeZone.getTimeZone(fragment.timeZoneId())
        // The formatter uses the fragment's time zone, so the "yyyy-MM-dd" keys built below group
        // items by calendar day in that zone rather than the device's zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdf.timeZone = timezone

        val sqDB = db.readableDatabase

        val dbDays = ArrayList<AgendaDay>()
        val dbDaysMap = HashMap<String, AgendaDay>()
        // Reads the start of every agenda item, with no filtering, so that days are found even if
        // the later filtered queries return nothing for them. Ascending order matters for the map
        // overwrite below.
        val query = "SELECT start FROM AgendaItems ORDER BY start"
        val allCursor = sqDB.rawQuery(query, null)
        allCursor.moveToFirst()
        while (!allCursor.isAfterLast) {
            val day = AgendaDay()
            day.start = allCursor.getInt(0)
            // start holds seconds. Multiplying by 1000L widens to Long before the multiply, so a
            // start such as 1700000000 becomes 1700000000000 ms instead of overflowing Int.
            day.date = Date(allCursor.getInt(0) * 1000L)
            // The map keeps one AgendaDay per formatted date. Because rows arrive in ascending
            // start order, a later item on the same day overwrites the earlier entry. For example,
            // items at 09:00 and 14:00 on one day leave a single entry whose start is the 14:00
            // value.
            dbDaysMap[sdf.format(day.date)] = day

            allCursor.moveToNext()
        }
        allCursor.close()

        // The keys are zero-padded "yyyy-MM-dd" strings, so the TreeSet's lexicographic order
        // equals chronological order. dbDays therefore comes out sorted by day, whatever order the
        // HashMap held them in.
        val keys = TreeSet(dbDaysMap.keys)
        for (key in keys) {
            dbDays.add(dbDaysMap[key]!!)
        }

        for (day in dbDays) {
            val cal = Calendar.getInstance()

            // This calendar takes its zone from the conference config, not from
            // fragment.timeZoneId() as the formatter above does. Setting the hour and minute to 0
            // moves the time back to the start of that day in this zone.
            cal.timeZone = TimeZone.getTimeZone(fragment.conferenceConfig?.timezone)
            cal.time = day.date
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.MINUTE] = 0
            // startTs is the lower bound for the per-day queries, in seconds, to match the start
            // column.
            val startTs = (cal.timeInMillis / 1000).toInt()

            val endCal = Calendar.getInstance()
            endCal.time = cal.time
            endCal.timeZone = TimeZone.getTimeZone(fragment.conferenceConfig?.timezone)
            // Adds one day and then subtracts one minute. On a day without a clock change, endTs
            // is startTs + 86340 seconds. Because the queries use start < endTs, only items
            // starting before that moment are included.
            endCal.add(Calendar.DAY_OF_MONTH, 1)
            endCal.add(Calendar.MINUTE, -1)
            val endTs = (endCal.timeInMillis / 1000).toInt()

            // With a group selected, every query adds a groupIds filter. The else branch builds
            // the same queries without that condition, so items of all groups are shown there.
            if (fragment.selectedGroup != null) {
                val f = fragment.favoritesSwitch
                val sT = mAgendaMode.get()
                // Concatenating with "" turns the id into text and gives an empty string when the
                // id is null. An empty id selects the fixed fallback pattern below.
                val groupID = "" + (fragment.selectedGroup?.id ?: "")
                val s = fragment.mSearchQuery
                val sqDB = db.readableDatabase

                var mMyAgendaItemsQuery = ""
                // When favorites are on, each id from the stored myAgendaItems JSON array becomes
                // an extra OR clause. For example, [12, 40] yields "OR AI.id = 12 OR AI.id = 40 ",
                // which is placed after "AF.id != 0". An item then passes if it has a favorites
                // row or its id is in the list.
                if (f == true) {
                    try {
                        val mMyAgendaItemsJSON = MKApp.instance!!.conferenceConfig?.getStringPref("myAgendaItems")
                        val mMyAgendaItems = JSONArray(mMyAgendaItemsJSON)
                        val mMyAgendaItemsSb = StringBuilder()
                        for (q in 0 until mMyAgendaItems.length()) {
                            val itemId = mMyAgendaItems.optInt(q)
                            mMyAgendaItemsSb.append("OR AI.id = ").append(itemId).append(" ")

                        }
                        // If the preference is missing or is not a JSON array, the exception is
                        // swallowed and the clause stays empty. Only the AgendaFavorites join then
                        // decides favorites.
                        mMyAgendaItemsQuery = mMyAgendaItemsSb.toString()
                    } catch (ignored: Exception) {

                    }

                }

                // Fallback LIKE pattern, used only when groupID is empty.
                var extra = "'[-1000]'"

                if (!TextUtils.isEmpty(groupID)) {
                    // Builds a pattern that matches groupIds text containing "[id]". For example,
                    // id 7 matches "[3][7]" but not "[17]", because the brackets are part of the
                    // pattern and SQLite LIKE treats them literally. Items with null or empty
                    // groupIds pass regardless.
                    extra = "'%%[$groupID]%%'"
                }
                // Wraps the search text in % wildcards, so any title, description or
                // additional-speakers text containing it matches. An empty search matches every
                // row. The same value is bound to all three LIKE placeholders.
                val selectionArgs = "%%$s%%".lowercase(Locale.getDefault())

                val query: String

                // 2: sorted by room, 3: sorted by category, otherwise by start time
                query = when (sT) {
                    // Mode 2 orders by room position, then room id, so a room's items stay
                    // together even when two rooms share a position. Within a room, items are
                    // ordered by start, position, title and id.
                    2 -> when (f) {
                        // The favorites variants wrap "AF.id != 0" together with the OR clauses in
                        // one parenthesised group. This keeps the OR list from escaping the AND
                        // conditions on day, filter and group.
                        true -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 " + mMyAgendaItemsQuery + ") " +
                                    "AND (groupIds is null OR groupIds  = '' OR groupIds LIKE " + extra + ") AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id"
                        }

                        else -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (groupIds is null OR groupIds = '' OR groupIds LIKE " + extra + ") " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id"
                        }
                    }

                    // Mode 3 groups items by category position and then category name. Items
                    // without a category get null in both columns from the LEFT JOIN and sort
                    // together.
                    3 -> when (f) {
                        true -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 " + mMyAgendaItemsQuery + ") " +
                                    "AND (groupIds is null OR groupIds  = '' OR groupIds LIKE " + extra + ") " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id"
                        }

                        else -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (groupIds is null OR groupIds  = '' OR groupIds LIKE " + extra + ") " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id"
                        }
                    }

                    else -> when (f) {
                        // The default mode orders by start time. Ties are broken by item position,
                        // title and room name, and the id comes last so the order is fully
                        // determined.
                        true -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 " + mMyAgendaItemsQuery + ") " +
                                    "AND (groupIds is null OR groupIds  = '' OR groupIds LIKE " + extra + ") AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AI.start, AI.position, AI.title, R.name, AI.id"
                        }

                        else -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1  AND (groupIds is null OR groupIds  = '' OR groupIds LIKE " + extra + ") " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AI.start, AI.position, AI.title, R.name, AI.id"
                        }
                    }
                }

                // The bind order must follow the placeholders: two for the day window, then three
                // for the LIKE search. The group pattern and favorite ids are concatenated into
                // the SQL rather than bound.
                val cursor = sqDB.rawQuery(query, arrayOf(startTs.toString(), endTs.toString(), selectionArgs, selectionArgs, selectionArgs))

                // The list comes from prepareList. The loop then reads one full item per row from
                // the cursor's current position until it passes the last row, and the cursor is
                // closed before the items are used further.
                val items = AgendaCursorHelper.prepareList(cursor)
                while (!cursor.isAfterLast) {
                    items.add(db.readAgendaItemFull(cursor))
                    cursor.moveToNext()
                }
                cursor.close()
                // markFavorites is called on the loaded items before they are attached to the day.
                // The isFavorite flag is assigned again later from the myAgendaItems list.
                DatabaseHelper.markFavorites(items)
                // Each AgendaDay from dbDays is filled in place, so the days published below carry
                // these lists.
                day.items = items

            } else {
                // Same steps as the group branch, minus the groupIds condition and its LIKE
                // pattern.
                val f = fragment.favoritesSwitch
                val sT = mAgendaMode.get()
                val s = fragment.mSearchQuery
                val sqDB = db.readableDatabase

                var mMyAgendaItemsQuery = ""
                if (f == true) {
                    try {
                        val mMyAgendaItemsJSON = MKApp.instance!!.conferenceConfig?.getStringPref("myAgendaItems")
                        val mMyAgendaItems = JSONArray(mMyAgendaItemsJSON)
                        val mMyAgendaItemsSb = StringBuilder()
                        for (q in 0 until mMyAgendaItems.length()) {
                            val itemId = mMyAgendaItems.optInt(q)
                            mMyAgendaItemsSb.append("OR AI.id = ").append(itemId).append(" ")

                        }
                        mMyAgendaItemsQuery = mMyAgendaItemsSb.toString()
                    } catch (ignored: Exception) {

                    }

                }

                // Same search wrapping as in the group branch: one lowercased %-wrapped value
                // bound three times.
                val selectionArgs = "%%$s%%".lowercase(Locale.getDefault())
                val query: String

                // 2: sorted by room, 3: sorted by category, otherwise by start time
                query = when (sT) {
                    // Room sort without a group filter; otherwise the same ORDER BY as in the
                    // group branch.
                    2 -> when (f) {
                        true -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 " + mMyAgendaItemsQuery + ") " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id"
                        }

                        else -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY R.position, AI.roomId, AI.start, AI.position, AI.title, AI.id"
                        }
                    }

                    // Category sort without a group filter.
                    3 -> when (f) {
                        true -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 " + mMyAgendaItemsQuery + ") " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id"
                        }

                        else -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AC.position, AC.name, AI.start, AI.position, AI.title, AI.id"
                        }
                    }

                    else -> when (f) {
                        // Start-time sort without a group filter.
                        true -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 AND (AF.id != 0 " + mMyAgendaItemsQuery + ") " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AI.start, AI.position, AI.title, R.name, AI.id"
                        }

                        else -> {
                            "SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, " +
                                    "AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position, AI.showHighlightedLogoDetails" +
                                    " FROM AgendaItems AS AI " +
                                    "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                                    "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                                    "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                                    "WHERE start >= ? AND start < ? AND filter = 1 " +
                                    "AND (AI.title LIKE ? OR AI.descriptionText LIKE ? OR AI.additionalSpeakers LIKE ?) " +
                                    "ORDER BY AI.start, AI.position, AI.title, R.name, AI.id"
                        }
                    }
                }

                // Same five-argument binding as in the group branch.
                val cursor = sqDB.rawQuery(query, arrayOf(startTs.toString(), endTs.toString(), selectionArgs, selectionArgs, selectionArgs))

                // Reads each remaining row into a full item, the same way the group branch does.
                val items = AgendaCursorHelper.prepareList(cursor)
                while (!cursor.isAfterLast) {
                    items.add(db.readAgendaItemFull(cursor))
                    cursor.moveToNext()
                }
                cursor.close()
                // As in the group branch, isFavorite is overwritten later in this method.
                DatabaseHelper.markFavorites(items)

                day.items = items
            }
        }

        // Days whose filtered query matched nothing are removed. A search term or the favorites
        // switch can therefore hide whole days and their calendar markers.
        dbDays.removeAll(dbDays.filter { it.items.isEmpty() }.toSet())

        // Stores the day list before the display fields below are filled. The later loops then
        // mutate the same item objects through this reference.
        mAgendaDisplay.set(dbDays)


        var myItems: JSONArray
        // A missing or unparsable preference gives an empty array, so every item is marked as not
        // a favorite.
        try {
            myItems = JSONArray(fragment.conferenceConfig?.getStringPref("myAgendaItems"))
        } catch (e: Exception) {
            myItems = JSONArray()
        }

        addedDate?.apply {
            // Tints the shared marker drawable with the configured accent color, or with the
            // resource color accent2 when no config color is present. The same drawable instance
            // is passed to every EventDay.
            setTint(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        }

        // Decorates every item that is still shown. startDate is converted to seconds for
        // formatting, and a null startDate is formatted as timestamp 0.
        mAgendaDisplay.get()?.forEach { day ->
            day.items?.forEach { item ->
                item.formattedTime = TimestampFormats.formatTimestampInZone(
                    fragment.timeZoneId(),
                    item.startDate?.time?.div(1000)?.toInt() ?: 0,
                    TimestampFormats.timeFormat
                )
                // Remaining places are clamped at zero. For example, limit 50 with 12 used gives
                // "38/50", and limit 50 with 53 used gives "0/50" instead of a negative count.
                var evRemCount = item.amountLimit - item.usedCounter
                if (evRemCount < 0) evRemCount = 0
                item.counterText = "$evRemCount/${item.amountLimit}"
                val id = item.id
                // Linear search of the stored id list. The flag is true only if some entry equals
                // this item's id, and optInt turns non-numeric entries into 0.
                val isFav = run {
                    var retVal = false
                    for (j in 0 until myItems.length()) {
                        val myId = myItems.optInt(j)
                        if (myId == id) {
                            retVal = true
                            break
                        }
                    }
                    retVal
                }
                item.isFavorite = isFav
                // Cleared first because names are appended with +=, so rerunning on the same item
                // objects does not double the text.
                item.speakerNames = ""
                // Parses the speaker links from JSON with Gson. An empty or missing string yields
                // null, and then no names are added.
                val speakers: List<AgendaItemSpeaker>? = if (StringUtils.isNotEmpty(item.speakersJson)) {
                    Gson().fromJson(item.speakersJson, Array<AgendaItemSpeaker>::class.java).toList()
                } else null

                // After sorting with AgendaSortComparator, each link is matched to item.speakers
                // by speakerId. Links with no match are skipped. A comma is added only when names
                // already exist, so with A, a missing B and C the result is "A, C" with no stray
                // separator.
                speakers?.sortedWith(AgendaSortComparator())?.forEachIndexed { i, speaker ->
                    val sp = item.speakers?.firstOrNull { it.id == speaker.speakerId } ?: return@forEachIndexed
                    if (i != 0 && !item.speakerNames.isNullOrEmpty()) item.speakerNames += ", "
                    item.speakerNames += sp.name ?: ""
                }
            }
        }

        // Appends without clearing actionEvents, so markers from an earlier run stay in the list.
        // A day with a null date gets a marker at the current time.
        return mAgendaDisplay.get()?.forEach { day ->
            val cal = Calendar.getInstance()
            val date = day.date ?: Date()
            cal.time = date
            // Every marker uses the same tinted drawable.
            val e = EventDay(cal, addedDate!!)
            actionEvents.add(e)
        }
    }
}
