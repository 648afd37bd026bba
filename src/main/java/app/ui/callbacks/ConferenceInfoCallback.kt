/*
 * Ignores both the success value and the error of a request, so the caller acts only on the
 * request's own side effects.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import pl.elnobex.mkonferencja.manager.ApiManager

class ConferenceInfoCallback : ResultCallback<JSONObject> {
    override fun onSuccess(value: JSONObject?) {
        // Nothing
    }

    override fun onError(error: ApiManager.ApiResponse) {
        // Nothing
    }
}
