/*
 * Do-nothing NoArgAction singleton; invoking it has no observable effect whatsoever.
 */
package app.util.callbacks


object DummyAction : () -> Unit {

    override operator fun invoke() {}
}
