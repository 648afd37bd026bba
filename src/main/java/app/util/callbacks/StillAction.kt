/*
 * Singleton action whose invoke body is empty and always returns Unit.
 */
package app.util.callbacks


object StillAction : () -> Unit {

    override operator fun invoke() {}
}
