/*
 * Records sessions and events in a Room database and uploads them as one JSON batch to a
 * statistics endpoint. Public calls launch coroutines on the main dispatcher and do database work
 * on the IO dispatcher. Failed writes are retried using a RetryCounter shared across attempts.
 * Events link to the newest session row, so a session is expected to exist before events are
 * logged. Uploads are serialized by the sending flag and throttled by a lastSync time in
 * preferences. SendLogsCallback finishes each upload by deleting the sent rows and clearing the
 * flag.
 */
package pl.elnobex.mkonferencja.manager.log

import app.ui.dispatch.AppConfig
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SecurePreferences
import kotlin.coroutines.CoroutineContext

class LogManager(context: Context, var conferenceGroup: String) : ApiManager(context), CoroutineScope {

    companion object {
        /**
         * Held in milliseconds; addSession divides it by 1000 so it matches the second-based start
         * and end values written here.
         */
        var sessionCutoff = 0L
    }

    val database = Room.databaseBuilder(context, LogDatabase::class.java, "logs.sqlite").build()

    val preferences = SecurePreferences("publicConfig", false)

    /**
     * Parent of every coroutine launched here; with Dispatchers.Main, the flag checks in sendLogs
     * run on the main thread before work moves to IO.
     */
    val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Copied into each new session and event when it is written, so later changes do not touch
     * stored rows.
     */
    var conference: String? = null

    /**
     * Set when an upload begins and cleared by an early exit or by SendLogsCallback; a sendLogs
     * call that finds it set does nothing.
     */
    var sending = false

    val handler = Handler(Looper.getMainLooper())

    fun logEvent(m: Int, et: Int, ed: Int, eid: Int) = addEvent(m, et, ed, eid)
    fun log(m: Int, et: Int, ed: Int, eid: Int) = addEvent(m, et, ed, eid)

    /**
     * Returns at once; each call gets its own RetryCounter, so one event's retries never use up
     * another's attempts.
     */
    fun addEvent(m: Int, et: Int, ed: Int, eid: Int) {
        launchAddEvent(m, et, ed, eid, RetryCounter())
    }

    private fun launchAddEvent(
        m: Int,
        et: Int,
        ed: Int,
        eid: Int,
        rc: RetryCounter
    ) {
        launch {
            withContext(Dispatchers.IO) {
                try {
                    val session = database.sessionDao().getLatest()
                    val event = Event()
                    // The event is tied to the newest session; with no session row the id falls
                    // back to 1.
                    event.sessionId = session?.id ?: 1
                    event.module = m
                    event.eventType = et
                    event.eventDetail = ed
                    event.eventId = eid
                    event.createdAt = (System.currentTimeMillis() / 1000).toInt()
                    // Hyphens are removed here but not in addSession, so events and sessions can
                    // store the group in different forms.
                    event.conferenceGroup = conferenceGroup.replace("-", "")
                    event.conference = conference
                    event.appVersion = "2.0.11"
                    event.deviceCode = Build.MODEL
                    event.systemVersion = android.os.Build.VERSION.RELEASE
                    database.eventDao().insert(event)
                } catch (e: Exception) {
                    // The same counter is passed to each retry, so attempts are shared: from 3,
                    // failures leave 2 and 1 and both retry, and a third failure leaves 0 and
                    // stops, for at most three tries.
                    rc.remaining--

                    if (rc.remaining > 0) {
                        launchAddEvent(m, et, ed, eid, rc)
                    }
                }
            }
        }
    }

    fun addSession() {
        launchAddSession(RetryCounter())
    }

    private fun launchAddSession(rc: RetryCounter) {
        launch {
            withContext(Dispatchers.IO) {
                try {
                    // Sessions matched against the cutoff, in seconds, are closed before the new
                    // session is inserted.
                    val sessions = database.sessionDao().findByEnded((sessionCutoff / 1000).toInt())
                    for (session in sessions) {
                        // The end moves one second later, so a session whose end equals its start
                        // gains one second of length.
                        session.end++
                        session.ended = true
                    }
                    database.sessionDao()
                        .update(*sessions.toTypedArray())

                    val session = SessionEntity()
                    session.start = (System.currentTimeMillis() / 1000).toInt()
                    // A new session starts with zero length and is left out of uploads until its
                    // end is more than 5 seconds past its start.
                    session.end = session.start
                    session.conferenceGroup = conferenceGroup
                    session.conference = conference
                    session.appVersion = "2.0.11"
                    session.deviceCode = Build.MODEL
                    session.systemVersion = android.os.Build.VERSION.RELEASE
                    database.sessionDao().insert(session)
                } catch (e: Exception) {
                    rc.remaining--

                    if (rc.remaining > 0) {
                        launchAddSession(rc)
                    }
                }
            }
        }
    }

    fun endCurrentSession(time: Int) {
        launchEndCurrentSession(time, RetryCounter())
    }

