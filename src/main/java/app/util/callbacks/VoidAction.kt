/*
 * Object implementing NoArgAction<Unit> whose operator invoke performs no work at all.
 */
package app.util.callbacks

import ce.NoArgAction

object VoidAction : NoArgAction<Unit> {

    override operator fun invoke() {}
}
