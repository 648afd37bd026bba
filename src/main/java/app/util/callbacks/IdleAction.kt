/*
 * Stateless singleton NoArgAction; calling it does nothing and returns Unit.
 */
package app.util.callbacks


object IdleAction : () -> Unit {

    override operator fun invoke() {}
}
