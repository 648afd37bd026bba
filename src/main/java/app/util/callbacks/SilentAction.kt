/*
 * One shared do-nothing action; each call returns Unit immediately without effects.
 */
package app.util.callbacks


object SilentAction : () -> Unit {

    override operator fun invoke() {}
}
