/*
 * Applies a meetings sync reply to the local cache. On success it parses each entry of "meetings"
 * with MeetingManager.parseMeeting, deletes rows marked "d" and saves the rest. It then builds
 * MeetingPlace objects from "places", which are deleted or replaced the same way. Each group's
 * version is collected in its own ChangeBatch and saved through ApiManager.saveVersion. Tags and
 * users are synced next, and the callback is notified last. Error replies hand handleError a retry
 * that refetches everything, and network failures go to notifyFailure.
 */
package app.meeting

import android.content.ContentValues
import app.network.ResultCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.ChangeBatch
import app.util.LinkOpener

class MeetingsCallback(private val manager: MeetingManager, private val callback: ResultCallback<JSONObject>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        manager.notifyFailure(callback)
    }

    override fun onResponse(call: Call, response: Response) {
        val json = ApiManager.readJson(response)
        if (response.isSuccessful) {
            // optJSONArray gives null when the key is missing or is not an array, so the
            // isNullOrEmpty check covers an absent list too.
            val meetings = json.optJSONArray("meetings")
            // parseMeeting fills this batch as it goes, and it is saved only after the whole array
            // has been processed.
            val changeBatch = ChangeBatch()
            if (!LinkOpener.isNullOrEmpty(meetings)) {
                val length = meetings?.length() ?: 0
                for (i in 0 until length) {
                    val meeting = MeetingManager.parseMeeting(meetings?.optJSONObject(i), changeBatch)
                    if (meeting != null) {
                        val meetingDatabase = manager.cacheDatabase
                        // status "d" marks a meeting deleted on the server
                        if (meeting.recordStatus == "d") {
                            // The id is turned into a string because the selection arguments must
                            // be strings.
                            meetingDatabase.writableDatabase.delete("Meeting", "id = ?", arrayOf("" + meeting.id))
                        } else {
                            meetingDatabase.saveMeeting(meeting)
                        }
                    }
                }
                // Runs only when the array had entries, so a missing or empty list leaves the
                // stored meeting version untouched.
                ApiManager.saveVersion(changeBatch)
            }
            // Tracks the highest place version seen; for example, places with versions 3, 7 and 5
            // leave it at 7.
            val placeBatch = ChangeBatch()
            val places = json.optJSONArray("places")
            if (!LinkOpener.isNullOrEmpty(places)) {
                val length = places?.length() ?: 0
                for (i in 0 until length) {
                    val placeJson = places?.optJSONObject(i)
                    val meetingPlace: MeetingPlace?
                    if (placeJson == null) {
                        meetingPlace = null
                    } else if (!placeJson.has("id")) {
                        meetingPlace = null
                    } else {
                        val parsedPlace = MeetingPlace()
                        parsedPlace.id = placeJson.optInt("id")
                        parsedPlace.name = LinkOpener.optString("name", placeJson)
                        parsedPlace.position = placeJson.optInt("position")
                        parsedPlace.photo = LinkOpener.optString("photo", placeJson)
                        parsedPlace.status = LinkOpener.optString("status", placeJson)
                        val version = placeJson.optInt("version")
                        if (placeBatch.version < version) {
                            placeBatch.version = version
                        }
                        // The key is set only once at least one place has parsed.
                        placeBatch.key = "MEETING_PLACE_VERSION"
                        meetingPlace = parsedPlace
                    }
                    if (meetingPlace != null) {
                        val meetingDatabase = manager.cacheDatabase
                        // status "d" marks a place deleted on the server
                        if (meetingPlace.status == "d") {
                            meetingDatabase.writableDatabase.delete("MeetingPlace", "id = ?", arrayOf("" + meetingPlace.id))
                        } else {
                            val writableDatabase = meetingDatabase.writableDatabase
                            val contentValues = ContentValues()
                            contentValues.put("id", meetingPlace.id)
                            contentValues.put("name", meetingPlace.name)
                            contentValues.put("position", meetingPlace.position)
                            contentValues.put("photo", meetingPlace.photo)
                            // replace inserts the row, or overwrites the existing row that
                            // conflicts on a unique key such as id.
                            writableDatabase.replace("MeetingPlace", null, contentValues)
                        }
                    }
                }
                ApiManager.saveVersion(placeBatch)
            }
            // Tags and users are synced on every successful reply, even when meetings and places
            // were empty.
            ConferenceApi.syncTags(manager, json.optJSONArray("tags"))
            ConferenceApi.syncParticipants(manager, json.optJSONArray("users"))
            manager.notifyLoading(callback)
        } else {
            // The retry reruns the whole fetchMeetings with the same callback.
            ApiManager.handleError(response, json, callback, Runnable { manager.fetchMeetings(callback) })
        }
    }
}
