/*
 * Accepts a JSON request result and does nothing on success or error, for calls whose outcome is
 * not needed.
 */
package pl.elnobex.mkonferencja.manager

import app.network.ResultCallback
import org.json.JSONObject

/** Callback that ignores the result. */
internal class IgnoreResponseCallback : ResultCallback<JSONObject> {
    override fun onSuccess(o: JSONObject) {}
    override fun onError(error: ApiManager.ApiResponse) {}
}
