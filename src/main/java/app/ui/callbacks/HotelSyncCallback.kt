package app.ui.callbacks

import app.network.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Resumes openHotel's lookup once the hotel sync has answered. Success and error both resume it,
 * so the database is read again either way; the hotels the sync saved are then found there.
 */
class HotelSyncCallback(private val continuation: CancellableContinuation<JSONObject>) :
    ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        continuation.resume(result ?: JSONObject())
    }

    override fun onError(error: ApiManager.ApiResponse) {
        continuation.resume(error.json ?: JSONObject())
    }
}