    private fun launchEndCurrentSession(time: Int, rc: RetryCounter) {
        launch {
            withContext(Dispatchers.IO) {
                try {
                    // Only the newest session is closed; older open ones are left for addSession.
                    val session = database.sessionDao().getLatest()
                    if (session != null) {
                        session.end = time
                        session.ended = true
                        database.sessionDao().update(session)
                    }

                    // sendLogs launches its own coroutine, so this returns before the upload
                    // starts.
                    sendLogs() // Send the finished session
                } catch (e: Exception) {
                    rc.remaining--

                    if (rc.remaining > 0) {
                        launchEndCurrentSession(time, rc)
                    }
                }
            }
        }
    }

    fun logSession(sessionId: String?) = startSession(sessionId)

    /**
     * Returns the launched Job; the work is done by startSessionCoroutine, which receives this
     * manager.
     */
    fun startSession(sessionId: String?) = launch {
        startSessionCoroutine(sessionId, this@LogManager)
    }

    fun sendLogs() {
        launch {
            // The flag is not set yet, so a later call can try again once a root URL exists.
            if (TextUtils.isEmpty(AppConfig.get(MKApp.instance!!).apiRootUrl)) {
                return@launch
            }

            // Checked and set on the main dispatcher before the switch to IO, so two calls made
            // from the main thread cannot both get past this point.
            if (sending) {
                return@launch
            }

            sending = true
            withContext(Dispatchers.IO) {
                val sessions = database.sessionDao().getAll()
                val events = database.eventDao().getAll()

                val last = preferences.getLong2("lastSync")

                if (sessions.isNotEmpty() || events.isNotEmpty()) {
                    // Logs are sent at most once every 15 minutes
                    if (System.currentTimeMillis() - last <= 1000 * 60 * 15) {
                        // Example: a sync 10 minutes ago gives 600000 ms, inside the 900000 ms
                        // window, so the rows stay stored and the flag is cleared.
                        val left = (1000 * 60 * 15 - (System.currentTimeMillis() - last)) / 1000

                        sending = false
                        return@withContext
                    }

                    val json = JSONObject()

                    val sessionsArray = JSONArray()

                    for (session in sessions) {
                        // Sessions lasting 5 seconds or less are left out of the payload, but they
                        // stay in the list passed to the callback.
                        if ((session.end.toLong() - session.start) > 5) {
                            try {
                                val sessionJson = JSONObject()
                                sessionJson.put("sessionId", session.id)
                                sessionJson.put("conferenceGroup", session.conferenceGroup)
                                sessionJson.put("conference", session.conference)
                                sessionJson.put("start", session.start)
                                sessionJson.put("end", session.end)
                                sessionJson.put("deviceType", session.deviceType)
                                sessionJson.put("deviceCode", session.deviceCode)
                                sessionJson.put("systemVersion", session.systemVersion)
                                sessionJson.put("appVersion", session.appVersion)

                                sessionsArray.put(sessionJson)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    try {
                        json.put("sessions", sessionsArray)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val eventArray = JSONArray()

                    // Every stored event is sent, whether or not its session passed the length
                    // filter.
                    for (event in events) {
                        try {
                            val eventJson = JSONObject()
                            eventJson.put("sessionId", event.sessionId)
                            eventJson.put("module", event.module)
                            eventJson.put("eventType", event.eventType)
                            eventJson.put("eventDetail", event.eventDetail)
                            eventJson.put("eventId", event.eventId)
                            eventJson.put("conferenceGroup", event.conferenceGroup)
                            eventJson.put("conference", event.conference)
                            eventJson.put("deviceType", event.deviceType)
                            eventJson.put("deviceCode", event.deviceCode)
                            eventJson.put("systemVersion", event.systemVersion)
                            eventJson.put("appVersion", event.appVersion)
                            eventJson.put("createdAt", event.createdAt)

                            eventArray.put(eventJson)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    try {
                        json.put("events", eventArray)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // A root URL containing the text null counts as missing; in that case the flag
                    // is cleared and nothing is sent.
                    if (!TextUtils.isEmpty(AppConfig.get(MKApp.instance!!).apiRootUrl) && !AppConfig.get(MKApp.instance!!).apiRootUrl.contains("null")) {
                        val url = "${AppConfig.get(MKApp.instance!!).apiRootUrl}/statistics/send.json${buildQuery()}"
                        // The request runs asynchronously, so sending stays true until the
                        // callback runs. The callback gets the lists read above, so rows inserted
                        // after that read are not deleted.
                        post(url, json).enqueue(
                            SendLogsCallback(
                                this@LogManager,
                                sessions,
                                events
                            )
                        )
                    } else {
                        sending = false
                    }
                } else {
                    sending = false
                }
            }
        }
    }

    /**
     * Attempt budget shared by one operation and all of its retries.
     */
    class RetryCounter {
        var remaining = 3
    }

}
