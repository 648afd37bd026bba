/*
 * Empty NoArgAction singleton; every invocation returns at once with Unit.
 */
package app.util.callbacks


object StubAction : () -> Unit {

    override operator fun invoke() {}
}
