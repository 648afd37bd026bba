/*
 * Handles the config fetch response. On success it persists the raw config JSON, parses it, stamps
 * the refresh time, reloads and notifies the caller. An HTTP error goes to ApiManager's error
 * handling along with a retry action, and a network failure reports that the refresh failed.
 */
package pl.elnobex.mkonferencja.manager

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import app.network.ResultCallback
import org.json.JSONObject
import java.io.IOException

/** HTTP callback that stores and reloads the conference config. */
internal class ConfigRefreshCallback(
    private val configManager: ConferenceConfig,
    private val callback: ResultCallback<JSONObject>?,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        configManager.notifyRefreshFailed(callback)
    }

    override fun onResponse(call: Call, response: Response) {
        val json = ApiManager.readJson(response)
        if (response.isSuccessful) {
            val configJson = json.optJSONObject("config")
            // Without a config object the stored copy is left as it was, but the timestamp, reload
            // and notification below still run.
            if (configJson != null) {
                configManager.settings.putString2("configData", configJson.toString())
                configManager.parseConfig(configJson)
            }
            configManager.setLongPref(System.currentTimeMillis(), "refreshConfig")
            configManager.loadConfig()
            configManager.notifyRefreshed(callback)
        } else {
            // The Runnable reissues fetchConfig with the same callback.
            ApiManager.handleError(response, json, callback, Runnable { configManager.fetchConfig(callback!!) })
        }
    }
}
