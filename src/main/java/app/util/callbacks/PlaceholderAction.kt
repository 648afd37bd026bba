/*
 * Empty-bodied NoArgAction singleton; invoking it only returns Unit, nothing more.
 */
package app.util.callbacks


object PlaceholderAction : () -> Unit {

    override operator fun invoke() {}
}
