/*
 * Handles the participants reply. On success it syncs the "participants" array into the cache and
 * then passes the full JSON to notifySuccess. Error replies go to handleError with a retry that
 * calls fetchParticipants again. Network failures go to notifyFailure.
 */
package app.meeting

import app.network.ResultCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi

class ParticipantsCallback(private val manager: MeetingManager, private val callback: ResultCallback<JSONObject>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        manager.notifyFailure(callback)
    }

    override fun onResponse(call: Call, response: Response) {
        val json = ApiManager.readJson(response)
        if (response.isSuccessful) {
            // The sync runs before notifySuccess, so the callback sees the cache already updated.
            ConferenceApi.syncParticipants(manager, json.optJSONArray("participants"))
            manager.notifySuccess(callback, json)
        } else {
            ApiManager.handleError(response, json, callback, Runnable { manager.fetchParticipants(callback) })
        }
    }
}
