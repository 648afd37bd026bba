/*
 * Turns a ResultCallback into a coroutine result. A success resumes the waiting continuation with
 * status 200 and the JSON. An error resumes it with the error's code and a null body.
 */
package app.meeting

import app.network.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SurveyStartStatus

class ObjectCallback(private val continuation: CancellableContinuation<Pair<SurveyStartStatus, JSONObject?>>) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        continuation.resume(Pair(SurveyStartStatus(200), result))
    }

    override fun onError(error: ApiManager.ApiResponse) {
        continuation.resume(Pair(SurveyStartStatus(error.code), null))
    }
}
