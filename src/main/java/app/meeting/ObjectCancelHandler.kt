/*
 * Serves as a cancellation handler for a coroutine waiting on a JSON result. It cancels the OkHttp
 * call held in the shared reference only when the continuation was cancelled, so normal completion
 * leaves the call alone.
 */
package app.meeting

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.SurveyStartStatus

class ObjectCancelHandler(
    private val continuation: CancellableContinuation<Pair<SurveyStartStatus, JSONObject?>>,
    private val call: Ref.ObjectRef<Call?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // cancels the pending HTTP call once the waiting coroutine is cancelled
        if (continuation.isCancelled) {
            // If no call has been stored yet, the reference is null and nothing is cancelled.
            val pendingCall = call.element
            if (pendingCall != null) {
                pendingCall.cancel()
            }
        }
    }
}
