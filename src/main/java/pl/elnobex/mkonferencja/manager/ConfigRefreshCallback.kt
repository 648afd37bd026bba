package pl.elnobex.mkonferencja.manager

import app.network.HttpCall
import app.network.HttpCallback
import app.network.HttpResponse
import app.network.ResultCallback
import org.json.JSONObject
import runnables.ConfigErrorRunnable
import java.io.IOException

/** HTTP callback that stores and reloads the conference config. */
internal class ConfigRefreshCallback(
    private val configManager: ConferenceConfig,
    private val callback: ResultCallback<JSONObject>?,
) : HttpCallback {
    override fun onFailure(call: HttpCall, e: IOException) {
        e.printStackTrace()
        configManager.notifyRefreshFailed(callback)
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val json = ApiManager.readJson(response)
        if (response.successful) {
            val configJson = json.optJSONObject("config")
            if (configJson != null) {
                configManager.settings.putString2("configData", configJson.toString())
                configManager.parseConfig(configJson)
            }
            configManager.setLongPref(System.currentTimeMillis(), "refreshConfig")
            configManager.loadConfig()
            configManager.notifyRefreshed(callback)
        } else {
            ApiManager.handleError(response, json, callback, ConfigErrorRunnable(8, configManager, callback))
        }
    }
}
