package app.meeting

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Call

/**
 * Completion handler of a deferred request: when the waiting deferred is cancelled, the pending
 * HTTP call held in [request] is cancelled too.
 */
class CancelRequestOnCompletion(
    private val result: CompletableDeferred<*>,
    private val request: Ref.ObjectRef<Any?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (result.isCancelled) {
            (request.element as? Call)?.cancel()
        }
    }
}
