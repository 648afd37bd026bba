/*
 * Singleton NoArgAction; its invoke leaves all state untouched and returns Unit.
 */
package app.util.callbacks


object IgnoreAction : () -> Unit {

    override operator fun invoke() {}
}
