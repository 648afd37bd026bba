/*
 * Consumer that ignores its cause, even null, logs the request URL with a CANCELLED prefix, then
 * cancels the call.
 */
package app.util.callbacks

import a0.StringUtils
import bf.HttpCall
import ce.Consumer
import xe.Cancelable

class CallCancelHandler(call : HttpCall) : Consumer<Throwable?> {

    private val call : Cancelable = call

    // failures while cancelling are ignored
    override operator fun invoke(cause : Throwable?) = call.run { StringUtils.log("CANCELLED ${request().url}"); try { cancel() } catch (e: Throwable) {} }
}
