package app.ui.callbacks

import app.network.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ActivityDataListener
import app.model2.ConferenceGroup
import kotlin.coroutines.resume

class JsonResultCallback2(private val continuation: CancellableContinuation<JSONObject>) : ActivityDataListener {
    override fun onSuccess(data: JSONObject) {
        continuation.resume(data)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        continuation.cancel()
    }

    // A group that needs a login comes without its conferences; the step goes on with an empty reply.
    override fun onResult(group: ConferenceGroup) {
        continuation.resume(JSONObject())
    }
}
