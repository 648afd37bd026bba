/*
 * Stateless NoArgAction object; invoke is empty, so calls change nothing anywhere.
 */
package app.util.callbacks


object QuietAction : () -> Unit {

    override operator fun invoke() {}
}
