/*
 * Consumer that ignores its cause, even null, logs the request URL with a CANCELLED prefix, then
 * cancels the call.
 */
package app.util.callbacks

import app.util.StringUtils
import okhttp3.Call

class CallCancelHandler(call : Call) : (Throwable?) -> Unit {

    private val call : Call = call

    // failures while cancelling are ignored
    override operator fun invoke(cause : Throwable?) = call.run { StringUtils.log("CANCELLED ${request().url}"); try { cancel() } catch (e: Throwable) {} }
}
