/*
 * Cancellation hook for a suspended request: when the continuation ends cancelled, the object held
 * in target is cancelled too.
 */
package app.ui.callbacks

import okhttp3.Call

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class CancelRequestHandler(val continuation: CancellableContinuation<JSONObject>,
                           val target: Ref.ObjectRef<Call>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (continuation.isCancelled) {
            target.element?.cancel()
        }
    }
}
