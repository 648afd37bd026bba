/*
 * Completion handler. When the continuation ended by cancellation, it calls cancel on the object
 * held in jobRef. A normal completion or a null reference does nothing.
 */
package app.ui.callbacks

import okhttp3.Call

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class CancelOnErrorHandler(
    private val deferred: CancellableContinuation<JSONObject>,
    private val jobRef: Ref.ObjectRef<Call?>,
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        if (deferred.isCancelled) {
            jobRef.element?.cancel()
        }
    }
}
