/*
 * Builds the meeting, hotel-match and business-card requests against the configured API URL and
 * keeps a per-account SQLite cache of meetings and business cards. Each request method builds a
 * JSON body or a versioned URL and enqueues it with an OkHttp Callback. That callback reports to
 * the caller's ResultCallback through notifySuccess, notifyLoading or notifyFailure, or passes a
 * retry to handleError when the HTTP status is not successful. Sync fetches put stored version
 * numbers into the URL path; their callbacks write parsed rows to cacheDatabase, then save the
 * highest version seen through a ChangeBatch. DayRangeUtil turns the conference's meeting dates
 * into a list of day-start timestamps.
 */
package app.meeting

import android.content.Context
import app.model.CachedSession
import app.model2.BusinessCard
import app.network.ResultCallback
import app.ui.dispatch.AppConfig
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DeferredCallback
import pl.elnobex.mkonferencja.manager.wall.ActionRunnable
import pl.elnobex.mkonferencja.manager.ChangeBatch
import app.util.LinkOpener

class MeetingManager(context: Context, val accountKey: String) : ApiManager(context) {

    /**
     * The cache is built from accountKey, and every query and callback in this file goes through
     * this one instance.
     */
    val cacheDatabase: MeetingDatabase = MeetingDatabase(context, accountKey)
    /**
     * Alias returning the same MeetingDatabase object, not a second helper.
     */
    val dbHelper get() = cacheDatabase

