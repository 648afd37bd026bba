/*
 * Bridges an HttpCallback to a suspended continuation. A response resumes it with the value, and a
 * failure resumes it with an exception unless the continuation is already cancelled.
 */
package app.util.callbacks

import bf.HttpCall
import ne.f_2
import ne.g_2
import xe.HttpCallback
import xe.HttpResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallContinuationResumer (

    continuation : g_2<HttpResponse>,

    private val cause : IOException?

) : HttpCallback {

    private val continuation : f_2<HttpResponse> = continuation

    override fun onFailure(call : HttpCall, cause : IOException) {

        if (continuation.isCancelled) return

        // When the constructor received an IOException, the network failure becomes its cause and
        // it is thrown instead.
        this@CallContinuationResumer.cause?.initCause(cause)

        continuation.resumeWithException(this@CallContinuationResumer.cause ?: cause)
    }

    override fun onResponse(call : HttpCall, response : HttpResponse) = continuation.resume(response)
}
