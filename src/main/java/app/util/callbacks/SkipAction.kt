/*
 * Shared NoArgAction whose invoke operator contains no statements and returns Unit.
 */
package app.util.callbacks


object SkipAction : () -> Unit {

    override operator fun invoke() {}
}
