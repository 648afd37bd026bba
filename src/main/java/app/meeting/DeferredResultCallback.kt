package app.meeting

import app.network.ResultCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.model.TimeSlotsResponse

/**
 * Completes [result] with the booked slots of MeetingManager.fetchBookedSlots: (null, slots) on
 * success, with null slots when the body does not decode; (error, null) on a failed request.
 */
class DeferredResultCallback(
    private val result: CompletableDeferred<Pair<ApiManager.ApiResponse?, TimeSlotsResponse?>>
) : ResultCallback<JSONObject> {

    override fun onSuccess(obj: JSONObject) {
        var response: TimeSlotsResponse? = null
        try {
            response = Json.decodeFromString<TimeSlotsResponse>(obj.toString())
        } catch (e: Exception) {
            // an unparsable body leaves the response null
        }
        result.complete(Pair(null, response))
    }

    override fun onError(apiError: ApiManager.ApiResponse) {
        result.complete(Pair(apiError, null))
    }
}
