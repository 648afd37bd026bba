/*
 * Shared do-nothing () -> Unit callback; invoking it just returns Unit.
 */
package app.adapters

object UnitSupplier : () -> Unit {
    override operator fun invoke() = Unit
}
