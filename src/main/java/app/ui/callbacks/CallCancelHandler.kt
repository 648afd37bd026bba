package app.ui.callbacks

import okhttp3.Call

import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Cancels the pending call held in callHolder once the waiting continuation has been cancelled.
 */
class CallCancelHandler(
    private val continuation: CancellableContinuation<JSONObject>,
    private val callHolder: Ref.ObjectRef<Call?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (continuation.isCancelled) callHolder.element?.cancel()
    }
}
