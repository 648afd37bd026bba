/*
 * Single shared instance of NoArgAction with an empty invoke operator body.
 */
package app.util.callbacks


object UnusedAction : () -> Unit {

    override operator fun invoke() {}
}
