package app.ui.callbacks

import app.network.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import kotlin.coroutines.resume

class JsonResultCallback2(private val continuation: CancellableContinuation<JSONObject>) : ResultCallback<JSONObject> {
    override fun onSuccess(data: JSONObject) {
        continuation.resume(data)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        continuation.cancel()
    }
}
