/*
 * NoArgAction object whose call has no body, so it changes nothing.
 */
package app.util.callbacks


object NothingAction : () -> Unit {

    override operator fun invoke() {}
}
