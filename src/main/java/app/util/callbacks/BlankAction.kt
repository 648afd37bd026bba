/*
 * Singleton callback with no state; invoking it has no side effects.
 */
package app.util.callbacks


object BlankAction : () -> Unit {

    override operator fun invoke() {}
}
