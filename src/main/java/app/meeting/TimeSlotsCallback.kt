/*
 * Resumes a coroutine with the time-slots result. On success the status is always 200, paired with
 * a decoded TimeSlotsResponse, or with null if decoding fails. On error it resumes with the
 * error's code and null.
 */
package app.meeting

import app.network.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SurveyStartStatus
import pl.elnobex.mkonferencja.model.TimeSlotsResponse

class TimeSlotsCallback(private val callback: CancellableContinuation<Pair<SurveyStartStatus, TimeSlotsResponse?>>) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        val status = SurveyStartStatus(200)
        var response: TimeSlotsResponse? = null
        try {
            // The JSONObject is serialized back to text because kotlinx Json decodes from a
            // string.
            val text = result.toString()
            // The default Json rejects keys that TimeSlotsResponse does not declare, so such a
            // body throws and ends up as a null response.
            response = Json.decodeFromString<TimeSlotsResponse>(text)
        } catch (e: Exception) {
            // an unparsable body leaves the response null
        }
        callback.resume(Pair(status, response))
    }

    override fun onError(error: ApiManager.ApiResponse) {
        callback.resume(Pair(SurveyStartStatus(error.code), null))
    }
}
