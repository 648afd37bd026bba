/*
 * Bridges the callback-based ResultCallback to a suspended coroutine by resuming its continuation
 * with the JSON result.
 */
package app.ui.callbacks

import app.network.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

internal class JsonResultCallback(
    private val continuation: CancellableContinuation<JSONObject?>,
) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        // A continuation can be resumed only once, so each callback instance serves a single
        // request.
        continuation.resume(result)
    }

    // Errors resume the caller with null instead of failing
    override fun onError(error: ApiManager.ApiResponse) {
        continuation.resume(null)
    }
}
