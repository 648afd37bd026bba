/*
 * Bridges an HttpCallback to a suspended continuation. A response resumes it with the value, and a
 * failure resumes it with an exception unless the continuation is already cancelled.
 */
package app.util.callbacks

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallContinuationResumer (

    continuation : CancellableContinuation<Response>,

    private val cause : IOException?

) : Callback {

    private val continuation : CancellableContinuation<Response> = continuation

    override fun onFailure(call : Call, cause : IOException) {

        if (continuation.isCancelled) return

        // When the constructor received an IOException, the network failure becomes its cause and
        // it is thrown instead.
        this@CallContinuationResumer.cause?.initCause(cause)

        continuation.resumeWithException(this@CallContinuationResumer.cause ?: cause)
    }

    override fun onResponse(call : Call, response : Response) = continuation.resume(response)
}
