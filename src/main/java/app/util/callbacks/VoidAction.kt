/*
 * Object implementing NoArgAction<Unit> whose operator invoke performs no work at all.
 */
package app.util.callbacks


object VoidAction : () -> Unit {

    override operator fun invoke() {}
}
