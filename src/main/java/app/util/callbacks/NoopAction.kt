/*
 * Shared NoArgAction instance whose invoke has an empty body, yielding Unit.
 */
package app.util.callbacks


object NoopAction : () -> Unit {

    override operator fun invoke() {}
}
