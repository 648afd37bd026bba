/*
 * NoArgAction object holding no state, with an invoke that does nothing.
 */
package app.util.callbacks


object HollowAction : () -> Unit {

    override operator fun invoke() {}
}