    /**
     * Runs `/hotel-match/invite.json`
     */
    fun inviteHotelMatch(id: Int, callback: ResultCallback<JSONObject>) {
        // The !! throws NullPointerException if MKApp.instance is not set when the request is
        // built.
        val url = AppConfig.get(MKApp.instance!!).apiUrl + "/hotel-match/invite.json" + buildQuery()

        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("invited", id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val request = post(url, jsonRequest)

        // The callback keeps id so that its error path can rebuild the same request.
        request.enqueue(HotelMatchInviteCallback(id, callback, this))
    }

    /**
     * Runs `/meeting/business-card/send.json`
     */
    fun sendBusinessCard(id: Int, callback: ResultCallback<JSONObject>) {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/business-card/send.json${buildQuery()}"

        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("respondent", id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val request = post(url, jsonRequest)

        request.enqueue(BusinessCardSendCallback(id, callback, this))
    }

    /**
     * Runs `/meeting/slots/add.json`
     */
    fun addMeetingSlots(slots: List<Int>, callback: ResultCallback<JSONObject>): Call {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/slots/add.json"

        // The ids are joined into JSON array text and parsed back, e.g. listOf(4, 9) gives "[4,
        // 9]"; an empty list gives "[]", an empty array.
        val slotsArray = slots.joinToString(prefix = "[", postfix = "]")
        val request = JSONObject()
        try {
            request.put("slots", JSONArray(slotsArray))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val result = post(url, request)

        result.enqueue(IdsCallback(slots, callback, this))

        // The returned Call lets the caller cancel the request or check its state.
        return result
    }

    /**
     * Runs `/meeting/change.json`
     */
    fun changeMeeting(meetingId: Int, why: String?, whenFrom: Int, whenUntil: Int, placeId: Int, status: MeetingStatus2, callback: ResultCallback<JSONObject>) {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/change.json${buildQuery()}"

        val request = JSONObject()
        try {
            // With org.json, putting a null value removes the key, so a null why is left out of
            // the body rather than sent as null.
            request.put("why", why)
            request.put("id", meetingId)
            // The status goes over the wire as its ordinal, so reordering the MeetingStatus2
            // constants changes the number sent.
            request.put("status", status.ordinal)
            request.put("place", placeId)
            request.put("when", whenFrom)
            request.put("when_until", whenUntil)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val result = post(url, request)

        // Every argument is passed on so that the retry resends exactly the same change.
        result.enqueue(MeetingChangeCallback(meetingId, whenFrom, whenUntil, placeId, why, callback, this, status))
    }

    /**
     * Runs `/hotel-match/change.json`
     */
    fun changeHotelMatchStatus(meetingId: Int, status: MeetingStatus, callback: ResultCallback<JSONObject>) {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/hotel-match/change.json${buildQuery()}"

        val request = JSONObject()
        try {
            request.put("id", meetingId)
            request.put("status", status.ordinal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val result = post(url, request)

        result.enqueue(HotelMatchStatusCallback(meetingId, callback, status, this))
    }

    /**
     * Runs `/meeting/business-card/delete.json`
     */
    fun deleteBusinessCard(id: Int, callback: ResultCallback<JSONObject>) {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/business-card/delete.json${buildQuery()}"

        val request = JSONObject()
        try {
            request.put("id", id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val result = post(url, request)

        result.enqueue(BusinessCardDeleteCallback(id, callback, this))
    }

    /**
     * Fetches business cards from network, writes results to database.
     */
    fun fetchBusinessCards(callback: ResultCallback<JSONObject>) {
        // The stored version is placed in the URL path, e.g. 12 gives
        // ".../meeting/12/business-cards.json"; BusinessCardSyncCallback later saves the new
        // maximum under the same key.
        val businessCardVersion = getConfigInt("MEETING_BUSINESS_CARD_VERSION")

        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/${businessCardVersion}/business-cards.json${buildQuery()}"

        val result = get(url)

        result.enqueue(BusinessCardSyncCallback(this, callback))
    }

    /**
     * Returns all [BusinessCard]s stored in local cache.
     */
    fun loadCachedBusinessCards(): ArrayList<BusinessCard> {
        // Columns are read by position, so this relies on the table order id, email, phone, first
        // and last name, title, bio, photo, facebook, twitter, google, linkedin, youtube,
        // instagram, participantId, company; a change to the column order silently shifts values.
        val query = "SELECT * FROM BusinessCard"
        val cursor = cacheDatabase.readableDatabase.rawQuery(query, null)
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst()

        val list = ArrayList<BusinessCard>()
        while (!cursor.isAfterLast) {
            val card = BusinessCard()
            card.id = cursor.getInt(0)
            card.email = cursor.getString(1)
            card.phone = cursor.getString(2)
            card.firstName = cursor.getString(3)
            card.lastName = cursor.getString(4)
            card.title = cursor.getString(5)
            card.bio = cursor.getString(6)
            card.photo = cursor.getString(7)
            card.facebook = cursor.getString(8)
            card.twitter = cursor.getString(9)
            card.google = cursor.getString(10)
            card.linkedin = cursor.getString(11)
            card.youtube = cursor.getString(12)
            card.instagram = cursor.getString(13)

            card.participantId = cursor.getInt(14)

            card.company = cursor.getString(15)

            list.add(card)

            cursor.moveToNext()
        }

        cursor.close()

        return list
    }

    /**
     * Fetches participants from network.
     */
    fun fetchParticipants(callback: ResultCallback<JSONObject>): Call {
        val participantsVersion = getConfigInt("PARTICIPANTS_VERSION")

        val config = AppConfig.get(MKApp.instance!!)

        // Only the participants version goes into this path, under the same key that fetchMeetings
        // also sends.
        val url = "${config.apiUrl}/hotel-match/${participantsVersion}/list.json${buildQuery()}"

        val result = get(url)

        result.enqueue(ParticipantsCallback(this, callback))

        return result
    }

    /**
     * Fetches meetings from network.
     */
    fun fetchMeetings(callback: ResultCallback<JSONObject>): Call {
        val meetingPlaceVersion = getConfigInt("MEETING_PLACE_VERSION")
        val meetingVersion = getConfigInt("MEETING_VERSION")
        val participantsVersion = getConfigInt("PARTICIPANTS_VERSION")
        val tagVersion = getConfigInt("TAG_VERSION")

        val config = AppConfig.get(MKApp.instance!!)

        // The four versions sit in a fixed order in the path, e.g. place 2, meeting 5,
        // participants 1, tag 0 gives ".../meeting/2/5/1/0/meetings-integrated.json".
        val url = "${config.apiUrl}/meeting/${meetingPlaceVersion}/${meetingVersion}/${participantsVersion}/${tagVersion}/meetings-integrated.json${buildQuery()}"

        val result = get(url)

        result.enqueue(MeetingsCallback(this, callback))

        return result
    }

    /**
     * Returns all meetings with start hour between [from] and [to].
     * If [from] is greater than [to], returns empty list.
     */
    fun loadMeetingsBetween(from: Int, to: Int): ArrayList<CachedSession> {
        val db = cacheDatabase
        val sb = db.readableDatabase
        val whereClause = "WHERE start >= ? AND start <= ?"
        // Both bounds are inclusive, and rows come grouped by meetingStatus, then ordered by start
        // within each status.
        val query = "SELECT * FROM Meeting $whereClause ORDER BY meetingStatus, start"
        val cursor = sb.rawQuery(query, arrayOf("" + from, "" + to))
        cursor.moveToFirst()
        val list = ArrayList<CachedSession>()

        while (!cursor.isAfterLast) {
            // readMeeting maps the row at the cursor's current position, so the cursor is advanced
            // only after it returns.
            val session = db.readMeeting(cursor)
            list.add(session)
            cursor.moveToNext()
        }

        cursor.close()

        return list
    }

    /**
     * Runs `/meeting/calendar.json`
     */
    fun fetchCalendar(id: Int, callback: ResultCallback<JSONObject>) {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/calendar.json${buildQuery()}"

        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("invited", id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val request = post(url, jsonRequest)

        request.enqueue(CalendarCallback(id, callback, this))
    }

    /**
     * Runs `/meeting/slots/get-booked.json`
     */
    fun fetchBookedSlots(id: Int, callback: ResultCallback<JSONObject>): Call {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/slots/get-booked.json"

        val request = JSONObject()
        try {
            request.put("invited", id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val result = post(url, request)

        result.enqueue(IdCallback(id, callback, this))

        return result
    }

    /**
     * Runs `/meeting/invite.json`
     */
    fun inviteToMeeting(meetingId: Int, why: String?, whenFrom: Int, whenUntil: Int, placeId: Int, callback: ResultCallback<JSONObject>) {
        val config = AppConfig.get(MKApp.instance!!)

        val url = "${config.apiUrl}/meeting/invite.json${buildQuery()}"

        val request = JSONObject()
        try {
            request.put("why", why)
            request.put("invited", meetingId)

            // -1 marks "no place": the place key is then omitted, whereas changeMeeting always
            // sends it.
            if (placeId != -1) {
                request.put("place", placeId)
            }

            request.put("when", whenFrom)
            request.put("when_until", whenUntil)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val result = post(url, request)

        // The retry in MeetingInviteCallback resends these same values, including a placeId of -1.
        result.enqueue(MeetingInviteCallback(meetingId, whenFrom, whenUntil, placeId, why, callback, this))
    }

    /**
     * Converts the conference's meeting date range into UTC millisecond day starts shifted into
     * the device's time zone.
     */
    object DayRangeUtil {
        private const val ONE_DAY = 86400000L

        /**
         * Shifts both ends by the gap between the device and conference raw offsets, then widens
         * the range by a day on one side. Example: conference at +2h, device at UTC, one meeting
         * day starting at S: the gap is -2h, the range runs from S+2h-1d to S+2h+1d, and the list
         * holds S+2h-1d and S+2h. rawOffset ignores daylight saving, unlike getOffset in the
         * helpers below.
         */
        fun listDayStarts(config: ConferenceConfig?): ArrayList<Long> {
            val tz = config?.timezone ?: "UTC"
            val timeZone = TimeZone.getTimeZone(tz)

            val configOffset = timeZone.rawOffset

            val deviceTimeZone = LinkOpener.getDeviceTimeZone()
            val deviceOffset = deviceTimeZone.rawOffset

            // Negative when the device is west of the conference zone, positive when east, zero
            // when both match, and then no day is added.
            val changeTimezoneOffset = deviceOffset - configOffset

            var minMeetingStartDate: Long = getStartMillis(config)
            var maxMeetingStartDate: Long = getEndMillis(config) - changeTimezoneOffset

            minMeetingStartDate -= changeTimezoneOffset

            // Extend the range by one day on the side the device time zone shifts it towards
            if ((changeTimezoneOffset) < 0) {
                minMeetingStartDate -= ONE_DAY
            } else if ((changeTimezoneOffset) > 0) {
                maxMeetingStartDate += ONE_DAY
            }

            val allDayStarts = ArrayList<Long>()

            // The last start is at most one day before the upper end, so each listed start has a
            // full day before the end; if the range is shorter than a day, the list is empty.
            for (start in minMeetingStartDate..(maxMeetingStartDate - ONE_DAY) step ONE_DAY) {
                allDayStarts.add(start)
            }

            return allDayStarts
        }

        /**
         * Subtracts the conference zone's offset in effect at meetingDateFrom, e.g. an offset of
         * one hour gives meetingDateFrom minus 3600000; the Calendar only returns that value
         * unchanged. A null config uses 0 in UTC and gives 0.
         */
        fun getStartMillis(config: ConferenceConfig?): Long {
            val tz = config?.timezone ?: "UTC"
            val timeZone = TimeZone.getTimeZone(tz)

            val date = Date(config?.meetingDateFrom ?: 0L)

            val timeOffset = timeZone.getOffset(date.time)

            val calendar = Calendar.getInstance()
            val time = (config?.meetingDateFrom ?: 0L) - timeOffset
            calendar.timeInMillis = time

            return calendar.timeInMillis
        }

        /**
         * Same shift as getStartMillis, plus one calendar day added in the device's default time
         * zone, so the end is exclusive; across a daylight-saving change that day is 23 or 25
         * hours.
         */
        fun getEndMillis(config: ConferenceConfig?): Long {
            val tz = config?.timezone ?: "UTC"
            val timeZone = TimeZone.getTimeZone(tz)
            val date = Date(config?.meetingDateTo ?: 0L)
            val timeOffset = timeZone.getOffset(date.time)

            val calendar = Calendar.getInstance()
            val time = (config?.meetingDateTo ?: 0L) - timeOffset
            calendar.timeInMillis = time
            calendar.add(Calendar.DAY_OF_MONTH, 1)

            return calendar.timeInMillis
        }
    }

    companion object {
        /**
         * Parses JSON response.
         *
         * @param meeting JSON object with meeting data.
         * @return Valid [CachedSession] object if meeting has ID, `null` otherwise.
         */
        fun parseMeeting(meeting: JSONObject?, batch: ChangeBatch): CachedSession? {
            if (meeting == null) return null
            if (!meeting.has("id")) return null

            val session = CachedSession()
            session.id = meeting.optInt("id")
            session.topic = LinkOpener.optString("why", meeting)
            session.start = meeting.optInt("when")
            session.expiresAt = meeting.optInt("when_until")
            session.invited = meeting.optInt("invited")
            session.createdBy = meeting.optInt("createdBy")
            session.placeId = meeting.optInt("place")

            // A missing key reads as 0 and so maps to the constant with ordinal 0; an unknown
            // value such as 99 falls back to STATUS_NEW.
            val statusOrdinal = meeting.optInt("meeting_status")
            session.status = MeetingStatus2.values()
                .firstOrNull { s ->
                    statusOrdinal == s.ordinal
                } ?: MeetingStatus2.STATUS_NEW

            session.awaitsFrom = meeting.optInt("awaits_from")

            // Read with org.json optString, which gives an empty string rather than null when the
            // key is missing.
            session.meetingToken = meeting.optString("meetingToken")

            session.recordStatus = LinkOpener.optString("status", meeting)

            // Same maximum rule as for business cards, under the MEETING_VERSION key that
            // fetchMeetings reads.
            val version = meeting.optInt("version")
            if (batch.version < version) {
                batch.version = version
            }
            batch.key = "MEETING_VERSION"

            return session
        }
    }

    /**
     * Acknowledges a hotel-match invitation; its retry is a DeferredCallback built from the
     * manager, the invited id, the callback and the value 1, not a lambda.
     */
    class HotelMatchInviteCallback(
        private val id: Int,
        private val callback: ResultCallback<JSONObject>,
        private val manager: MeetingManager
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            manager.notifyFailure(callback)
        }

        override fun onResponse(call: Call, response: Response) {
            val json = manager.readJson(response)

            // On success the body is discarded and the caller only gets notifyLoading.
            if (response.isSuccessful) {
                manager.notifyLoading(callback)
            } else {
                val retry = DeferredCallback(
                    manager,
                    id,
                    callback,
                    1
                )

                manager.handleError(response, json, callback, retry)
            }
        }
    }

    class BusinessCardSendCallback(
        private val id: Int,
        private val callback: ResultCallback<JSONObject>,
        private val manager: MeetingManager
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            manager.notifyFailure(callback)
        }

        override fun onResponse(call: Call, response: Response) {
            val json = manager.readJson(response)

            if (response.isSuccessful) {
                manager.notifyLoading(callback)
            } else {
                val retry = Runnable { manager.sendBusinessCard(id, callback) }

                manager.handleError(response, json, callback, retry)
            }
        }
    }

    /**
     * On success stores the returned meeting in the cache and raises MEETING_VERSION, then passes
     * that meeting object to the caller.
     */
    class MeetingChangeCallback(
        private val meetingId: Int,
        private val whenFrom: Int,
        private val whenUntil: Int,
        private val placeId: Int,
        private val why: String?,
        private val callback: ResultCallback<JSONObject>,
        private val manager: MeetingManager,
        private val status: MeetingStatus2
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            manager.notifyFailure(callback)
        }

        override fun onResponse(call: Call, response: Response) {
            val json = manager.readJson(response)

            if (response.isSuccessful) {
                val batch = ChangeBatch()

                val meetingJson = json.optJSONObject("meeting")
                // If the reply has no "meeting" object, nothing is cached, the untouched batch is
                // still saved, and notifySuccess receives null.
                val session = MeetingManager.parseMeeting(meetingJson, batch)
                if (session != null) {
                    manager.cacheDatabase.saveMeeting(session)
                }

                // The version is saved only after the row has been written.
                manager.saveVersion(batch)

                manager.notifySuccess(callback, json.optJSONObject("meeting"))
            } else {
                val retry = Runnable { manager.changeMeeting(meetingId, why, whenFrom, whenUntil, placeId, status, callback) }

                manager.handleError(response, json, callback, retry)
            }
        }
    }

    /**
     * The retry carries the requested status, so a repeated attempt asks for the same change.
     */
    class HotelMatchStatusCallback(
        private val id: Int,
        private val callback: ResultCallback<JSONObject>,
        private val status: MeetingStatus,
        private val manager: MeetingManager
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            manager.notifyFailure(callback)
        }

        override fun onResponse(call: Call, response: Response) {
            val json = manager.readJson(response)

            if (response.isSuccessful) {
                manager.notifyLoading(callback)
            } else {
                val retry = ActionRunnable(manager, id, status, callback, 1)

                manager.handleError(response, json, callback, retry)
            }
        }
    }

    class BusinessCardDeleteCallback(
        private val id: Int,
        private val callback: ResultCallback<JSONObject>,
        private val manager: MeetingManager
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            manager.notifyFailure(callback)
        }

        override fun onResponse(call: Call, response: Response) {
            val json = manager.readJson(response)

            if (response.isSuccessful) {
                manager.notifyLoading(callback)
            } else {
                val retry = Runnable { manager.deleteBusinessCard(id, callback) }

                manager.handleError(response, json, callback, retry)
            }
        }
    }

    /**
     * Unlike the other callbacks here, this one passes the whole response body to notifySuccess.
     */
    class CalendarCallback(
        private val id: Int,
        private val callback: ResultCallback<JSONObject>,
        private val manager: MeetingManager
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            manager.notifyFailure(callback)
        }

        override fun onResponse(call: Call, response: Response) {
            val json = manager.readJson(response)

            if (response.isSuccessful) {
                manager.notifySuccess(callback, json)
            } else {
                val retry = Runnable { manager.fetchCalendar(id, callback) }

                manager.handleError(response, json, callback, retry)
            }
        }
    }

    /**
     * Carries every invite argument so that the retry can rerun inviteToMeeting unchanged.
     */
    class MeetingInviteCallback(
        private val id: Int,
        private val whenFrom: Int,
        private val whenUntil: Int,
        private val placeId: Int,
        private val why: String?,
        private val callback: ResultCallback<JSONObject>,
        private val manager: MeetingManager
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            manager.notifyFailure(callback)
        }

        override fun onResponse(call: Call, response: Response) {
            val json = manager.readJson(response)

            if (response.isSuccessful) {
                manager.notifyLoading(callback)
            } else {
                val retry = Runnable { manager.inviteToMeeting(id, why, whenFrom, whenUntil, placeId, callback) }

                manager.handleError(response, json, callback, retry)
            }
        }
    }

}

// ApiManager's static helpers, called on the manager by the callbacks of this package
internal fun ApiManager.readJson(response: Response): JSONObject = ApiManager.readJson(response)

/**
 * A member function with the same signature would take precedence over this extension, so these
 * wrappers only apply while ApiManager declares none.
 */
internal fun ApiManager.saveVersion(batch: ChangeBatch) = ApiManager.saveVersion(batch)

/**
 * Takes a nullable body and a callback of any type argument, so each callback in this file can
 * pass its own ResultCallback<JSONObject>.
 */
internal fun ApiManager.handleError(response: Response, json: JSONObject?, callback: ResultCallback<*>?, retry: Runnable) =
    ApiManager.handleError(response, json, callback, retry)
