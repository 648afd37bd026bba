/*
 * Handles the HTTP reply for a request covering a list of ids. Failures and successes are routed
 * through the manager's notify methods. Error replies go to ApiManager.handleError with a
 * QrCodeCallback carrying the same ids and callback.
 */
package app.meeting

import app.network.ResultCallback
import app.ui.callbacks.QrCodeCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

class IdsCallback(private val ids: List<Int>, private val callback: ResultCallback<JSONObject>, private val manager: MeetingManager) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        manager.notifyFailure(callback)
    }

    override fun onResponse(call: Call, response: Response) {
        val json = ApiManager.readJson(response)
        if (response.isSuccessful) {
            manager.notifySuccess(callback, json)
        } else {
            ApiManager.handleError(response, json, callback, QrCodeCallback(manager, ids, callback, 7))
        }
    }
}
